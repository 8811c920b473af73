/*
 * Repository that keeps its owner and returns the owner's Single as its target, fetched again on
 * each call.
 */
package unnamed;

public final class TargetHolder extends ModelRepository {
    public final RepositoryOwner owner;

    public TargetHolder(RepositoryOwner target) {
        super(target);
        this.owner = target;
    }

    public final Single getTarget() {
        return owner.getSingle();
    }
}
