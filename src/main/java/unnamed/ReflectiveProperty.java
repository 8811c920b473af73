/*
 * A property reference built from an owner class, a name and a signature, with no bound receiver
 * unless one is passed in.
 */
package unnamed;

public class ReflectiveProperty extends PropertyReferenceBase {
    public ReflectiveProperty(DeclarationOwner owner, String name, String signature) {
        // The flag is 1 when the owner is not a ClassDescriptor and 0 when it is; the cast
        // requires every owner passed here to also be a ClassOwner.
        super(ReferenceBase.NO_RECEIVER, ((ClassOwner) owner).getOwnerClass(), name, signature, !(owner instanceof ClassDescriptor) ? 1 : 0);
    }

    @Override
    public Object get() {
        getGetter();
        throw null;
    }

    public ReflectiveProperty(Class owner, String name, String signature, int flags) {
        super(ReferenceBase.NO_RECEIVER, owner, name, signature, flags);
    }

    public ReflectiveProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
