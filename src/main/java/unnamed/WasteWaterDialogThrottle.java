/*
 * Limits a per-device dialog to once an hour through a timestamp in the per-user cache.
 */
package unnamed;

public final class WasteWaterDialogThrottle {
    public static final WasteWaterDialogThrottle INSTANCE = new WasteWaterDialogThrottle();
    private static final long INTERVAL_MS = 60 * 60 * 1000L;

    private WasteWaterDialogThrottle() {
    }

    public final boolean shouldShow(long deviceId) {
        long last = CacheManager.getUserInstance().getLong(key(deviceId), 0L);
        // A stored 0 means never shown; shown 1,800,000 ms (30 minutes) ago is under 3,600,000, so
        // it stays hidden.
        return last <= 0L || System.currentTimeMillis() - last >= INTERVAL_MS;
    }

    public final void markShown(long deviceId) {
        CacheManager.getUserInstance().putLong(key(deviceId), System.currentTimeMillis());
    }

    public final String key(long deviceId) {
        // Its prefix differs from DeviceEntryDialogThrottle's from the first character, so the two
        // never share a timestamp.
        return "waste_water_low_dialog_" + deviceId;
    }
}
