/*
 * toString delegates to the inherited join with "=" as separator.
 */
package unnamed;

public class DelimitedString extends KeyValueBase {

    public DelimitedString(String initText) {
        super(initText);
    }

    @Override
    public String toString() {
        return join("=");
    }
}
