/*
 * Holds an EncryptionMode plus two byte arrays. parse reads a mode id, then a first array of the
 * mode's key length, then a second array of block count times key length. getEncoded writes the id
 * and both arrays through ProtoWriter. equals and hashCode go by the mode and the array contents.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class SerializedKeyPair implements KeyEncodable {
    public final EncryptionMode params;
    public final byte[] firstBytes;
    public final byte[] secondBytes;

    public SerializedKeyPair(EncryptionMode params, byte[] firstBytes, byte[] secondBytes) {
        this.params = params;
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }

    /**
     * Accepts an instance, a DataInputStream, a byte array or another InputStream. Anything else
     * is logged and returns null. DataInputStream is tested before InputStream because it is a
     * subclass and must be read in place rather than drained. Example: key length 32 and block
     * count 4 read 4 + 32 + 128 = 164 bytes.
     */
    public static SerializedKeyPair parse(Object o) throws IOException {
        if (o instanceof SerializedKeyPair) {
            return (SerializedKeyPair) o;
        }
        if (o instanceof DataInputStream) {
            DataInputStream dataInputStream = (DataInputStream) o;
            EncryptionMode params = EncryptionMode.fromId(dataInputStream.readInt());
            byte[] firstBytes = new byte[params.getKeyLength()];
            // readFully throws EOFException when the input ends early, so a short input never
            // yields a partial pair.
            dataInputStream.readFully(firstBytes);
            byte[] secondBytes = new byte[params.getBlockCount() * params.getKeyLength()];
            dataInputStream.readFully(secondBytes);
            return new SerializedKeyPair(params, firstBytes, secondBytes);
        } else if (o instanceof byte[]) {
            DataInputStream dataInputStream = null;
            try {
                // The wrapper is closed in finally even when parsing throws.
                dataInputStream = new DataInputStream(new ByteArrayInputStream((byte[]) o));
                return parse(dataInputStream);
            } finally {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
            }
        } else if (o instanceof InputStream) {
            // The whole stream is read into a byte array, which then takes the byte-array path.
            return parse(StreamUtils.readAll((InputStream) o));
        }
        ParseLog.log("cannot parse ", o);
        return null;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        SerializedKeyPair that = (SerializedKeyPair) object;

        // Two null modes count as equal. The arrays are compared by content, not by reference.
        if (params != null ? !params.equals(that.params) : that.params != null) return false;
        if (!Arrays.equals(firstBytes, that.firstBytes)) return false;
        return Arrays.equals(secondBytes, that.secondBytes);
    }

    @Override
    public byte[] getEncoded() {
        return ProtoWriter.newInstance()
                .writeInt(this.params.getId())
                .writeBytes(firstBytes)
                .writeBytes(secondBytes)
                .toByteArray();
    }

    @Override
    public int hashCode() {
        int result = params != null ? params.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(firstBytes);
        result = 31 * result + Arrays.hashCode(secondBytes);
        return result;
    }
}
