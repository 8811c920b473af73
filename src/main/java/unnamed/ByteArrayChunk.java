package unnamed;

public class ByteArrayChunk extends BleRequest {
    public final boolean enabled;

    public ByteArrayChunk(int dest, byte[] data, ByteArrayCallback callback, boolean enabled) {
        super(dest, callback);
        this.enabled = enabled;
        // The data is set after the super call, as one packet, and the packet number is reset to zero.
        this.setData(java.util.Collections.singletonList(data));
        this.number = 0;
    }

    @Override
    public boolean needsReply() {
        return enabled;
    }
}
