/*
 * Reads bytes from a caller-supplied array window tracked by a position and an exclusive limit.
 * Reads copy bytes out and advance the position, and writes are refused. wrap or setBuffer must be
 * called before reading, since the buffer starts out null.
 */
package unnamed;

/**
 * Implementation of a byte array reader.
 */
public final class ByteArrayReader
    extends ByteTransport
{
    public byte[] buffer;

    public int position;
    /**
     * Exclusive end index into buffer; getRemaining is limit minus position.
     */
    public int limit;

    public ByteArrayReader()
    {
    }

    @Override
    public int read(byte[] data, int offs, int len)
    {
        int remain = getRemaining();

        // Short reads are clipped: with 3 bytes left, a request for 10 copies 3 and returns 3, and
        // at the end it returns 0 rather than -1.
        if (len > remain)
        {
            len = remain;
        }
        if (len > 0)
        {
            System.arraycopy(buffer, position, data, offs, len);
            consume(len);
        }
        return len;
    }

    @Override
    public void consume(int count)
    {
        position += count;
    }

    @Override
    public void write(byte[] data, int offs, int len)
    {
        throw new UnsupportedOperationException("No writing allowed!");
    }

    @Override
    public byte[] getBuffer()
    {
        return buffer;
    }

    @Override
    public int getPosition()
    {
        return position;
    }

    @Override
    public int getRemaining()
    {
        return limit - position;
    }

    public void wrap(byte[] inputData)
    {
        setBuffer(inputData, 0, inputData.length);
    }

    public void setBuffer(byte[] data, int offset, int length)
    {
        this.buffer = data;
        this.position = offset;
        // For example, offset 4 and length 10 give position 4 and limit 14.
        limit = offset + length;
    }
}
