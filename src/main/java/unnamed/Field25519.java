/*
 * Helpers for values stored as five-limb long arrays, with a ten-limb wide form: copying,
 * creation, equality and zero/one tests, and conversion to an unsigned BigInteger.
 */
package unnamed;

import java.math.BigInteger;

public abstract class Field25519
{
    /**
     * Copies five limbs from jArr starting at i into jArr2 starting at i2, so both arrays need
     * five slots from those offsets.
     */
    public static void copyWithOffset(long[] jArr, int i, long[] jArr2, int i2)
    {
        jArr2[i2] = jArr[i];
        jArr2[i2 + 1] = jArr[i + 1];
        jArr2[i2 + 2] = jArr[i + 2];
        jArr2[i2 + 3] = jArr[i + 3];
        jArr2[i2 + 4] = jArr[i + 4];
    }


    public static void copy(long[] jArr, long[] jArr2)
    {
        jArr2[0] = jArr[0];
        jArr2[1] = jArr[1];
        jArr2[2] = jArr[2];
        jArr2[3] = jArr[3];
        jArr2[4] = jArr[4];
    }


    public static long[] create()
    {
        return new long[5];
    }

    public static long[] createWide()
    {
        return new long[10];
    }

    public static boolean isEqual(long[] jArr, long[] jArr2)
    {
        // Compares limbs from index 4 down and returns at the first mismatch.
        for (int i = 4; i >= 0; i--)
        {
            if (jArr[i] != jArr2[i])
            {
                return false;
            }
        }
        return true;
    }

    public static boolean isOne(long[] jArr)
    {
        if (jArr[0] != 1)
        {
            return false;
        }

        for (int i = 1; i < 5; i++)
        {
            if (jArr[i] != 0)
            {
                return false;
            }
        }

        return true;
    }

    public static boolean isZero(long[] jArr)
    {
        for (int i = 0; i < 5; i++)
        {
            if (jArr[i] != 0)
            {
                return false;
            }
        }
        return true;
    }


    public static BigInteger toBigInteger(long[] jArr)
    {
        byte[] bArr = new byte[40];
        for (int i = 0; i < 5; i++)
        {
            long j = jArr[i];
            // Zero limbs are skipped because the new array already holds zeros.
            if (j != 0)
            {
                // Shift binds looser than minus, so the offset is (4 - i) * 8: limb 4 fills bytes
                // 0-7 and limb 0 fills bytes 32-39, making limb 0 the least significant 64-bit
                // word.
                ByteUtils.writeLongBE(j, bArr, 4 - i << 3);
            }
        }

        // Signum 1 reads the 40 bytes as an unsigned magnitude.
        return new BigInteger(1, bArr);
    }

}
