package unnamed;

/** Result of enabling indications on a characteristic, and the values it then sends. */
public abstract class IndicateCallback {
    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleError exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
