/*
 * A resource that can be released and reports its size as an int.
 */
package unnamed;

public interface SizedReleasable {
    void release();
    int getSize();
}
