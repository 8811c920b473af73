/*
 * Holds the fixed GATT service UUID and the write and notify characteristic UUIDs of the newer
 * devices, reached through one shared instance.
 */
package unnamed;

import java.util.UUID;

/**
 * GATT service and characteristics of the newer devices (wk-feeder_, wk-water_, WK-lwater_).
 */
public final class BleUuids {
    /**
     * The only instance, since the constructor is private; every getter returns the same static
     * UUID each time.
     */
    public static final BleUuids INSTANCE = new BleUuids();
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private BleUuids() {
    }

    public UUID getServiceUuid() {
        return SERVICE;
    }

    public UUID getWriteCharacteristicUuid() {
        return WRITE;
    }

    public UUID getNotifyCharacteristicUuid() {
        return NOTIFY;
    }
}
