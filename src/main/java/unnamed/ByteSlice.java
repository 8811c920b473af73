/*
 * Pairs a crypto parameters object with its own copy of a byte range; getBytes returns that
 * internal copy rather than a new one.
 */
package unnamed;

public class ByteSlice implements CryptoParameters {

    public byte[] bytes;

    public CryptoParameters source;

    public ByteSlice(CryptoParameters source, byte[] bytes) {
        this(source, bytes, 0, bytes.length);
    }


    /**
     * Offset plus length must fit inside bytes, or System.arraycopy throws.
     */
    public ByteSlice(CryptoParameters source, byte[] bytes, int offset, int length) {
        this.bytes = new byte[length];
        this.source = source;
        System.arraycopy(bytes, offset, this.bytes, 0, length);
    }

    public CryptoParameters getSource() {
        return source;
    }

    public byte[] getBytes() {
        return bytes;
    }

}
