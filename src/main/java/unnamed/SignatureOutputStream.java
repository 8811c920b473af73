package unnamed;

import java.io.OutputStream;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Allows data that is written out to a Stream to be used to update a {@link Signature}
 */
public class SignatureOutputStream extends java.io.OutputStream {

    public Signature signature;

    /**
     * Constructs an output stream whose data will be used to update the provided
     * {@link Signature}.
     *
     * @param sig the {@link Signature} to be update
     */
    public SignatureOutputStream(Signature sig) {
        signature = sig;
    }

    /**
     * Update the signature used by this output stream with the lowest 8 bits of b0.
     *
     * @param b0 lowest 8 bits will be used to update the signature
     */
    public void write(int b0) {
        // Only the low 8 bits of b0 reach the signature; for 0x1FF it is updated with 0xFF.
        try {
            signature.update((byte) b0);
        } catch (SignatureException signatureException) {
            ToastUtils2.show(signatureException.getMessage());
        }
    }

    /**
     * Update the signature used by this output stream
     * with the supplied bytes.
     *
     * @param buf bytes to be used for update
     */
    public void write(byte buf[]) {
        // Feeds the whole array to the signature without going through the single-byte write.
        try {
            signature.update(buf);
        } catch (SignatureException signatureException) {
            ToastUtils2.show(signatureException.getMessage());
        }
    }

    /**
     * Update the signature used by this output stream
     * with the specified range from the supplied byte array.
     *
     * @param buf    supplied byte array to read data from
     * @param offset starting location of the range to be read
     * @param len    length of the data to be read
     */
    public void write(byte buf[], int offset, int len) {
        // Passes the range straight to Signature.update, which checks offset and len against buf.
        try {
            signature.update(buf, offset, len);
        } catch (SignatureException signatureException) {
            ToastUtils2.show(signatureException.getMessage());
        }
    }
}
