/*
 * Subclass of ByteArrayHolder whose single-argument constructor forwards the array with the copy
 * flag set to true.
 */
package unnamed;

public class ByteArrayWrapper extends ByteArrayHolder {
    public ByteArrayWrapper(byte[] bytes) {
        this(bytes, true);
    }

    public ByteArrayWrapper(byte[] bytes, boolean copy) {
        super(bytes, copy);
    }
}
