package unnamed;

/**
 * A failure of the link to the device (BLE connect, MTU, write): carries the BleError that caused
 * it. Callers treat it as transient and retry.
 */
public class NetworkException extends RuntimeException {
    private final BleError error;

    public NetworkException(BleError error) {
        super(String.valueOf(error));
        this.error = error;
    }

    public BleError getError() {
        return error;
    }
}
