/*
 * SHA-384 digest built on the GeneralDigest engine: reset loads SHA-384's starting values into
 * eight 64-bit chaining words, and doFinal pads through finish, writes only the first six words
 * big-endian as a 48-byte result, then resets.
 */
package unnamed;

public class Sha384Digest extends GeneralDigest {
    private static final int DIGEST_LENGTH = 48;

    public Sha384Digest(byte[] encodedState) {
        restoreState(encodedState);
    }

    @Override
    public String getAlgorithmName() {
        return "SHA-384";
    }

    @Override
    public int getDigestSize() {
        return DIGEST_LENGTH;
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();

        // The output is truncated to 48 bytes: h7 and h8 take part in compression but are never
        // written, and out needs 48 free bytes from outOff.
        ByteUtils.writeLongBE(h1, out, outOff);
        ByteUtils.writeLongBE(h2, out, outOff + 8);
        ByteUtils.writeLongBE(h3, out, outOff + 16);
        ByteUtils.writeLongBE(h4, out, outOff + 24);
        ByteUtils.writeLongBE(h5, out, outOff + 32);
        ByteUtils.writeLongBE(h6, out, outOff + 40);

        // Resetting after output lets the same object hash a new message straight away.
        reset();

        return DIGEST_LENGTH;
    }

    /**
     * reset the chaining variables
     */
    @Override
    public void reset() {
        super.reset();

        /* SHA-384 initial hash value
         * The first 64 bits of the fractional parts of the square roots
         * of the 9th through 16th prime numbers
         */
        h1 = 0xcbbb9d5dc1059ed8L;
        h2 = 0x629a292a367cd507L;
        h3 = 0x9159015a3070dd17L;
        h4 = 0x152fecd8f70e5939L;
        h5 = 0x67332667ffc00b31L;
        h6 = 0x8eb44a8768581511L;
        h7 = 0xdb0c2e0d64f98fa7L;
        h8 = 0x47b5481dbefa4fa4L;
    }

    public Sha384Digest() {
    }

    public Sha384Digest(Sha384Digest originalCopy) {
        super(originalCopy);
    }
}
