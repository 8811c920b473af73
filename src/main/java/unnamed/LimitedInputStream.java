package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    /**
     * Integer.MIN_VALUE means no limit. Any other value is the number of bytes still allowed to be
     * read or skipped.
     */
    public int limit = Integer.MIN_VALUE;

    @Override
    public int available() throws IOException {
        if (limit == Integer.MIN_VALUE) {
            return super.available();
        } else {
            return Math.min(limit, super.available());
        }
    }

    /**
     * Example: with limit 5, a request for 8 is cut to 5. With limit 0, -1 is returned, and
     * callers treat it as end of stream.
     */
    public final long clampCount(long count) {
        if (limit == 0) {
            // Limit reached so return EOF
            return -1;
        } else if (limit == Integer.MIN_VALUE) {
            // No limit
            return count;
        } else if (count > limit) {
            // Limit applies and reached so fix count
            return limit;
        } else {
            // Limit set but not reached
            return count;
        }
    }

    /**
     * A count of -1 is the end-of-stream result and is not subtracted. Otherwise, reading 3 bytes
     * at limit 5 leaves 2.
     */
    public final void consumeLimit(long count) {
        if (limit == Integer.MIN_VALUE) {
            // Ignore this as no limit is set
        } else if (count == -1) {
            // Ignore this as it presumably indicates EOF
        } else {
            // Apply the limit count.
            limit = (int) (limit - count);
        }
    }

    /**
     * Caps later reads at readlimit bytes, so the stream cannot be read past the point where
     * reset() can still return to the mark.
     */
    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        limit = readlimit;
    }

    @Override
    public int read() throws IOException {
        // Lookahead and see if limit permits a read
        if(clampCount(1) == -1) {
            // Cheat: we know this is an EOF
            return -1;
        }
        // Do the read
        int result = super.read();
        // If limit is applied then subtract one byte
        consumeLimit(1);

        return result;
    }

    /**
     * Returning to the mark lifts the cap until the next mark().
     */
    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long count) throws IOException {
        // Lookahead and see if limit permits a skip
        long maxCount = clampCount(count);
        // skip() reports 0 bytes rather than -1 when the limit is used up.
        if(maxCount == -1) {
            // Cheat: we know this is an EOF
            return 0;
        }

        // Do the skip
        long skipped = super.skip(maxCount);
        // If limit is applied then subtract the skipped count
        consumeLimit(skipped);

        return skipped;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Lookahead and see if limit permits it
        int howMany = (int) clampCount(len);
        // len fits in an int and so does limit, so the cast keeps the clamped value.
        if(howMany == -1) {
            // Cheat: we know this is an EOF
            return -1;
        }

        // Do the read
        int result = super.read(b, off, howMany);
        // If limit is applied then subtract the bytes read
        consumeLimit(result);

        return result;
    }
}
