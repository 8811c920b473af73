/*
 * Singleton node test whose text form is text(); the private constructor keeps INSTANCE as the
 * only instance.
 */
package unnamed;

public class TextNode extends NodeTest {

    public final static TextNode INSTANCE = new TextNode();

    private TextNode() {/* singleton instance */}

    @Override
    public String toString() {
        return "text()";
    }
}
