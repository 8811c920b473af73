/*
 * Receives an outcome: a string through onSuccess, or a Throwable through onError.
 */
package unnamed;

public interface ResponseCallback {
    void onError(Throwable th);

    void onSuccess(String str);
}
