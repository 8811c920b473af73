/*
 * Doubles and adds points on a prime-field curve whose coordinates are kept as Sm2P256FieldElement
 * limbs plus one z coordinate, in the usual Jacobian form where division is deferred. add and
 * doublePoint do the field arithmetic on scratch limb arrays, and twice and twiceOrAdd build on
 * them. Scratch arrays are reused from step to step, so the order of operations in each method
 * decides which values are still live.
 */
package unnamed;

public class EcPointJacobian extends ImageRequest2.PrimeFieldPoint {
    public EcPointJacobian(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
    }

    public EcPointJacobian(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }


    @Override
    public ImageRequest2 twice() {
        // Returns this unchanged for infinity or when y.isOne(). Otherwise the result is the
        // doubled point plus this point.
        if (isInfinity() || y.isOne()) {
            return this;
        }
        return doublePoint().add(this);
    }

    @Override
    public ImageRequest2 doublePoint() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();

        Sm2P256FieldElement Y1 = (Sm2P256FieldElement)y;
        if (Y1.isOne()) {
            return curve.getInfinity();
        }
        Sm2P256FieldElement X1 = (Sm2P256FieldElement)x;
        Sm2P256FieldElement Z1 = (Sm2P256FieldElement)zs[0];
        int[] t1 = Nat256.create();
        int[] t2 = Nat256.create();
        int[] t3 = Nat256.create();
        int[] t4 = Nat256.create();
        // t3 holds Y1 squared and t4 holds Y1 to the fourth power; both feed the later X1·Y1² and
        // Y1⁴ terms.
        Sm2P256Field.square(Y1.limbs, t3);
        Sm2P256Field.square(t3, t4);
        // When Z1.isZero() holds, Z1's limbs are used directly in place of Z1 squared, and the
        // final multiply of Z3 by Z1 is skipped.
        boolean aIsMinus3 = Z1.isZero();
        int[] t5;
        if (aIsMinus3) {
            t5 = Z1.limbs;
        } else {
            t5 = t2;
            Sm2P256Field.square(Z1.limbs, t2);
        }

        // t2 becomes (X1 − t5)(X1 + t5), which addBothTo with reduce32 then scales in place.
        Sm2P256Field.subtract(X1.limbs, t5, t1);
        Sm2P256Field.add(X1.limbs, t5, t2);
        Sm2P256Field.multiply(t2, t1, t2);
        Sm2P256Field.reduce32(Nat256.addBothTo(t2, t2, t2), t2);

        // t3 becomes X1·Y1² shifted up two bits (times four), and t1 becomes Y1⁴ shifted up three
        // bits. reduce32 folds each shift's carry back into the field.
        Sm2P256Field.multiply(t3, X1.limbs, t3);
        Sm2P256Field.reduce32(Nat.shiftUpBits(8, t3, 2, 0), t3);

        Sm2P256Field.reduce32(Nat.shiftUpBitsTo(8, t4, 3, 0, t1), t1);

        // t4 is free once t1 holds its shifted copy, so X3 is built on it as t2² − 2·t3.
        Sm2P256FieldElement X3 = new Sm2P256FieldElement(t4);
        Sm2P256Field.square(t2, X3.limbs);
        Sm2P256Field.subtract(X3.limbs, t3, X3.limbs);
        Sm2P256Field.subtract(X3.limbs, t3, X3.limbs);

        // Y3 takes over t3, and Z3 later takes over t2, only after the last reads of those values.
        // This gives Y3 = (t3 − X3)·t2 − t1 and Z3 = 2·Y1, multiplied by Z1 unless the flag above
        // is set.
        Sm2P256FieldElement Y3 = new Sm2P256FieldElement(t3);
        Sm2P256Field.subtract(t3, X3.limbs, Y3.limbs);
        Sm2P256Field.multiply(Y3.limbs, t2, Y3.limbs);
        Sm2P256Field.subtract(Y3.limbs, t1, Y3.limbs);

        Sm2P256FieldElement Z3 = new Sm2P256FieldElement(t2);
        Sm2P256Field.twice(Y1.limbs, Z3.limbs);
        if (!aIsMinus3) {
            Sm2P256Field.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
        }

        return new EcPointJacobian(curve, X3, Y3, new ECFieldElement[] { Z3 });
    }

    @Override
    public ImageRequest2 twiceOrAdd(ImageRequest2 b) {
        // The same instance goes to twice. An infinite receiver yields b, and b at infinity yields
        // only the doubled point.
        if (this == b) return twice();

        if (isInfinity()) return b;

        if (b.isInfinity()) return doublePoint();

        ECFieldElement thisY = y;
        if (thisY.isOne()) return b;

        return doublePoint().add(b);
    }

    @Override
    public ImageRequest2 add(ImageRequest2 b) {
        // Infinity acts as the identity. The same instance is routed to doublePoint because the
        // general formula's H would be zero.
        if (isInfinity()) return b;

        if (b.isInfinity()) return this;

        if (this == b) return doublePoint();

        ECCurve curve = getCurve();

        Sm2P256FieldElement X1 = (Sm2P256FieldElement)x;
        Sm2P256FieldElement Y1 = (Sm2P256FieldElement)y;
        Sm2P256FieldElement X2 = (Sm2P256FieldElement)b.getRawX();
        Sm2P256FieldElement Y2 = (Sm2P256FieldElement)b.getRawY();
        Sm2P256FieldElement Z1 = (Sm2P256FieldElement)zs[0];
        Sm2P256FieldElement Z2 = (Sm2P256FieldElement)b.getZ(0);

        int[] tt1 = Nat256.createExt();
        int[] t2 = Nat256.create();
        int[] t3 = Nat256.create();
        int[] t4 = Nat256.create();

        // When the isZero flag is set, the other point's x and y are taken unchanged as U2 and S2.
        // Otherwise U2 = Z1²·X2 and S2 = Z1³·Y2, and U1 and S1 are formed the same way with Z2.
        boolean Z1IsOne = Z1.isZero();
        int[] U2, S2;
        if (Z1IsOne) {
            U2 = X2.limbs;
            S2 = Y2.limbs;
        } else {
            S2 = t3;
            Sm2P256Field.square(Z1.limbs, S2);
            U2 = t2;
            Sm2P256Field.multiply(S2, X2.limbs, U2);
            Sm2P256Field.multiply(S2, Z1.limbs, S2);
            Sm2P256Field.multiply(S2, Y2.limbs, S2);
        }

        boolean Z2IsOne = Z2.isZero();
        int[] U1, S1;
        if (Z2IsOne) {
            U1 = X1.limbs;
            S1 = Y1.limbs;
        } else {
            S1 = t4;
            Sm2P256Field.square(Z2.limbs, S1);
            U1 = tt1;
            Sm2P256Field.multiply(S1, X1.limbs, U1);
            Sm2P256Field.multiply(S1, Z2.limbs, S1);
            Sm2P256Field.multiply(S1, Y1.limbs, S1);
        }

        int[] H = Nat256.create();
        Sm2P256Field.subtract(U1, U2, H);

        int[] R1 = t2;
        Sm2P256Field.subtract(S1, S2, R1);

        // H = U1 − U2 and R1 = S1 − S2. A zero H with a zero R1 means both inputs are the same
        // point, so it is doubled. A zero H alone means the points are opposite, and the sum is
        // infinity.
        if (Nat256.isZero(H)) {
            if (Nat256.isZero(R1)) {
                return doublePoint();
            }
            return curve.getInfinity();
        }

        int[] HSq = t3;
        Sm2P256Field.square(H, HSq);

        int[] G = Nat256.create();
        Sm2P256Field.multiply(HSq, H, G);
        Sm2P256Field.multiply(HSq, U1, HSq);
        Sm2P256Field.negate(G, G);

        // S1 is consumed into tt1 here before t4, which may hold S1, is reused for X3. Likewise U2
        // and S2 were read before t2 and t3 were overwritten with R1 and HSq.
        Nat256.mul(S1, G, tt1);
        Sm2P256Field.reduce32(Nat256.addBothTo(HSq, HSq, G), G);

        Sm2P256FieldElement X3 = new Sm2P256FieldElement(t4);
        Sm2P256Field.square(R1, X3.limbs);
        Sm2P256Field.subtract(X3.limbs, G, X3.limbs);

        Sm2P256FieldElement Y3 = new Sm2P256FieldElement(G);
        Sm2P256Field.subtract(HSq, X3.limbs, Y3.limbs);
        Sm2P256Field.multiplyAddToExt(Y3.limbs, R1, tt1);
        Sm2P256Field.reduce(tt1, Y3.limbs);

        // Z3 is H multiplied by each input z whose flag is not set, so two unflagged inputs give
        // H·Z1·Z2.
        Sm2P256FieldElement Z3 = new Sm2P256FieldElement(H);
        if (!Z1IsOne) {
            Sm2P256Field.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
        }
        if (!Z2IsOne) {
            Sm2P256Field.multiply(Z3.limbs, Z2.limbs, Z3.limbs);
        }

        ECFieldElement[] zs = new ECFieldElement[] { Z3 };

        return new EcPointJacobian(curve, X3, Y3, zs);
    }

    @Override
    public ImageRequest2 copy(){
        return new EcPointJacobian(null, getAffineX(), getAffineY());
    }

    @Override
    public ImageRequest2 normalize(){
        if (isInfinity()) {
            return this;
        } return new EcPointJacobian(curve, x, y.negate(), zs);
    }
}
