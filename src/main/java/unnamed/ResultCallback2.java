/*
 * Callback that receives a single untyped result object through onResult.
 */
package unnamed;

public interface ResultCallback2 {

    void onResult(Object data);
}
