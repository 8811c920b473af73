/*
 * Declares a byte source backed by an in-memory Buffer, with reads of primitives, UTF-8 and
 * charset strings, byte arrays and ByteStrings, plus search, skip and peek. Extending Source and
 * ReadableByteChannel lets one object serve both APIs.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
  Buffer buffer();

  Buffer getBuffer();

  BufferedSource peek();

  InputStream inputStream();

  long readAllTo(Sink sink);

  long bytesBuffered();

  long bytesRemaining();

  boolean exhausted();

  void require(long byteCount);

  boolean request(long byteCount);

  byte readByte();

  short readShort();

  int select(Options options);

  int readInt();

  long readLong();

  /**
   * readUtf8Line, readUtf8OfSize, readFully and readFullyTo are the only members here that declare
   * the checked EOFException, so only their callers must handle it.
   */
  String readUtf8Line() throws EOFException;

  ByteString readByteString();

  ByteString readByteStringOfSize(long byteCount);

  long indexOfByteString(ByteString bytes);

  byte[] readByteArrayOfSize(long byteCount);

  byte[] readByteArray();

  String readUtf8OfSize(long byteCount) throws EOFException;

  String readUtf8();

  String readStringIn(Charset charset);

  void readFully(byte[] sink) throws EOFException;

  void skip(long byteCount);

  boolean rangeEquals(long offset, ByteString bytes);

  void readFullyTo(Buffer sink, long byteCount) throws EOFException;

  long indexOfBytes(ByteString bytes);
}
