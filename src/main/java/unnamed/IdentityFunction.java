/*
 * A shared one-argument function object that returns its argument unchanged. It is the default
 * mapper in WrapperUtilsKt.
 */
package unnamed;

public final class IdentityFunction extends Lambda implements BooleanCallback {
   public static final IdentityFunction INSTANCE = new IdentityFunction();

   public IdentityFunction() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      return value;
   }
}
