package unnamed;

/**
 * A BLE failure reported to the callbacks of DeviceConnectManager: a code and a description.
 */
public class BleError {
    public static final int CODE_TIMEOUT = 100;
    public static final int CODE_GATT = 101;
    public static final int CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleError{code=" + code + ", description='" + description + "'}";
    }
}
