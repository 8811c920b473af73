package unnamed;

/**
 * Result of an MTU request.
 */
public abstract class MtuChangeCallback {
    public abstract void onSetMtuFailure(BleError exception);

    public abstract void onMtuChanged(int mtu);
}
