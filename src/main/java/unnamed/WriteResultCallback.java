package unnamed;

/**
 * Result of a characteristic write; split writes report each packet as current of total.
 */
public abstract class WriteResultCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleError exception);
}
