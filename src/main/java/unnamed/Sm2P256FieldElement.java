/*
 * Element of the prime field whose modulus is prime, held as an int array in x and computed on
 * through Sm2P256Field and Nat256. Each arithmetic method allocates a result array from Nat256.i
 * and wraps it with the int[] constructor, which stores that array without copying. Binary
 * operations cast their argument to this class, so passing any other ECFieldElement type throws
 * ClassCastException.
 */
package unnamed;

import java.math.BigInteger;

/**
 * SM2 p256 FieldElement
 */
public class Sm2P256FieldElement extends ECFieldElement.AbstractFp {
    /**
     * Field modulus, read from hex as a positive BigInteger; getFieldSize and hashCode both use
     * it.
     */
    public static final BigInteger prime = new BigInteger(1,
            Hex.a("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF"));

    public int[] x;

    public Sm2P256FieldElement(
            BigInteger x) {
        // Only 0 <= x < prime is accepted; null, negative or too-large values reach Thrower.fail.
        if (x == null || x.signum() < 0 || x.compareTo(prime) >= 0) {
            Thrower.fail("x value invalid for SM2P256V1FieldElement");
            throw null;
        }
        this.x = Sm2P256Field.fromBigInteger(x);
    }

    public ECFieldElement divide(ECFieldElement b) {
        // Inverts b into z, then multiplies that inverse by this element, reusing z for the
        // product.
        int[] z = Nat256.i();
        Sm2P256Field.inv(((Sm2P256FieldElement)b).x, z);
        Sm2P256Field.multiply(z, this.x, z);
        return new Sm2P256FieldElement(z);
    }

    public ECFieldElement invert() {
        int[] z = Nat256.i();
        Sm2P256Field.inv(this.x, z);
        return new Sm2P256FieldElement(z);
    }

    public ECFieldElement sqrt() {
        Sm2P256FieldElement x = this;
        int[] x1 = x.x;
        // Returns this element unchanged when either the isZero or the isOne test passes on it.
        if (Nat256.v(x1) || Nat256.t(x1)) {
            return x;
        }

        int[] t1 = Nat256.i();
        Sm2P256Field.square(x1,t1);
        Sm2P256Field.multiply(t1,x1,t1);       //x^3
        int[] t2 = Nat256.i();
        // Exponents of x grow as 3, 15 in t2 and 63 in t3, then 2^12-1 in t1 after the squareN by
        // 6, 2^24-1 in t4, and 2^30-1 back in t1.
        Sm2P256Field.squareN(t1,2,t2);
        Sm2P256Field.multiply(t2,t1,t2);
        int[] t3 = Nat256.i();
        Sm2P256Field.squareN(t2,2,t3);
        Sm2P256Field.multiply(t3,t1,t3);
        Sm2P256Field.squareN(t3,6,t1);
        Sm2P256Field.multiply(t1,t3,t1);
        int[] t4 = Nat256.i();
        Sm2P256Field.squareN(t1,12,t4);
        Sm2P256Field.multiply(t4,t1,t4);
        Sm2P256Field.squareN(t4,6,t1);
        Sm2P256Field.multiply(t1,t3,t1);
        Sm2P256Field.square(t1,t3);

        // Multiplying by x gives t3 = x^(2^31-1); the next two steps give t1 = x^(2^62-1), which
        // is reused twice below.
        Sm2P256Field.multiply(t3,x1,t3);
        Sm2P256Field.squareN(t3,31,t4);
        Sm2P256Field.multiply(t4,t3,t1);
        Sm2P256Field.squareN(t4,32,t4);
        Sm2P256Field.multiply(t4,t1,t4);
        Sm2P256Field.squareN(t4,62,t4);
        Sm2P256Field.multiply(t4,t1,t4);
        Sm2P256Field.squareN(t4,4,t4);
        Sm2P256Field.multiply(t4,t2,t4);
        Sm2P256Field.squareN(t4,32,t4);
        Sm2P256Field.multiply(t4,x1,t4);
        Sm2P256Field.squareN(t4,62,t4);
        // The candidate root left in t4 is squared into t2 for the check below.
        Sm2P256Field.square(t4,t2);

        // Returns null when that square differs from x under the same comparison equals uses, so
        // callers must handle a null result.
        return Nat256.n(x1, t2) ? new Sm2P256FieldElement(t4) : null;
    }

    public boolean equals(
            Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Sm2P256FieldElement)) {
            return false;
        }

        Sm2P256FieldElement o = (Sm2P256FieldElement)other;
        // Elements are compared by their int arrays through Nat256.n, not by identity.
        return Nat256.n(this.x, o.x);
    }

    public int hashCode() {
        return prime.hashCode() ^ Arrays.w(this.x, 0, 8);
    }

    public ECFieldElement square() {
        int[] z = Nat256.i();
        Sm2P256Field.square(this.x, z);
        return new Sm2P256FieldElement(z);
    }

    public boolean isOne() {
        return Nat256.t(this.x);
    }
    public boolean isZero() {
        return Nat256.v(this.x);
    }

    @Override
    public boolean testBitZero() {
        return Nat256.q(this.x, 0) == 1;
    }

    public BigInteger toBigInteger() {
        return Nat256.J(this.x);
    }

    public int getFieldSize() {
        return prime.bitLength();
    }

    public ECFieldElement add(ECFieldElement b) {
        int[] z = Nat256.i();
        Sm2P256Field.add(this.x,((Sm2P256FieldElement) b).x,z);
        return new Sm2P256FieldElement(z);
    }

    public ECFieldElement addOne() {
        int[] z = Nat256.i();
        Sm2P256Field.addOne(this.x,z);
        return new Sm2P256FieldElement(z);
    }

    public ECFieldElement subtract(ECFieldElement b) {
        int[] z = Nat256.i();
        Sm2P256Field.subtract(this.x,((Sm2P256FieldElement) b).x,z);
        return new Sm2P256FieldElement(z);
    }

    public ECFieldElement multiply(ECFieldElement b) {
        int[] z = Nat256.i();
        Sm2P256Field.multiply(this.x, ((Sm2P256FieldElement) b).x, z);
        return new Sm2P256FieldElement(z);
    }

    public ECFieldElement negate() {
        int[] z = Nat256.i();
        Sm2P256Field.negate(this.x,z);
        return new Sm2P256FieldElement(z);
    }

    public Sm2P256FieldElement() {
        this.x = Nat256.i();
    }

    public Sm2P256FieldElement(
            int[] x) {
        // The array is stored as given, not copied, so a caller that later writes to it changes
        // this element.
        this.x = x;
    }



}
