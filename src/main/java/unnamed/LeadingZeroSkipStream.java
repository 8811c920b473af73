/*
 * Returns the source bytes two positions late, holding the next two in firstByte and secondByte.
 * While skipPadding is true, a held 0x00 0x00 pair ends the stream for good and turns on
 * end-of-file detection in the parent.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads two bytes ahead so that a terminating 0x00 0x00 pair can be detected. */
public class LeadingZeroSkipStream extends LengthLimitedInputStream {
  public int firstByte;
  public int secondByte;
  public boolean endReached = false;
  public boolean skipPadding = true;

  public LeadingZeroSkipStream(InputStream inputStream, int leftOver) throws IOException {
    super(inputStream, leftOver);
    firstByte = inputStream.read();
    secondByte = inputStream.read();
    if (secondByte < 0) {
      StreamErrors.prematureEnd();
    }
    checkEndOfPadding();
  }

  public final boolean checkEndOfPadding() {
    if (!endReached && skipPadding && firstByte == 0 && secondByte == 0) {
      endReached = true;
      setParentEofDetect(true);
    }
    return endReached;
  }

  public void setSkipPadding(boolean skipPadding) {
    this.skipPadding = skipPadding;
    checkEndOfPadding();
  }

  @Override
  public int read(byte[] buffer, int off, int len) throws IOException {
    if (skipPadding || len < 3) {
      return super.read(buffer, off, len);
    }
    if (endReached) {
      return -1;
    }
    // Bulk path, taken only when skipPadding is false and len is at least 3: it fills from off+2
    // and puts the held pair in front, so len 10 with 8 source bytes returns 10.
    int c = source.read(buffer, off + 2, len - 2);
    if (c < 0) {
      StreamErrors.prematureEnd();
    }
    buffer[off] = (byte) firstByte;
    buffer[off + 1] = (byte) secondByte;
    firstByte = source.read();
    secondByte = source.read();
    if (secondByte < 0) {
      StreamErrors.prematureEnd();
    }
    return c + 2;
  }

  @Override
  public int read() throws IOException {
    // Example: the source 41 42 00 00 leaves 41 42 held; read returns 41, then 42, after which the
    // held pair is 00 00 and read returns -1.
    if (checkEndOfPadding()) {
      return -1;
    }
    int c = source.read();
    if (c < 0) {
      StreamErrors.prematureEnd();
    }
    int firstValue = firstByte;
    firstByte = secondByte;
    secondByte = c;

    return firstValue;
  }
}
