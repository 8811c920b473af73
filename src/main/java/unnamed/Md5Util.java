/*
 * Converts bytes to and from upper-case hexadecimal and NO_WRAP Base64 text, hashes bytes with MD5
 * into hex, and parses a decimal int with 0 as the fallback.
 */
package unnamed;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Byte codecs: MD5, hexadecimal text and Base64 text. */
public class Md5Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    protected Md5Util() {
    }

    /** MD5 of the bytes as upper-case hex. */
    public static String md5(byte[] data) {
        try {
            return byteArrayToHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so its absence is turned into an unchecked
            // error instead of a checked one.
            throw new IllegalStateException(e);
        }
    }

    public static String byteArrayToHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign bits, so byte -1 (0xFF) gives index 15 twice
            // and the text "FF".
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    public static byte[] hexStringToBytes(String hex) {
        // An odd last character is ignored, so "ABC" yields the single byte 0xAB. Both letter
        // cases parse, and a non-hex pair throws NumberFormatException.
        int length = hex.length() / 2;
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] decodeHex(String hex) {
        return hexStringToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return hexStringToBytes(hex);
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] data) {
        return encode(data);
    }

    /** The decimal number in the text, or 0. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
