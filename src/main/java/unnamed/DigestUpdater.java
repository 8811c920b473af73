/*
 * Feeds byte arrays, and shorts and ints in big-endian order, into a Digest.
 */
package unnamed;

public class DigestUpdater {
    public static void updateBytes(byte[] bArr, Digest digest) {
        digest.update(bArr, 0, bArr.length);
    }

    public static void updateShort(short s, Digest digest) {
        digest.update((byte) (s >>> 8));
        digest.update((byte) (s));
    }

    public static void updateInt(int i, Digest digest) {
        // Highest byte first: 0x12345678 feeds 0x12, 0x34, 0x56, then 0x78.
        digest.update((byte) (i >>> 24));
        digest.update((byte) (i >>> 16));
        digest.update((byte) (i >>> 8));
        digest.update((byte) (i));
    }

}
