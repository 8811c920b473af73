/*
 * Holds a shared sentinel object and turns a stored state reference into an Item.
 */
package unnamed;

public abstract class ConditionUtils {
    public static final Object CONDITION_FALSE = new NamedSentinel("CONDITION_FALSE");

    public static final Object getConditionFalse() {
        return CONDITION_FALSE;
    }

    public static final Item unwrapState(Object ref) {
        Item item;

        Removed removed;

        if (ref instanceof Removed) {
            removed = (Removed) ref;

        } else {
            removed = null;
        }

        // A Removed wrapper yields its wrapped Item when that Item is non-null. Otherwise,
        // including a Removed that holds null, ref itself is cast.
        if (removed != null && (item = removed.value) != null) {
            return item;
        }

        // getClass throws NullPointerException when ref is null.
        ref.getClass();
        return (Item) ref;
    }
}
