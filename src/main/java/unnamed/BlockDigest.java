/*
 * Buffers input into a four-byte block and passes each full block to the subclass's processBlock,
 * counting every byte accepted. update sends whole blocks straight from the caller's array and
 * buffers only the bytes left over. padAndFinish appends 0x80 and zeros up to the block boundary,
 * then calls encodeLength and processFinalBlock. copyFrom, the encoded-state constructor and reset
 * work on the same three fields: buffer, bufferPos and byteCount.
 */
package unnamed;

public abstract class BlockDigest
        implements Digest, ExtendedDigest {
    public final byte[] buffer;
    public int bufferPos;
    /**
     * Counts every byte fed through update or updateByte, including the padding bytes that
     * padAndFinish writes.
     */
    public long byteCount;

    public BlockDigest() {
        this.buffer = new byte[4];
        this.bufferPos = 0;
    }

    public BlockDigest(BlockDigest baseDigest) {
        this.buffer = new byte[4];
        this.copyFrom(baseDigest);
    }

    /**
     * Expects at least 16 bytes: the four buffer bytes, then bufferPos read at offset 4, then
     * byteCount read at offset 8.
     */
    public BlockDigest(byte[] encodedDigest) {
        this.buffer = new byte[4];
        System.arraycopy(encodedDigest, 0, this.buffer, 0, this.buffer.length);
        this.bufferPos = ByteUtils.readIntBE(encodedDigest, 4);
        this.byteCount = ByteUtils.readLongBE(encodedDigest, 8);
    }

    @Override
    public void updateByte(byte input) {
        byte[] buffer = this.buffer;
        int n = this.bufferPos;
        this.bufferPos = n + 1;
        buffer[n] = input;
        if (this.bufferPos == buffer.length) {
            this.processBlock(buffer, 0);
            this.bufferPos = 0;
        }
        ++this.byteCount;
    }

    public void copyFrom(BlockDigest baseDigest) {
        byte[] baseBuffer = baseDigest.buffer;
        System.arraycopy(baseBuffer, 0, this.buffer, 0, baseBuffer.length);
        this.bufferPos = baseDigest.bufferPos;
        this.byteCount = baseDigest.byteCount;
    }

    public abstract void encodeLength(long bitLength);

    public abstract void processFinalBlock();

    public void padAndFinish() {
        // Captured before padding because each padding byte goes through updateByte and raises
        // byteCount. For example, 5 input bytes give 40 bits.
        long lengthInBits = this.byteCount << 3;
        byte padding = Byte.MIN_VALUE;
        while (true) {
            this.updateByte(padding);
            // Stops once a padding byte completes a block. With bufferPos 3, the 0x80 byte alone
            // fills the block.
            if (this.bufferPos == 0) break;
            padding = 0;
        }
        this.encodeLength(lengthInBits);
        this.processFinalBlock();
    }

    @Override
    public void reset() {
        this.byteCount = 0L;
        this.bufferPos = 0;
        int i = 0;
        while (i < this.buffer.length) {
            this.buffer[i] = 0;
            ++i;
        }
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        // A negative length is treated as zero.
        length = Math.max(0, length);
        int offSet = 0;
        if (this.bufferPos != 0) {
            while (offSet < length) {
                byte[] buffer = this.buffer;
                int n = this.bufferPos;
                this.bufferPos = n + 1;
                buffer[n] = input[offset + offSet++];
                if (this.bufferPos != 4) continue;
                this.processBlock(buffer, 0);
                this.bufferPos = 0;
                break;
            }
        }
        // Rounds the bytes left after topping up the buffer down to whole blocks. For example,
        // with bufferPos 1 and length 10, three bytes fill the buffer, (7 & -4) + 3 gives 7, one
        // block is read straight from the input, and three bytes are buffered.
        int limit = (length - offSet & -4) + offSet;
        while (offSet < limit) {
            this.processBlock(input, offset + offSet);
            offSet += 4;
        }
        while (offSet < length) {
            this.buffer[this.bufferPos++] = input[offset + offSet++];
        }
        this.byteCount += length;
    }

    public abstract void processBlock(byte[] block, int blockOffset);
}
