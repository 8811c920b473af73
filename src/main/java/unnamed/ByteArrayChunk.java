package unnamed;

public class ByteArrayChunk extends BleRequest {
    public final boolean enabled;

    public ByteArrayChunk(int dest, byte[] data, ByteArrayCallback callback, boolean enabled) {
        super(dest, callback);
        this.enabled = enabled;
        // The data is set after the super call, and the offset is reset to zero.
        this.setData(data);
        this.offset = 0;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
