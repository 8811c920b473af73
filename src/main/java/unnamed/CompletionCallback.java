/*
 * Callback that receives the response data once an operation completes.
 */
package unnamed;

public interface CompletionCallback {
    void onComplete(ResponseData data);
}
