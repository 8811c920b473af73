package unnamed;

/** Result of reading a characteristic. */
public abstract class ReadCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleError exception);
}
