/*
 * Contract for a pooled resource that reports its class and size, exposes its value and can be
 * released.
 */
package unnamed;

public interface Recyclable {
    Class getResourceClass();

    Object get();

    int getSize();

    void recycle();
}
