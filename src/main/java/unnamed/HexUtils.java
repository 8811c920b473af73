/*
 * Byte and hex helpers. countValidUtf8Prefix decodes UTF-8 by hand, checking every sequence, and
 * sizes a prefix in UTF-16 units; validUtf8Length forwards to it. parseHexDigit maps one hex
 * character to 0..15, with hexValue as an alias, and writeBytes copies a range of a ByteString's
 * bytes into a Buffer.
 */
package unnamed;

public abstract class HexUtils {
   /**
    * Lowercase digits indexed by nibble value 0 to 15.
    */
   public static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   public static final int validUtf8Length(byte[] bytes, int maxNumChars) {
      return countValidUtf8Prefix(bytes, maxNumChars);
   }

   public static final int hexValue(char c) {
      return parseHexDigit(c);
   }

   // Returns the UTF-16 char count of the first maxNumChars code points, or -1 for malformed UTF-8 or control characters
   public static final int countValidUtf8Prefix(byte[] bytes, int maxNumChars) {
      int length = bytes.length;
      int index = 0;
      int charCount = 0;
      int codePointCount = 0;

      while (index < length) {
         // Stops once maxNumChars code points are counted even if bytes remain; e.g. limit 1 on
         // the bytes of "ab" returns 1.
         if (codePointCount == maxNumChars) {
            return charCount;
         }

         int b = bytes[index];
         int codePoint;
         int byteCount;
         if (b >= 0) {
            codePoint = b;
            byteCount = 1;
         } else if (b >> 5 == -2) {
            if (length <= index + 1) {
               return -1;
            }

            int b1 = bytes[index + 1];
            if ((b1 & 0xc0) != 128) {
               return -1;
            }

            // The sign-extended high bits of both bytes cancel under XOR and 0xf80 clears the
            // marker bits; e.g. C3 A9 gives 0xFFFFF0C0 ^ 0xFFFFF029 = 0xE9.
            codePoint = b << 6 ^ (b1 ^ 0xf80);
            if (codePoint < 128) {
               return -1;
            }

            byteCount = 2;
         } else if (b >> 4 == -2) {
            if (length <= index + 2) {
               return -1;
            }

            int b1 = bytes[index + 1];
            if ((b1 & 0xc0) != 128) {
               return -1;
            }

            int b2 = bytes[index + 2];
            if ((b2 & 0xc0) != 128) {
               return -1;
            }

            codePoint = b << 12 ^ (b2 ^ 0xfffe1f80 ^ b1 << 6);
            if (codePoint < 2048) {
               return -1;
            }

            // Rejects the surrogate range D800 to DFFF, which UTF-8 may not encode directly.
            if (55296 <= codePoint && codePoint < 57344) {
               return -1;
            }

            byteCount = 3;
         } else if (b >> 3 == -2) {
            if (length <= index + 3) {
               return -1;
            }

            int b1 = bytes[index + 1];
            if ((b1 & 0xc0) != 128) {
               return -1;
            }

            int b2 = bytes[index + 2];
            if ((b2 & 0xc0) != 128) {
               return -1;
            }

            int b3 = bytes[index + 3];
            if ((b3 & 0xc0) != 128) {
               return -1;
            }

            codePoint = b << 18 ^ (b3 ^ 0x381f80 ^ b2 << 6 ^ b1 << 12);
            // Four-byte values must fall in 0x10000 to 0x10FFFF; the checks below reject anything
            // outside.
            if (codePoint > 1114111) {
               return -1;
            }

            if (55296 <= codePoint && codePoint < 57344) {
               return -1;
            }

            if (codePoint < 65536) {
               return -1;
            }

            byteCount = 4;
         } else {
            return -1;
         }

         // Control characters other than LF and CR, the range 127 to 159, and the replacement
         // character U+FFFD each make the whole result -1.
         if (codePoint != 10 && codePoint != 13 && (codePoint >= 0 && codePoint < 32 || 127 <= codePoint && codePoint < 160) || codePoint == 65533) {
            return -1;
         }

         // Code points above 0xFFFF need a surrogate pair, so they add two UTF-16 chars.
         charCount += codePoint < 65536 ? 1 : 2;
         index += byteCount;
         codePointCount++;
      }

      return charCount;
   }

   public static final void writeBytes(ByteString byteString, Buffer buffer, int offset, int byteCount) {
      byteString.getClass();
      buffer.getClass();
      buffer.write(byteString.toByteArray(), offset, byteCount);
   }

   public static final int parseHexDigit(char c) {
      int value;
      if ('0' <= c && '9' >= c) {
         // Digit offsets: '0' is 48, 'a' minus 87 is 10, 'A' minus 55 is 10; e.g. 'f' gives 102 -
         // 87 = 15.
         value = c - 48;
      } else if ('a' <= c && 'f' >= c) {
         value = c - 87;
      } else if ('A' <= c && 'F' >= c) {
         value = c - 55;
      } else {
         // Non-hex characters go to Errors.fail with the offending char; 0 is the value if that
         // call returns.
         Errors.fail("Unexpected hex digit: ", c);
         value = 0;
      }

      return value;
   }

   public static final char[] getHexDigits() {
      return hexDigits;
   }
}
