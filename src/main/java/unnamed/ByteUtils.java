/*
 * Converts ints, shorts and longs to and from byte arrays in big- and little-endian order at an
 * offset the caller gives, with only Java's own array bounds checks. The long and array helpers
 * are built on the int helpers, so a change to int byte order carries into them.
 */
package unnamed;

public abstract class ByteUtils {
      /**
       * The top byte needs no mask because shifting by 24 discards its sign-extended bits. The
       * lower three bytes are masked with 0xFF so a byte such as 0x80 adds 128 instead of filling
       * the high bits. Bytes 01 02 03 04 give 0x01020304.
       */
      public static int readIntBE(byte[] val, int offset) {
      return val[offset++] << 24 | (val[offset++] & 0xFF) << 16 | (val[offset++] & 0xFF) << 8 | val[offset]
          & 0xFF;
    }
    public static long readLongBE(byte[] val, int offset) {
      // Each half is masked to an unsigned long before the two are combined. Without the mask, a
      // low half of -1 would sign-extend and set all 32 high bits.
      return (readIntBE(val, offset) & 0xFFFFFFFFL) << 32 | readIntBE(val, offset + 4) & 0xFFFFFFFFL;
    }

    public static void writeIntBE(int val, byte[] dst, int offset) {
      // For 0x01020304 this writes 01 02 03 04 from offset to offset + 3.
      dst[offset++] = (byte) (val >>> 24);
      dst[offset++] = (byte) (val >>> 16);
      dst[offset++] = (byte) (val >>> 8);
      dst[offset] = (byte) val;
    }

    public static byte[] intToBytesBE(int val) {
      byte[] dst = new byte[4];
      writeIntBE(val, dst, 0);
      return dst;
    }

    public static void writeIntLE(int val, byte[] dst, int offset) {
      // The same value written here gives 04 03 02 01.
      dst[offset++] = (byte) val;
      dst[offset++] = (byte) (val >>> 8);
      dst[offset++] = (byte) (val >>> 16);
      dst[offset] = (byte) (val >>> 24);
    }

    public static void writeShortLE(short val, byte[] dst, int offset) {
      dst[offset++] = (byte) val;
      dst[offset] = (byte) (val >>> 8);
    }

    public static int readIntLE(byte[] val, int offset) {
      return val[offset++] & 0xFF | (val[offset++] & 0xFF) << 8 | (val[offset++] & 0xFF) << 16 | (val[offset]
          & 0xFF) << 24;
    }

    /**
     * nByte counts ints, not bytes. Each step reads 4 bytes, so src needs 4 * nByte bytes from
     * srcIdx.
     */
    public static void readIntArrayLE(byte[] src, int srcIdx, int[] dst, int dstIdx, int nByte) {
      for (int i = 0; i < nByte; i++, srcIdx += 4){
        dst[dstIdx + i] = ByteUtils.readIntLE(src, srcIdx);
      }
    }
    public static long readLongLE(byte[] src, int srcIdx) {
      // The first four bytes form the low half and the next four the high half.
      return ByteUtils.readIntLE(src, srcIdx) & 0xFFFFFFFFL | (ByteUtils.readIntLE(src, srcIdx + 4) & 0xFFFFFFFFL) << 32;
    }

    public static short readShortLE(byte[] val, int offset) {
      return (short) (val[offset++] & 0xFF | (val[offset] & 0xFF) << 8);
    }

    public static void writeLongBE(long val, byte[] dst, int offset) {
      // The high word goes at offset and the low word at offset + 4.
      writeIntBE((int) (val >>> 32), dst, offset);
      writeIntBE((int) (val & 0xFFFFFFFFL), dst, offset + 4);
    }

    public static void writeLongLE(long val, byte[] dst, int offset) {
      writeIntLE((int) (val & 0xFFFFFFFFL), dst, offset);
      writeIntLE((int) (val >>> 32), dst, offset + 4);
    }

    /**
     * Writes n longs of 8 bytes each, so dst needs 8 * n bytes from dstIdx.
     */
    public static void writeLongArrayLE(long[] val, int valIdx, int n, byte[] dst, int dstIdx) {
      for (int i = 0; i < n; i++, dstIdx += 8) {
        writeLongLE(val[valIdx + i], dst, dstIdx);
      }
    }

    public static void writeShortBE(short val, byte[] dst, int offset) {
      dst[offset++] = (byte) (val >>> 8);
      dst[offset] = (byte) val;
    }
  }
