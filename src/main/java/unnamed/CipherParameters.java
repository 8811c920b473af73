/*
 * Holds a key format, an encryption mode, and key and IV byte arrays. fromObject builds an
 * instance from a CipherParameters, a DataInputStream, a byte array or any InputStream, and it
 * reduces each raw form to the DataInputStream reader. serialize, and getEncoded through it,
 * writes the same four fields with ProtoWriter. equals and hashCode compare the byte arrays by
 * content, so two instances parsed from equal bytes are equal.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class CipherParameters extends KeyTemplate {
    public final KeyFormat keyFormat;
    public final EncryptionMode encryptionMode;
    public final byte[] key;
    public final byte[] iv;

    public CipherParameters(KeyFormat keyFormat, EncryptionMode encryptionMode, byte[] iv, byte[] key) {
        super(false);
        this.keyFormat = keyFormat;
        this.encryptionMode = encryptionMode;
        // The constructor takes iv before key, while the field order, the stream reader and
        // serialize all put key before iv.
        this.key = BytesUtils.clone(key);
        this.iv = BytesUtils.clone(iv);
    }

    public static CipherParameters fromObject(Object obj) {
        try {
            if (obj instanceof CipherParameters) {
                return (CipherParameters) obj;
            }
            if (obj instanceof DataInputStream) {
                DataInputStream dataInputStream = (DataInputStream) obj;
                KeyFormat format = KeyFormat.fromType(dataInputStream.readInt());
                EncryptionMode mode = EncryptionMode.fromType(dataInputStream.readInt());
                // The key is always read as exactly 16 bytes, while the IV length comes from the
                // format read just before it; readFully throws if the stream ends early.
                byte[] keyBytes = new byte[16];
                dataInputStream.readFully(keyBytes);
                byte[] ivBytes = new byte[format.getLength()];
                dataInputStream.readFully(ivBytes);
                return new CipherParameters(format, mode, ivBytes, keyBytes);
            }
            if (obj instanceof byte[]) {
                DataInputStream dataInputStream2 = null;
                CipherParameters result;
                try {
                    // The stream is closed on both the success path and the failure path before
                    // the result or the error leaves.
                    dataInputStream2 = new DataInputStream(new ByteArrayInputStream((byte[]) obj));
                    result = fromObject(dataInputStream2);
                } catch (Throwable th) {
                    if (dataInputStream2 != null) {
                        dataInputStream2.close();
                    }
                    throw th;
                }
                dataInputStream2.close();
                return result;
            }
            // This is checked after the DataInputStream case, so a DataInputStream is read in
            // place while any other stream is first read whole into a byte array.
            if (obj instanceof InputStream) {
                return fromObject(StreamUtils.readAll((InputStream) obj));
            }
            ArgumentErrors.report("cannot parse ", obj);
            return null;
        } catch (Throwable th) {
            // Checked exceptions, such as an IOException from the reads, leave as they are,
            // neither wrapped nor declared.
            throw sneakyThrow(th);
        }
    }

    public byte[] serialize() {
        return ProtoWriter.create().writeInt(this.keyFormat.getType()).writeInt(this.encryptionMode.getType()).writeBytes(this.key).writeBytes(this.iv).build();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CipherParameters cipherParameters = (CipherParameters) obj;
        if (!this.keyFormat.equals(cipherParameters.keyFormat) || !this.encryptionMode.equals(cipherParameters.encryptionMode) || !BytesUtils.areEqual(this.key, cipherParameters.key)) {
            return false;
        }
        return BytesUtils.areEqual(this.iv, cipherParameters.iv);
    }

    public byte[] getEncoded() {
        return serialize();
    }

    public int hashCode() {
        return (((((this.keyFormat.hashCode() * 31) + this.encryptionMode.hashCode()) * 31) + BytesUtils.hashCode(this.key)) * 31) + BytesUtils.hashCode(this.iv);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
