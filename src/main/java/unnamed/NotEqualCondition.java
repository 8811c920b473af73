/*
 * A key condition whose text form comes from the base format with the != operator.
 */
package unnamed;

public class NotEqualCondition extends KeyValueBase {

    public NotEqualCondition(final String key) {
        super(key);
    }

    @Override public String toString() {
        return format("!=");
    }
}
