/*
 * Wraps a name as a tag whose text form is "@" followed by the name.
 */
package unnamed;

public class MentionTag extends TagBase {
    public final String name;

    public MentionTag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "@" + name;
    }
}
