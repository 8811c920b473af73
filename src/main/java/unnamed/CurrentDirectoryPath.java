/*
 * Single shared path node, printed as "."; the private constructor prevents other instances.
 */
package unnamed;

public class CurrentDirectoryPath extends PathNode {
    public static final CurrentDirectoryPath INSTANCE = new CurrentDirectoryPath();

    private CurrentDirectoryPath() {
    }

    @Override
    public String toString() {
        return ".";
    }
}
