/*
 * Declares one method that maps a path plus x and y offsets to a float baseline.
 */
package unnamed;

public interface BaselineProvider {

    float baseline(PathBuilder path, float offsetX, float offsetY);
}
