/*
 * Wraps an Item that ConditionUtils.unwrapState unpacks, and toString prints it as Removed[item].
 */
package unnamed;

public final class Removed {
    public final Item value;

    public Removed(Item ref) {
        this.value = ref;
    }

    @Override
    public String toString() {
        return "Removed[" + this.value + "]";
    }
}
