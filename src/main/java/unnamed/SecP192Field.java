/*
 * Modular arithmetic on 192-bit values held as six 32-bit words, modulo the prime in modulus.
 * Results are corrected with 4553 through the 33-bit helpers, since 2^192 − p = 2^32 + 4553. The
 * correction runs after a carry out of the top word or when a result is at least p. Products go
 * through a twelve-word buffer that reduce folds back to six words.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SecP192Field {
    // p = 2^192 - 2^32 - 4553, little-endian 32-bit words

    public static final int[] modulus = {-4553, -2, -1, -1, -1, -1};
    public static final int[] reductionConst = {20729809, 9106, 1, 0, 0, 0, -9106, -3, -1, -1, -1, -1};
    public static final int[] reductionConstNeg = {-20729809, -9107, -2, -1, -1, -1, 9105, 2};

    public static void add(int[] x, int[] y, int[] z)
    {
        // Any value ≥ p has its top word all ones, because p's top four words are all ones, so
        // z[5] == -1 gates the full comparison.
        if (Word192Arith.add(x, y, z) != 0 || (z[5] == -1 && Word192Arith.gte(z, modulus)))
        {
            WordArith.add33To(6, 4553, z);
        }
    }

    public static void addOne(int[] x, int[] z)
    {
        if (WordArith.inc(6, x, z) != 0 || (z[5] == -1 && Word192Arith.gte(z, modulus)))
        {
            WordArith.add33To(6, 4553, z);
        }
    }

    public static int[] fromBigInteger(BigInteger p0)
    {
        int[] z = Word192Arith.fromBigInteger(p0);
        if (z[5] == -1 && Word192Arith.gte(z, modulus))
        {
            Word192Arith.subFrom(modulus, z);
        }
        return z;
    }

    public static void multiply(int[] x, int[] y, int[] z)
    {
        int[] tt = Word192Arith.createExt();
        Word192Arith.mul(x, y, tt);
        reduce(tt, z);
    }

    public static void multiplyAddToExt(int[] x, int[] y, int[] zz)
    {
        if (Word192Arith.mulAddTo(x, y, zz) != 0 || (zz[11] == -1 && WordArith.gte(12, zz, reductionConst)))
        {
            if (WordArith.addTo(reductionConstNeg.length, reductionConstNeg, zz) != 0)
            {
                WordArith.incAt(12, zz, reductionConstNeg.length);
            }
        }
    }

    public static void negate(int[] x, int[] z)
    {
        multiplyByModulus(x, z);
    }

    public static int isZero(int[] x)
    {
        // Branch-free: d collects every set bit, and the shift keeps it non-negative yet nonzero
        // when any bit was set. (d − 1) >> 31 then gives -1 for d = 0 and 0 otherwise.
        int d = 0;
        for (int i = 0; i < 6; i++)
        {
            d |= x[i];
        }
        d = (d >>> 1) | (d & 1);
        return (d - 1) >> 31;
    }

    public static void reduce(int[] xx, int[] z)
    {
        if (Word192Arith.mul33DWordAdd(4553, Word192Arith.mul33Add(4553, xx, 6, xx, 0, z, 0), z, 0) != 0
                || (z[5] == -1 && Word192Arith.gte(z, modulus)))
        {
            WordArith.add33To(6, 4553, z);
        }
    }

    public static void reduce32(int x, int[] z)
    {
        // Parsed as (x != 0 && carry) || z ≥ p, so with x = 0 only the ≥ p check runs.
        if (x != 0 && Word192Arith.mul33WordAdd(4553, x, z, 0) != 0 || (z[5] == -1 && Word192Arith.gte(z, modulus)))
        {
            WordArith.add33To(6, 4553, z);
        }
    }

    public static void square(int[] x, int[] z)
    {
        int[] tt = Word192Arith.createExt();
        Word192Arith.square(x, tt);
        reduce(tt, z);
    }

    /**
     * Squares n times in all, so n = 3 turns x into x^8; n ≤ 0 still squares once.
     */
    public static void squareN(int[] x, int n, int[] z)
    {
        int[] tt = Word192Arith.createExt();
        Word192Arith.square(x, tt);
        reduce(tt, z);

        while (--n > 0)
        {
            Word192Arith.square(z, tt);
            reduce(tt, z);
        }
    }

    public static void subtract(int[] x, int[] y, int[] z)
    {
        // On a borrow, the wrapped result is too large by 2^192 − p, and sub33From takes that back
        // off.
        if (Word192Arith.sub(x, y, z) != 0)
        {
            WordArith.sub33From(6, 4553, z);
        }
    }

    public static void twice(int[] x, int[] z)
    {
        if (WordArith.shiftUpBit(6, x, 0, z) != 0 || (z[5] == -1 && Word192Arith.gte(z, modulus)))
        {
            WordArith.add33To(6, 4553, z);
        }
    }

    public static void multiplyByModulus(int[] x, int[] r) {
        // Zero negates to 0 rather than p, because p − p clears r.
        if (SecP192Field.isZero(x) != 0)
        {
            int[] p = modulus;
            Word192Arith.sub(p, p, r);
        }
        else
        {
            Word192Arith.sub(modulus, x, r);
        }
    }

    public static void randomize(SecureRandom secureRandom, int[] r) {
        // Rejection sampling: 24 bytes fill six words little-endian and are drawn again until the
        // value is below p.
        byte[]  bytes = new byte[24];
        do
        {
            byte[] bytes1 = bytes;
            secureRandom.nextBytes(bytes);
            ByteUtils.readIntArrayLE(bytes1, 0, r, 0, 6);
        } while (WordArith.lessThan(6, r, modulus) == 0);
    }

    public static void randomNonZero(SecureRandom secureRandom, int[] r) {
        do
        {
            SecP192Field.randomize(secureRandom, r);
        } while (SecP192Field.isZero(r) != 0);
    }

}
