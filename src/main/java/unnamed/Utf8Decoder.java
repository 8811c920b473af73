/*
 * Decodes a byte array into a caller-supplied char array, using two lookup tables built once in
 * the static block. decode returns the number of chars written, 0 for empty input, or -1 for
 * truncated or rejected input or when chars runs out of room.
 */
package unnamed;

public class Utf8Decoder {
    // Indexed by the low seven bits of a lead byte: initial code point bits << 8 | first decoder state.
    public static final short[] ASCII_STATES = new short[128];
    // Next decoder state, indexed by the current state plus the high nibble of a continuation byte.
    public static final byte[] CONTINUATION_TABLE = new byte[112];

    static {
        // categories sorts the 128 low-seven-bit values into classes, and each class picks a mask
        // from leadMasks and a first state from firstStates.
        byte[] categories = new byte[128];
        fillRange(categories, 0, 15, (byte) 1);
        fillRange(categories, 16, 31, (byte) 2);
        fillRange(categories, 32, 63, (byte) 3);
        fillRange(categories, 64, 65, (byte) 0);
        fillRange(categories, 66, 95, (byte) 4);
        fillRange(categories, 96, 96, (byte) 5);
        fillRange(categories, 97, 108, (byte) 6);
        fillRange(categories, 109, 109, (byte) 7);
        fillRange(categories, 110, 111, (byte) 6);
        fillRange(categories, 112, 112, (byte) 8);
        fillRange(categories, 113, 115, (byte) 9);
        fillRange(categories, 116, 116, (byte) 10);
        fillRange(categories, 117, 127, (byte) 0);
        // Each state is a multiple of 16 that names a row of sixteen entries, one per high nibble,
        // so 112 entries hold seven rows; entries left unset stay -2, the reject value.
        fillRange(CONTINUATION_TABLE, 0, CONTINUATION_TABLE.length - 1, (byte) -2);
        fillRange(CONTINUATION_TABLE, 8, 11, (byte) -1);
        fillRange(CONTINUATION_TABLE, 24, 27, (byte) 0);
        fillRange(CONTINUATION_TABLE, 40, 43, (byte) 16);
        fillRange(CONTINUATION_TABLE, 58, 59, (byte) 0);
        fillRange(CONTINUATION_TABLE, 72, 73, (byte) 0);
        fillRange(CONTINUATION_TABLE, 89, 91, (byte) 16);
        fillRange(CONTINUATION_TABLE, 104, 104, (byte) 16);
        byte[] leadMasks = {0, 0, 0, 0, 31, 15, 15, 15, 7, 7, 7};
        byte[] firstStates = {-2, -2, -2, -2, 0, 48, 16, 64, 80, 32, 96};
        for (int i = 0; i < 128; i++) {
            byte category = categories[i];
            // Classes with first state -2 all have mask 0, so the entry's low byte is -2 and
            // decode rejects that lead byte at once.
            ASCII_STATES[i] = (short) (firstStates[category] | ((leadMasks[category] & i) << 8));
        }
    }

    /**
     * Fills from through to inclusive; from greater than to writes nothing.
     */
    public static void fillRange(byte[] array, int from, int to, byte value) {
        while (from <= to) {
            array[from] = value;
            from++;
        }
    }

    public static int decode(byte[] bytes, char[] chars) {
        int in = 0;
        int out = 0;
        while (in < bytes.length) {
            int next = in + 1;
            byte lead = bytes[in];
            // A non-negative byte maps straight to one char of the same value.
            if (lead >= 0) {
                if (out >= chars.length) {
                    return -1;
                }
                chars[out] = (char) lead;
                out++;
                in = next;
            } else {
                short entry = ASCII_STATES[lead & Byte.MAX_VALUE];
                int codePoint = entry >>> 8;
                byte state = (byte) entry;
                // Each continuation byte adds six bits; a non-negative state asks for another
                // byte, -1 ends the sequence and -2 rejects it.
                while (state >= 0) {
                    if (next >= bytes.length) {
                        return -1;
                    }
                    byte cont = bytes[next];
                    codePoint = (codePoint << 6) | (cont & 63);
                    state = CONTINUATION_TABLE[(state + ((cont & 255) >>> 4)) + 0];
                    next++;
                }
                if (state == -2) {
                    return -1;
                }
                // Larger code points take two chars, first the bits above the low ten and then the
                // low ten bits, each offset into a UTF-16 surrogate range, so two free slots are
                // needed.
                if (codePoint <= 65535) {
                    if (out >= chars.length) {
                        return -1;
                    }
                    chars[out] = (char) codePoint;
                    out++;
                } else {
                    if (out >= chars.length - 1) {
                        return -1;
                    }
                    int low = out + 1;
                    chars[out] = (char) ((codePoint >>> 10) + 55232);
                    out += 2;
                    chars[low] = (char) ((codePoint & 1023) + 56320);
                }
                in = next;
            }
        }
        return out;
    }
}
