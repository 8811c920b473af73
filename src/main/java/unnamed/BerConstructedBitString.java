/*
 * Holds BIT STRING content as one byte array whose first byte is the pad-bit count. It writes that
 * array in primitive form while it fits in segmentSize bytes, and otherwise in BER constructed
 * form with indefinite length. Content comes either from raw bytes or from child bit strings
 * merged by concatenateBitStrings, and in that case the children are kept for encoding. encode and
 * encodedLength both branch on isConstructed and must stay in step, because encodedLength predicts
 * the exact byte count that encode writes for the same chunking.
 */
package unnamed;

import java.io.IOException;

/**
 * BER constructed bit string
 */
public class BerConstructedBitString extends Asn1Primitive {
    //
    // bit strings are encoded as [specifier, data] with the data
    // starting with a pad byte length.
    //
    public final Asn1Primitive[]  children;
    /**
     * Largest encoding, pad byte included, that stays primitive, and also the length of every
     * non-final chunk (segmentSize - 1 data bytes plus a pad byte); defaults to 1000. It must be
     * at least 2, or chunkSize in encode is 0 and the chunk loop makes no progress.
     */
    public final int            segmentSize;

    public BerConstructedBitString(
            byte[] data,
            int padBits,
            int segmentSize) {
        super(data, padBits);
        // Without children, a constructed encoding is produced by splitting data itself.
        children = null;
        this.segmentSize = segmentSize;
    }

    public BerConstructedBitString(
            byte[]    data,
            boolean append) {
        super(data, append);
        children = null;
        segmentSize = 1000;
    }

    public BerConstructedBitString(
            byte  unusedBits,
            int dataLength) {
        super(unusedBits, dataLength);
        children = null;
        segmentSize = 1000;
    }

    public BerConstructedBitString(
            byte[] data) {
        this(data, 0);
    }

    public BerConstructedBitString(
            byte[]    data,
            int padBits) {
        this(data, padBits, 1000);
    }

    /**
     * @param children the bit strings making up the constructed bit string.
     */
    public BerConstructedBitString(
            Asn1Primitive[] children) {
        this(children, 1000);
    }

    public BerConstructedBitString(
            Asn1Primitive[] children, int segmentSize) {
        // data becomes the merged bytes, led by the last child's pad byte; children are kept so
        // encode writes them as they are instead of re-chunking data.
        super(concatenateBitStrings(children), false);
        this.children = children;
        this.segmentSize = segmentSize;
    }

    public BerConstructedBitString(Asn1InputStream input)
            throws IOException {
        this(input.getValue().getEncoded("DER"), 0);
    }

    /**
     * Convert an array of Asn1Primitive objects into a raw byte array.
     *
     * @return the byte[] of the concatenated strings.
     */
    public static byte[] concatenateBitStrings(Asn1Primitive[] children) {
        // Zero children give a single 0 pad byte, an empty bit string; one child gives that
        // child's own data array, not a copy.
        switch (children.length) {
            case 0:
                return new byte[]{(byte) 0x00};
            case 1:
                return children[0].data;
        }
        int length = children.length;
        int last = length - 1;
        int totalLength = 0;
        // Every child but the last must have pad byte 0, since padding can sit only at the end of
        // the whole string; otherwise this logs and returns null. Each of these children
        // contributes its bytes after the pad byte.
        for (int i = 0; i < last; i++) {
            byte[] baseBaseData = children[i].data;
            if (baseBaseData[0] != 0) {
                ContextUtil.log("only the last nested bitstring can have padding");
                return null;
            }
            totalLength += baseBaseData.length - 1;
        }
        byte[] lastData = children[last].data;
        // Example: children [0,a,b] and [3,c] give totalLength 2 and a 4-byte result [3,a,b,c].
        byte[] concatenatedBytes = new byte[totalLength + lastData.length];
        // the pad byte of the last child leads the result
        concatenatedBytes[0] = lastData[0];
        int position = 1;
        for (int i = 0; i < length; i++) {
            byte[] childData = children[i].data;
            int count = childData.length - 1;
            System.arraycopy(childData, 1, concatenatedBytes, position, count);
            position += count;
        }
        return concatenatedBytes;
    }


    @Override
    public void encode(DerOutput out, boolean tagged) {
        // Short strings use the primitive encoding of data as is.
        if (!isConstructed()) {
            byte[] content = this.data;
            Asn1Utils.writeEncoded(out, tagged, content, 0, content.length);
        } else {
            // constructed BIT STRING tag
            out.writeTag(tagged, 35);
            // 0x80 marks indefinite length, which is why the content is closed by the two 0 bytes
            // written after the chunks.
            out.writeByte(128);
            Asn1Primitive[] children = this.children;
            if (children != null) {
                out.writeObjects(children);
            } else if (this.data.length >= 2) {
                byte firstByte = this.data[0];
                int dataLength = this.data.length;
                // chunkEnd counts the data bytes still to write, and dataLength - chunkEnd is
                // where they start. Full chunks carry chunkSize bytes with pad 0, and the final
                // chunk carries the rest with the real pad byte. Example: 2500 bytes with
                // segmentSize 1000 give chunks of 999, 999 and 501 bytes, taken from offsets 1,
                // 1000 and 1999.
                int chunkEnd = dataLength - 1;
                int chunkSize = this.segmentSize - 1;
                // The comparison is strict, so a remainder of exactly chunkSize bytes goes into
                // the final chunk, which carries the real pad byte.
                while (chunkEnd > chunkSize) {
                    Asn1Utils.writeSegmentChunk(out, true, (byte) 0, this.data, dataLength - chunkEnd, chunkSize);
                    chunkEnd -= chunkSize;
                }
                Asn1Utils.writeSegmentChunk(out, true, firstByte, this.data, dataLength - chunkEnd, chunkEnd);
            }
            out.writeByte(0);
            out.writeByte(0);
        }
    }

    @Override
    public boolean isConstructed() {
        if (this.children != null || this.data.length > this.segmentSize) {
            return true;
        }
        return false;
    }

    @Override
    public int encodedLength(boolean withTag) {
        if (!isConstructed()) {
            return Asn1Utils.lengthOf(withTag, this.data.length);
        }
        // Counts the tag byte (only when withTag), the 0x80 length byte and the two
        // end-of-contents bytes.
        int total = 3;
        if (withTag) {
            total = 4;
        }
        if (this.children != null) {
            int i = 0;
            while (true) {
                Asn1Primitive[] asn1PrimitiveArr = this.children;
                if (i < asn1PrimitiveArr.length) {
                    total += asn1PrimitiveArr[i].encodedLength(true);
                    i++;
                } else {
                    return total;
                }
            }
        } else {
            // Fewer than 2 bytes means there are no data bytes, and encode writes no chunk either.
            if (this.data.length < 2) {
                return total;
            }
            // The full-chunk count matches the loop in encode, and the final chunk's length is
            // whatever remains, pad byte included. For 2500 bytes and segmentSize 1000: 2498 / 999
            // = 2 full chunks of 1000, then a final chunk of 2500 - 1998 = 502.
            int length = (this.data.length - 2) / (this.segmentSize - 1);
            return total + (Asn1Utils.lengthOf(true, this.segmentSize) * length) + Asn1Utils.lengthOf(true, this.data.length - (length * (this.segmentSize - 1)));
        }
    }
}
