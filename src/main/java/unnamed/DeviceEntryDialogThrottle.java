/*
 * Limits a dialog to once an hour per device and type, storing when it was last shown in the
 * per-user cache.
 */
package unnamed;

public final class DeviceEntryDialogThrottle {
    public static final DeviceEntryDialogThrottle INSTANCE = new DeviceEntryDialogThrottle();
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long INTERVAL_MS = 60 * 60 * 1000L;

    private DeviceEntryDialogThrottle() {
    }

    public final boolean shouldShow(long deviceId, String type) {
        long last = CacheManager.getUserInstance().getLong(key(deviceId, type), 0L);
        // A stored 0 means never shown; otherwise last = 1,000,000 and now = 4,600,000 gives
        // exactly 3,600,000 elapsed, which shows.
        return last <= 0L || System.currentTimeMillis() - last >= INTERVAL_MS;
    }

    public final void markShown(long deviceId, String type) {
        CacheManager.getUserInstance().putLong(key(deviceId, type), System.currentTimeMillis());
    }

    public final String key(long deviceId, String type) {
        return "device_entry_dialog_" + type + "_" + deviceId;
    }
}
