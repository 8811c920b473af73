package unnamed;

/**
 * Outcome of binding a provisioned device: the id and type the backend gave it.
 */
public final class ProvisionError {
    private final long deviceId;
    private final String deviceType;

    public ProvisionError(long deviceId, String deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return "ProvisionError{deviceId=" + deviceId + ", deviceType='" + deviceType + "'}";
    }
}
