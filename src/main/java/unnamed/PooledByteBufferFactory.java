/*
 * Builds pooled memory buffers from input streams or byte arrays. Each method writes into a
 * MemoryPooledByteBufferOutputStream backed by the shared pool and returns the stream's c()
 * result. Every builder method closes its stream in finally, whether or not the copy succeeds.
 * Sized variants pass a minimum size when the stream is created.
 */
package unnamed;

import com.facebook.imagepipeline.memory.MemoryPooledByteBufferOutputStream;

import java.io.IOException;
import java.io.InputStream;

public final class PooledByteBufferFactory implements PooledFactory {
  public final com.facebook.imagepipeline.memory.b pool;
  public final StreamCopier2 copier;

  public PooledByteBufferFactory(com.facebook.imagepipeline.memory.b pool, StreamCopier2 copier) {
    this.pool = pool;
    this.copier = copier;
  }

  /**
   * Copies the whole input through the copier before reading the result from the stream. The input
   * stream is not closed here.
   */
  public final PooledMemoryBuffer copyToStream(InputStream inputStream, MemoryPooledByteBufferOutputStream outputStream) {
    copier.copy(inputStream, outputStream);
    return outputStream.c();
  }

  @Override
  public MemoryPooledByteBufferOutputStream newOutputStream() {
    return new MemoryPooledByteBufferOutputStream(pool, 0, 2, null);
  }

  @Override
  public PooledMemoryBuffer newByteBuffer(InputStream stream) {
    MemoryPooledByteBufferOutputStream outputStream = this.newOutputStream();
    try {
      return copyToStream(stream, outputStream);
    } finally {
      outputStream.close();
    }
  }

  @Override
  public PooledMemoryBuffer newByteBufferFromBytes(byte[] data) {
    // The minimum size is set to the array length, so a zero-length array asks for zero.
    MemoryPooledByteBufferOutputStream stream = newOutputStreamSized(data.length);
    try {
      stream.write(data, 0, data.length);
      return stream.c();
    } catch (IOException pe) {
      // IOException is passed to IoShims.propagate and the result is thrown, so callers do not
      // have to catch a checked exception.
      throw IoShims.propagate(pe);
    } finally {
      stream.close();
    }
  }

  @Override
  public PooledMemoryBuffer newByteBufferSized(InputStream stream, int sizeHint) {
    // sizeHint only sets the starting minimum; the copy still reads the stream to its end.
    MemoryPooledByteBufferOutputStream outputStream = this.newOutputStreamSized(sizeHint);
    try {
      return copyToStream(stream, outputStream);
    } finally {
      outputStream.close();
    }
  }

  @Override
  public MemoryPooledByteBufferOutputStream newOutputStreamSized(int minSize) {
    return new MemoryPooledByteBufferOutputStream(pool, minSize);
  }
}
