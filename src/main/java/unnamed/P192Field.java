/*
 * Modular arithmetic on 192-bit values held as six 32-bit words, carries moving from z[0] upward,
 * kept below the PRIME table, plus a 12-word multiply-add checked against REDUCTION_CONSTANT. Sums
 * and products come from Uint192 and UintArrays helpers and are then brought back into range:
 * addOne and subOne correct a result whose 192-bit operation carried or borrowed, and reduce folds
 * a 12-word product down to six words. Callers pass the output array z, which the methods
 * overwrite.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class P192Field {
    public static final int[] PRIME = new int[]{-1, -1, -2, -1, -1, -1};
    public static final int[] ORDER_CONSTANT = new int[]{-1, -1, -3, -1, -2, -1, 1, 0, 2};
    public static final int[] REDUCTION_CONSTANT = new int[]{1, 0, 2, 0, 1, 0, -2, -1, -3, -1, -1, -1};

    public static void add(int[] x, int[] y, int[] z) {
        // A carry out of 192 bits, or a result at least PRIME, triggers addOne; the quick z[5] ==
        // -1 test skips the full comparison for most values.
        if (Uint192.add(x, y, z) != 0 || z[5] == -1 && Uint192.greaterOrEqual(z, PRIME)) {
            addOne(z);
        }

    }

    public static void increment(int[] x, int[] z) {
        if (UintArrays.increment(6, x, z) != 0 || z[5] == -1 && Uint192.greaterOrEqual(z, PRIME)) {
            addOne(z);
        }

    }

    public static void addWord(int x, int[] z) {
        long cc = 0L;
        if (x != 0) {
            long c = (long) x & 4294967295L;
            cc += ((long) z[0] & 4294967295L) + c;
            z[0] = (int) cc;
            cc >>= 32;
            if (cc != 0L) {
                cc += (long) z[1] & 4294967295L;
                z[1] = (int) cc;
                cc >>= 32;
            }

            cc += ((long) z[2] & 4294967295L) + c;
            z[2] = (int) cc;
            cc >>= 32;
        }

        // Because && binds tighter than ||, the upper-word increment runs only when a carry is
        // left, and addOne follows if it overflows or the result reaches PRIME.
        if (cc != 0L && UintArrays.incrementAt(6, z, 3) != 0 || z[5] == -1 && Uint192.greaterOrEqual(z, PRIME)) {
            addOne(z);
        }

    }

    public static void addOne(int[] z) {
        // Adds 1 at word 0 and 1 at word 2, that is 2^64 + 1, carrying into higher words; a carry
        // beyond word 5 is dropped.
        long c = ((long) z[0] & 4294967295L) + 1L;
        z[0] = (int) c;
        c >>= 32;
        if (c != 0L) {
            c += (long) z[1] & 4294967295L;
            z[1] = (int) c;
            c >>= 32;
        }

        c += ((long) z[2] & 4294967295L) + 1L;
        z[2] = (int) c;
        c >>= 32;
        if (c != 0L) {
            UintArrays.incrementAt(6, z, 3);
        }

    }

    public static int[] fromBigInteger(BigInteger x) {
        int[] z = Uint192.fromBigInteger(x);
        if (z[5] == -1 && Uint192.greaterOrEqual(z, PRIME)) {
            Uint192.subtractFrom(PRIME, z);
        }

        return z;
    }

    public static void invert(int[] x, int[] z) {
        ModularInverse.invert(PRIME, x, z);
    }

    public static int isZero(int[] x) {
        int d = 0;

        for(int i = 0; i < 6; ++i) {
            d |= x[i];
        }

        // Folds d into a non-negative int that is zero only when d was zero, so subtracting 1 and
        // shifting by 31 gives -1 for zero and 0 otherwise: d = 0 gives -1, d = 5 gives 3, then 2
        // >> 31 = 0.
        d = d >>> 1 | d & 1;
        return d - 1 >> 31;
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        int[] tt = Uint192.createExtended();
        Uint192.multiply(x, y, tt);
        reduce(tt, z);
    }

    public static void addModOrder(int[] x, int[] y, int[] z) {
        // z holds 12 words; when the multiply-add carries out or z reaches REDUCTION_CONSTANT, the
        // nine ORDER_CONSTANT words are added and any carry continues from word 9.
        if (Uint192.multiplyAddTo(x, y, z) != 0 || z[11] == -1 && UintArrays.greaterOrEqual(12, z, REDUCTION_CONSTANT)) {
            int c = UintArrays.addTo(ORDER_CONSTANT.length, ORDER_CONSTANT, z);
            if (c != 0) {
                UintArrays.incrementAt(12, z, ORDER_CONSTANT.length);
            }
        }

    }

    public static void negate(int[] x, int[] z) {
        // Zero yields PRIME minus PRIME, which is zero, instead of PRIME itself.
        if (isZero(x) != 0) {
            Uint192.subtract(PRIME, PRIME, z);
        } else {
            Uint192.subtract(PRIME, x, z);
        }

    }

    public static void random(SecureRandom r, int[] z) {
        byte[] bb = new byte[24];

        // Rejection sampling: 24 random bytes fill six words, and the draw repeats until the value
        // is below PRIME.
        do {
            r.nextBytes(bb);
            ByteUtils.readIntArrayLE(bb, 0, z, 0, 6);
        } while (UintArrays.lessThan(6, z, PRIME) == 0);

    }

    public static void randomNonZero(SecureRandom r, int[] z) {
        do {
            random(r, z);
        } while (isZero(z) != 0);

    }

    public static void reduce(int[] xx, int[] z) {
        // The upper six words of the 12-word input are widened to unsigned longs and added back
        // into the low six at fixed offsets; t0 + xx14 - xx12 equals xx16 + xx14, so no term goes
        // negative.
        long xx12 = (long) xx[6] & 4294967295L;
        long xx13 = (long) xx[7] & 4294967295L;
        long xx14 = (long) xx[8] & 4294967295L;
        long xx15 = (long) xx[9] & 4294967295L;
        long xx16 = (long) xx[10] & 4294967295L;
        long xx17 = (long) xx[11] & 4294967295L;
        long t0 = xx12 + xx16;
        long t1 = xx13 + xx17;
        long cc = ((long) xx[0] & 4294967295L) + t0;
        z[0] = (int) cc;
        cc >>= 32;
        cc += ((long) xx[1] & 4294967295L) + t1;
        z[1] = (int) cc;
        cc >>= 32;
        cc += ((long) xx[2] & 4294967295L) + (t0 + xx14);
        z[2] = (int) cc;
        cc >>= 32;
        cc += ((long) xx[3] & 4294967295L) + (t1 + xx15);
        z[3] = (int) cc;
        cc >>= 32;
        cc += ((long) xx[4] & 4294967295L) + (t0 + xx14 - xx12);
        z[4] = (int) cc;
        cc >>= 32;
        cc += ((long) xx[5] & 4294967295L) + (t1 + xx15 - xx13);
        z[5] = (int) cc;
        cc >>= 32;
        // The carry left above word 5 is folded in again at word 0 and word 2, the same positions
        // addOne uses.
        long e = ((long) z[0] & 4294967295L) + cc;
        z[0] = (int) e;
        e >>= 32;
        if (e != 0L) {
            e += (long) z[1] & 4294967295L;
            z[1] = (int) e;
            e >>= 32;
        }

        e += ((long) z[2] & 4294967295L) + cc;
        z[2] = (int) e;
        e >>= 32;
        if (e != 0L && UintArrays.incrementAt(6, z, 3) != 0 || z[5] == -1 && Uint192.greaterOrEqual(z, PRIME)) {
            addOne(z);
        }

    }

    public static void square(int[] x, int[] z) {
        int[] tt = Uint192.createExtended();
        Uint192.square(x, tt);
        reduce(tt, z);
    }

    public static void squareN(int[] x, int n, int[] z) {
        int[] tt = Uint192.createExtended();
        Uint192.square(x, tt);

        // The do-while squares at least once, so n of zero or less acts like n = 1; n = 3 squares
        // three times, giving x^8.
        do {
            reduce(tt, z);
            --n;
            if (n <= 0) {
                return;
            }

            Uint192.square(z, tt);
        } while(true);
    }

    public static void subOne(int[] z) {
        // Mirror of addOne: subtracts 1 at word 0 and word 2, and borrows move upward through the
        // signed shift of c.
        long c = ((long) z[0] & 4294967295L) - 1L;
        z[0] = (int) c;
        c >>= 32;
        if (c != 0L) {
            c += (long) z[1] & 4294967295L;
            z[1] = (int) c;
            c >>= 32;
        }

        c += ((long) z[2] & 4294967295L) - 1L;
        z[2] = (int) c;
        c >>= 32;
        if (c != 0L) {
            UintArrays.decrementAt(6, z, 3);
        }

    }

    public static void subtract(int[] x, int[] y, int[] z) {
        int c = Uint192.subtract(x, y, z);
        if (c != 0) {
            subOne(z);
        }

    }

    public static void reduceCopy(int[] from, int[] to) {
        // shiftUpBit moves every bit up by one, doubling from into to; a bit shifted out, or a
        // result at least PRIME, is handled by addOne.
        if (UintArrays.shiftUpBit(6, from, 0, to) != 0 || to[5] == -1 && Uint192.greaterOrEqual(to, PRIME)) {
            addOne(to);
        }

    }
}
