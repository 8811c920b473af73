/*
 * A callback contract for releasing a given resource object.
 */
package unnamed;

public interface Releasable {
    void release(Object resource);
}
