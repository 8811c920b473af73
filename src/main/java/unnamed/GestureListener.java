/*
 * Callbacks for pointer updates with a pointer count and position, and for release.
 */
package unnamed;

public interface GestureListener {
    void onUpdate(int pointerCount, float x, float y);

    void onRelease();
}
