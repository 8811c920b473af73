/*
 * Single-method callback interface through which a Result is delivered.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Result result);
}
