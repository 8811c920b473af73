/*
 * init copies the algorithm, counter width, key material and optional context from a
 * KdfParameters, and it must run before generateBytes, which reads them. generateBytes runs one
 * digest pass per output block. Each pass hashes the key material followed by a DER block carrying
 * that pass's counter, and the digests are copied back to back into the caller's buffer.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.crypto.OutputLengthException;

/**
 * Derives bytes by digesting the key material followed by a DER block holding the
 * algorithm, a running counter, the optional context and the counter bits.
 */
public class KdfCounterBytesGenerator
        implements DerivationFunction {
    public final Digest digest;
    public int counterBits;
    public byte[] keyMaterial;
    public byte[] context;
    public Asn1Identifier prfAlgorithm;

    public KdfCounterBytesGenerator(Digest digest) {
        this.digest = digest;
    }

    /**
     * Initialise the KDF using the passed in KDFParameters
     */
    @Override
    public void init(DerivationParameters param) {
        // Any other DerivationParameters type fails here with ClassCastException.
        KdfParameters params = (KdfParameters) param;
        this.prfAlgorithm = params.getPrfAlgorithm();

        this.counterBits = params.getCounterBits();
        this.keyMaterial = params.getKeyMaterial();
        this.context = params.getContext();
    }

    /**
     * fill len bytes of the output buffer with bytes generated from the derivation function.
     */
    @Override
    public int generateBytes(byte[] out, int outOff, int len) {
        // Rejects requests where out has fewer than len bytes after outOff.
        if ((out.length - len) < outOff) {
            throw new OutputLengthException("output buffer too small");
        }

        long oBytes = len;
        int outLen = digest.getDigestSize();

        if (oBytes > ((2L << 32) - 1)) {
            ContextUtil.log("Output length too large");
            return 0;
        }

        // Ceiling division: len 40 with a 32-byte digest gives 2 passes, copying 32 bytes and then
        // 8.
        long oIter = (oBytes + outLen - 1) / outLen;

        byte[] dig = new byte[digest.getDigestSize()];
        for (int i = 0; i < oIter; i++) {
            digest.update(keyMaterial, 0, keyMaterial.length);
            EncodableVector vec1 = new EncodableVector();
            EncodableVector vec2 = new EncodableVector();
            vec2.add(this.prfAlgorithm);
            // The counter for pass i is i + 1, so the first block uses 1.
            vec2.add(new DEROctetString(ByteUtils.intToBytesBE(i + 1)));
            vec1.add(new DerSequence(vec2));

            if (this.context != null) {
                vec1.add(new TaggedElement(true, 0, new DEROctetString(this.context)));
            }

            // counterBits is tagged [2] and the context [0], the context only when it is set.
            vec1.add(new TaggedElement(true, 2, new DEROctetString(ByteUtils.intToBytesBE(counterBits))));

            try {
                byte[] bytes = new DerSequence(vec1).getEncoded("DER");
                digest.update(bytes, 0, bytes.length);
            } catch (IOException e) {
                ExceptionUtil.throwWithMessage("unable to encode parameter info: ", e.getMessage());
                return 0;
            }

            digest.doFinal(dig, 0);
            // Full blocks advance outOff and shrink len; the last pass copies only the remaining
            // len bytes.
            if (len > outLen) {
                System.arraycopy(dig, 0, out, outOff, outLen);
                outOff += outLen;
                len -= outLen;
            } else {
                System.arraycopy(dig, 0, out, outOff, len);
            }
        }

        digest.reset();

        // Returns the requested length, not the number of passes.
        return (int) oBytes;
    }
}
