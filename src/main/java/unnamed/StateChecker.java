package unnamed;

/**
 * Tells whether the shared BLE manager has been given its Application yet.
 */
public final class StateChecker {
    private StateChecker() {
    }

    public static boolean isInitialized(DeviceConnectManager manager) {
        return manager.isInitialized();
    }
}
