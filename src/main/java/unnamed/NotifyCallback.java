package unnamed;

/**
 * Result of enabling notifications on a characteristic and the data it then sends.
 */
public abstract class NotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleError exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
