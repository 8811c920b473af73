/*
 * Helpers for 576-bit values held as nine 64-bit words, with the least significant word at index
 * 0, plus 18-word wide arrays. No method checks array lengths; each assumes at least nine words
 * from the given offset.
 */
package unnamed;

import java.math.BigInteger;

public abstract class Nat576
{
    public static void copyWithOffset(long[] values, int valuesTo, long[] output, int outputTo)
    {
        output[outputTo] = values[valuesTo];
        output[outputTo + 1] = values[valuesTo + 1];
        output[outputTo + 2] = values[valuesTo + 2];
        output[outputTo + 3] = values[valuesTo + 3];
        output[outputTo + 4] = values[valuesTo + 4];
        output[outputTo + 5] = values[valuesTo + 5];
        output[outputTo + 6] = values[valuesTo + 6];
        output[outputTo + 7] = values[valuesTo + 7];
        output[outputTo + 8] = values[valuesTo + 8];
    }

    public static void copy(long[] values, long[] z)
    {
        z[0] = values[0];
        z[1] = values[1];
        z[2] = values[2];
        z[3] = values[3];
        z[4] = values[4];
        z[5] = values[5];
        z[6] = values[6];
        z[7] = values[7];
        z[8] = values[8];
    }

    public static long[] create()
    {
        return new long[9];
    }

    public static long[] createWide()
    {
        return new long[18];
    }

    public static boolean equal(long[] x, long[] y)
    {
        int d = 8;
        while (d >= 0)
        {
            if (x[d] != y[d])
            {
                return false;
            }
            -- d;
        }
        return true;
    }

    public static boolean isOne(long[] x)
    {
        // The value is one when word 0 is 1 and all eight higher words are zero.
        if (x[0] != 1L)
        {
            return false;
        }
        int i = 1;
        while (i < 9)
        {
            if (x[i] != 0L)
            {
                return false;
            }
            ++ i;
        }
        return true;
    }

    public static boolean isZero(long[] x)
    {
        int i = 0;
        while (i < 9)
        {
            if (x[i] != 0L)
            {
                return false;
            }
            ++ i;
        }
        return true;
    }

    public static BigInteger toBigInteger(long[] x)
    {
        byte[] bs = new byte[72];
        int i = 0;
        while (i < 9)
        {
            long x_i = x[i];
            if (x_i != 0L)
            {
                // Shift binds more loosely than minus, so the offset is (8 - i) * 8: word 8 lands
                // in bytes 0-7 and word 0 in bytes 64-71, giving big-endian order. Zero words are
                // skipped because the new array is already zeroed.
                ByteUtils.writeLongBE(x_i, bs, 8 - i << 3);
            }
            ++ i;
        }
        // Signum 1 keeps the result non-negative even when the top bit of word 8 is set.
        return new BigInteger(1, bs);
    }
}
