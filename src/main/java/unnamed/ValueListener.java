/*
 * A single-method callback that receives an int id.
 */
package unnamed;

public interface ValueListener {
    void onValue(int id);
}
