/*
 * Byte destination that takes counted writes from a Buffer, can be flushed and closed, and exposes
 * a Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
  void write(Buffer source, long byteCount);

  @Override
  void flush() throws IOException;

  Timeout timeout();

  @Override
  void close();
}
