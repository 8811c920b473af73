/*
 * Callback pair that receives either a byte array result or a failure.
 */
package unnamed;

public interface ByteArrayCallback {

    void onData(byte[] result);

    void onError(Throwable e);
}
