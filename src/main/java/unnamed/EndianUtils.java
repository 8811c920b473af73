/*
 * Converts ints to and from 4-byte arrays in big- or little-endian order, both through ByteBuffer
 * and by manual shifting.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 大小端模式转换
 */
public final class EndianUtils {

    private EndianUtils() {
    }

    public static boolean isNativeLittleEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
    }

    /**
     * 将 int 数值转换为大端模式的字节数组
     */
    public static byte[] intToBigEndianBytes(int val) {
        return intToBigEndianBytes(val, 4);
    }

    /**
     * 将 int 数值转换为大端模式的字节数组
     */
    public static byte[] intToBigEndianBytes(int val, int byteSize) {
        // putInt writes four bytes: a byteSize below 4 throws BufferOverflowException, and a
        // larger one leaves trailing zeros, e.g. size 6 with 0x01020304 gives 01 02 03 04 00 00.
        return ByteBuffer.allocate(byteSize).order(ByteOrder.BIG_ENDIAN).putInt(val).array();
    }

    /**
     * 将 int 数值转换为大端模式的字节数组
     */
    public static byte[] intToBigEndianArray(int val) {
        byte[] bytes = new byte[4];
        // 0x12345678 gives {0x12, 0x34, 0x56, 0x78}; the mask keeps only the low byte of each
        // shifted value.
        bytes[3] = (byte) (val & 0xFF);
        bytes[2] = (byte) ((val >> 8) & 0xFF);
        bytes[1] = (byte) ((val >> 16) & 0xFF);
        bytes[0] = (byte) ((val >> 24) & 0xFF);
        return bytes;
    }

    /**
     * 将 int 数值转换为小端模式的字节数组
     */
    public static byte[] intToLittleEndianBytes(int val) {
        return intToLittleEndianBytes(val, 4);
    }

    /**
     * 将 int 数值转换为小端模式的字节数组
     */
    public static byte[] intToLittleEndianBytes(int val, int byteSize) {
        // With byteSize 6, 0x01020304 gives 04 03 02 01 00 00; below 4 throws
        // BufferOverflowException.
        return ByteBuffer.allocate(byteSize).order(ByteOrder.LITTLE_ENDIAN).putInt(val).array();
    }

    /**
     * 将 int 数值转换为小端模式的字节数组
     */
    public static byte[] intToLittleEndianArray(int val) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (val & 0xFF);
        bytes[1] = (byte) ((val >> 8) & 0xFF);
        bytes[2] = (byte) ((val >> 16) & 0xFF);
        bytes[3] = (byte) ((val >> 24) & 0xFF);
        return bytes;
    }


    public static int bytesToIntBigEndianManual(byte[] bytes) {
        // A wrong length is logged and returns 0, which callers cannot tell apart from a real
        // zero.
        if (bytes.length != 4) {
            Logger2.log("Byte array must have 4 elements.");
            return 0;
        }
        // The & 0xFF masks stop sign extension: byte -1 would otherwise become 0xFFFFFFFF and
        // overwrite the higher bytes in the OR.
        return (bytes[0] & 0xFF) << 24 |
                (bytes[1] & 0xFF) << 16 |
                (bytes[2] & 0xFF) << 8 |
                (bytes[3] & 0xFF);
    }

    public static int bytesToIntLittleEndianManual(byte[] bytes) {
        if (bytes.length != 4) {
            Logger2.log("Byte array must have 4 elements.");
            return 0;
        }
        return (bytes[3] & 0xFF) << 24 |
                (bytes[2] & 0xFF) << 16 |
                (bytes[1] & 0xFF) << 8 |
                (bytes[0] & 0xFF);
    }

    public static int bytesToIntBigEndian(byte[] bytes) {
        // Reads only the first four bytes; extra bytes are ignored and fewer than four throw
        // BufferUnderflowException, unlike the manual variants.
        return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getInt();
    }

    public static int bytesToIntLittleEndian(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }
}
