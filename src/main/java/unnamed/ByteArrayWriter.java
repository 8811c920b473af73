/*
 * Collects bytes in an in-memory buffer in order. Integers go in as four big-endian bytes. Byte
 * arrays, big integers and strings go in as a four-byte length followed by their bytes. writeRaw
 * adds bytes with no length prefix. Callers write fields in sequence, then take the result with
 * getBytes or a padded variant.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class ByteArrayWriter {

	public final ByteArrayOutputStream buffer;
	
	public ByteArrayWriter() {
		buffer = new ByteArrayOutputStream();
	}
	
	public byte[] getBytes() {
		return buffer.toByteArray();
	}
	
	public byte[] getDefaultPaddedBytes() {
		return getPaddedBytes(8);
	}
	
	// pads with the bytes 1, 2, 3, ... up to the next multiple of align
	public byte[] getPaddedBytes(int align) {
		// Example: with 13 bytes written and align 8, missalignment is 5 and padding is 3, so the
		// bytes 1, 2, 3 are appended and 16 bytes are returned. The padding stays in the buffer,
		// so a second call with the same align adds nothing.
		int missalignment = buffer.size() % align;
		
		if (missalignment != 0) {
			int padding = align - missalignment;
			
			for (int i = 1; i <= padding; i++)
				buffer.write(i);
		}
		
		return buffer.toByteArray();
	}
	
	public void writeInt(int i) {
		buffer.write((i >>> 24) & 0xFF);
		buffer.write((i >>> 16) & 0xFF);
		buffer.write((i >>> 8) & 0xFF);
		buffer.write(i & 0xFF);
	}
	
	public void writeBigInteger(BigInteger bigint) {
		// BigInteger.toByteArray gives the minimal two's-complement form, so a positive value
		// whose top bit is set gains a leading zero byte.
		writeByteArray(bigint.toByteArray());
	}
	
	public void writeByteArray(byte[] arr) {
		writeInt(arr.length);
		
		try {
			buffer.write(arr);
		}
		catch (IOException e) {
			Logger.error(e.getMessage(), e);
		}
	}
	
	public void writeRaw(byte[] arr) {
		try {
			buffer.write(arr);
		}
		catch (IOException e) {
			Logger.error(e.getMessage(), e);
		}
	}
	
	public void writeString(String str) {
		writeByteArray(org.bouncycastle.util.Strings.toByteArray(str));
	}
	
}
