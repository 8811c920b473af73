/*
 * Point arithmetic over a 160-bit prime field in Jacobian coordinates, where (X, Y, Z) stands for
 * the affine point (X/Z², Y/Z³). twice and add work on raw int[] words through Field160 and
 * UInt160 and reuse scratch arrays heavily, so each value must be consumed before its array is
 * overwritten. twicePlus and threeTimes are composed from these two methods.
 */
package unnamed;

public class Prime160Point extends CurvePoint.PrimePoint {
    public Prime160Point(CurveBase curve, FieldValue x, FieldValue y) {
        super(curve, x, y);
    }

    public Prime160Point(CurveBase curve, FieldValue x, FieldValue y, FieldValue[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    public CurvePoint twicePlus(CurvePoint b) {
        // This is reference equality only; an equal but distinct b goes through twice().add(b),
        // which still gives the right result.
        if (this == b) {
            return threeTimes();
        }
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return twice();
        }
        // When y is 0, 2P is infinity, so 2P + b is just b.
        if (y.isZero()) {
            return b;
        }

        return twice().add(b);
    }

    @Override
    public CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }

        CurveBase curve = getCurve();

        Field160Element Y1 = (Field160Element) y;
        if (Y1.isZero()) {
            // Doubling a point with Y == 0 gives the point at infinity
            return curve.infinity();
        }

        Field160Element X1 = (Field160Element) x;
        Field160Element Z1 = (Field160Element) zs[0];

        int[] t1 = UInt160.create();
        int[] t2 = UInt160.create();

        int[] Y1Squared = UInt160.create();
        Field160.square(Y1.words, Y1Squared);

        int[] T = UInt160.create();
        Field160.square(Y1Squared, T);
        // When Z1 is one, Z1² equals Z1, so the squaring is skipped and Z1.words is only read.
        boolean Z1IsOne = Z1.isOne();
        int[] Z1Squared = Z1.words;
        if (!Z1IsOne) {
            Z1Squared = t2;
            Field160.square(Z1.words, Z1Squared);
        }

        // M = 3(X1 − Z1²)(X1 + Z1²) = 3(X1² − Z1⁴), which is 3X1² + aZ1⁴ for a = −3. addBothTo
        // triples t2, and reduce32 folds the carry back in.
        int[] M = t1;
        Field160.subtract(X1.words, Z1Squared, M);
        Field160.add(X1.words, Z1Squared, t2);
        Field160.multiply(t2, M, t2);
        Field160.reduce32(UInt160.addBothTo(t2, t2, t2), t2);

        // S = 4·X1·Y1², the 2-bit shift multiplying by 4. It overwrites Y1Squared, which is no
        // longer needed.
        int[] S = Y1Squared;
        Field160.multiply(Y1Squared, X1.words, S);
        Field160.reduce32(UIntArrays.shiftUpBits(5, S, 2, 0), S);

        // U = 8·Y1⁴ from a 3-bit shift of T. t1 is free again because M has already been folded
        // into t2.
        int[] U = t1;
        Field160.reduce32(UIntArrays.shiftUpBitsInto(5, T, 3, 0, U), U);

        // X3 = M² − 2S. It takes over T's array, so U must be derived from T before this step.
        Field160Element X3 = new Field160Element(T);
        Field160.square(t2, X3.words);
        int[] X3g = X3.words;
        Field160.subtract(X3g, S, X3g);
        int[] X3g1 = X3.words;
        Field160.subtract(X3g1, S, X3g1);

        Field160Element Y3 = new Field160Element(S);
        Field160.subtract(S, X3.words, Y3.words);
        int[] Y3g = Y3.words;
        Field160.multiply(Y3g, t2, Y3g);
        int[] Y3g1 = Y3.words;
        Field160.subtract(Y3g1, U, Y3g1);

        // Z3 = 2·Y1·Z1 overwrites t2, which holds M, so it must come after Y3 is complete.
        Field160Element Z3 = new Field160Element(t2);
        Field160.twice(Y1.words, Z3.words);
        if (!Z1IsOne) {
            int[] Z3g = Z3.words;
            Field160.multiply(Z3g, Z1.words, Z3g);
        }

        return new Prime160Point(curve, X3, Y3, new FieldValue[]{Z3});
    }

    @Override
    public CurvePoint add(CurvePoint b) {
        if (this.isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        if (this == b) {
            return this.twice();
        }

        CurveBase curve = getCurve();

        Field160Element X1 = (Field160Element) x;
        Field160Element Y1 = (Field160Element) y;
        Field160Element X2 = (Field160Element) b.rawX();
        Field160Element Y2 = (Field160Element) b.rawY();
        Field160Element Z1 = (Field160Element) zs[0];
        Field160Element Z2 = (Field160Element) b.zCoord(0);

        int[] tt1 = UInt160.createExt();
        int[] t2 = UInt160.create();
        int[] t3 = UInt160.create();
        int[] t4 = UInt160.create();

        // Scales b to this point's Z as X2·Z1² and Y2·Z1³, or uses b's words directly when Z1 is
        // one.
        boolean Z1IsOne = Z1.isOne();
        int[] X2A = X2.words;
        int[] Y2A = Y2.words;
        if (!Z1IsOne) {
            Field160.square(Z1.words, t3);
            Field160.multiply(t3, X2A, t2);
            Field160.multiply(t3, Z1.words, t3);
            Field160.multiply(t3, Y2A, t3);
            X2A = t2;
            Y2A = t3;
        }

        // The matching step gives X1·Z2² and Y1·Z2³, so both points then share the denominator
        // Z1²Z2² and can be compared directly.
        boolean Z2IsOne = Z2.isOne();
        int[] X1A = X1.words;
        int[] Y1A = Y1.words;
        if (!Z2IsOne) {
            Field160.square(Z2.words, t4);
            Field160.multiply(t4, X1A, tt1);
            Field160.multiply(t4, Z2.words, t4);
            Field160.multiply(t4, Y1A, t4);
            X1A = tt1;
            Y1A = t4;
        }

        int[] A = UInt160.create();
        Field160.subtract(X1A, X2A, A);
        int[] B = t2;
        Field160.subtract(Y1A, Y2A, B);

        // A = 0 means the x values are equal. With B = 0 the points are equal and are doubled;
        // otherwise they are inverses and the sum is infinity.
        if (UInt160.isZero(A)) {
            if (UInt160.isZero(B)) {
                return this.twice();
            }

            return curve.infinity();
        }

        // A2 becomes V = A²·X1A and B2 becomes −A³. X1A is read here for the last time, which is
        // what lets tt1 then take the wide product Y1A·(−A³).
        int[] A2 = t3;
        Field160.square(A, A2);
        int[] B2 = UInt160.create();
        Field160.multiply(A2, A, B2);
        Field160.multiply(A2, X1A, A2);
        Field160.negate(B2, B2);
        UInt160.mul(Y1A, B2, tt1);
        // B2 = 2V − A³, so X3 = B² − 2V + A³.
        Field160.reduce32(UInt160.addBothTo(A2, A2, B2), B2);

        Field160Element X3 = new Field160Element(t4);
        Field160.square(B, X3.words);
        int[] X3g = X3.words;
        Field160.subtract(X3g, B2, X3g);

        // Y3 = B(V − X3) − Y1A·A³. It is accumulated in the double-width tt1 and reduced once.
        Field160Element Y3 = new Field160Element(B2);
        Field160.subtract(A2, X3.words, Y3.words);
        Field160.multiplyAddToExt(Y3.words, B, tt1);
        Field160.reduce(tt1, Y3.words);

        // Z3 = A·Z1·Z2, with each factor skipped when its Z is one.
        Field160Element Z3 = new Field160Element(A);
        if (!Z1IsOne) {
            int[] Z3g = Z3.words;
            Field160.multiply(Z3g, Z1.words, Z3g);
        }
        if (!Z2IsOne) {
            int[] Z3g = Z3.words;
            Field160.multiply(Z3g, Z2.words, Z3g);
        }

        FieldValue[] Z3Array = {Z3,};

        return new Prime160Point(curve, X3, Y3, Z3Array);
    }

    @Override
    public CurvePoint threeTimes() {
        // When y is 0, 2P is infinity, so 3P equals P.
        if (isInfinity() || y.isZero()) {
            return this;
        }

        return twice().add(this);
    }

    @Override
    public CurvePoint detach() {
        return new Prime160Point(null, affineX(), affineY());
    }

    @Override
    public CurvePoint negate() {
        if (this.isInfinity()) {
            return this;
        }

        return new Prime160Point(curve, x, this.y.negate(), zs);
    }
}
