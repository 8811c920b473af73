/*
 * Group operations on curve points held as x, y and one z coordinate (zs[0]), each returning a new
 * point instead of changing this one. A point with x equal to zero gets its own handling in every
 * operation, and when z is one, multiplications are skipped throughout. doubleAndAdd and add fall
 * back on twice and on each other when their direct formulas do not apply, and add also uses
 * normalize and getTangentSlope when b has x = 0.
 */
package unnamed;

/**
 * ProjectiveCurvePoint class.  Implements shared logic for EC curve point types in the
 * projective coordinate system.
 */
public class ProjectiveCurvePoint extends ImageRequest2.Base {
    public ProjectiveCurvePoint(
            Curve curve,
            ECFieldElement x,
            ECFieldElement y) {
        super(curve, x, y);
    }

    public ProjectiveCurvePoint(
            Curve curve,
            ECFieldElement x,
            ECFieldElement y,
            ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    public ImageRequest2 twice() {
        if (this.isInfinity()) {
            return this;
        }

        Curve curve = getCurve();

        ECFieldElement X1 = x;
        // A point with x = 0 doubles to infinity.
        if (X1.isZero()) {
            return curve.getInfinity();
        }

        ECFieldElement Y1 = y, Z1 = zs[0];
        boolean Z1IsOne = Z1.isOne();

        // When Z1 is one, Y1*Z1 and Z1^2 reduce to Y1 and Z1, which saves two field operations.
        ECFieldElement Y1Z1 = Z1IsOne ? Y1 : Y1.multiply(Z1);
        ECFieldElement Z1Sq = Z1IsOne ? Z1 : Z1.square();

        // U = Y1^2 + Y1*Z1 + Z1^2. When U is zero, the double has x = 0 and is returned as (0, 1)
        // with no z array passed.
        ECFieldElement U = Y1.square().add(Y1Z1).add(Z1Sq);
        if (U.isZero()) {
            return new ProjectiveCurvePoint(curve, U, curve.getField().getOne());
        }

        ECFieldElement USq = U.square();
        ECFieldElement UZ1Sq = Z1IsOne ? U : U.multiply(Z1Sq);

        ECFieldElement SZ1 = Z1IsOne ? X1 : X1.multiply(Z1);
        ECFieldElement T = SZ1.combineTwo(U, Y1Z1).add(USq).add(UZ1Sq);

        // The result is (U^2, T, U*Z1^2).
        return new ProjectiveCurvePoint(curve, USq, T, new ECFieldElement[]{UZ1Sq});
    }

    /*
     * Computes 2 * this + b, with a direct formula when b is affine and not at x = 0.
     */
    @Override
    public ImageRequest2 doubleAndAdd(ImageRequest2 b) {
        if (this.isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return twice();
        }

        Curve curve = getCurve();

        ECFieldElement X1 = x;
        if (X1.isZero()) {
            return b;
        }

        ECFieldElement X2 = b.getXCoord(), Z2 = b.getZCoord(0);
        // The direct formula needs b with nonzero x and z equal to one; any other b is handled as
        // twice() followed by add.
        if (X2.isZero() || !Z2.isOne()) {
            return twice().add(b);
        }

        ECFieldElement Y1 = y, Z1 = zs[0];
        ECFieldElement Y2 = b.getYCoord();

        ECFieldElement X1Sq = X1.square();
        ECFieldElement Y1Sq = Y1.square();
        ECFieldElement Z1Sq = Z1.square();
        ECFieldElement Y1Z1 = Y1.multiply(Z1);

        ECFieldElement T = Z1Sq.add(Y1Sq).add(Y1Z1);
        ECFieldElement A = Y2.multiply(Z1Sq).add(Y1Sq).combine(T, X1Sq, Z1Sq);
        ECFieldElement X2Z1Sq = X2.multiply(Z1Sq);
        ECFieldElement B = X2Z1Sq.add(T).square();

        // With B zero, a zero A returns b.twice() and any other A returns infinity.
        if (B.isZero()) {
            if (A.isZero()) {
                return b.twice();
            }
            return curve.getInfinity();
        }
        // A zero A gives a result with x = 0, returned as (0, 1).
        if (A.isZero()) {
            return new ProjectiveCurvePoint(curve, A, curve.getField().getOne());
        }

        ECFieldElement X3 = A.square().multiply(X2Z1Sq);
        ECFieldElement Z3 = A.multiply(B).multiply(Z1Sq);
        ECFieldElement Y3 = A.add(B).square().combine(T, Y2.addOne(), Z3);

        return new ProjectiveCurvePoint(curve, X3, Y3, new ECFieldElement[]{Z3});
    }

    @Override
    public ImageRequest2 add(ImageRequest2 b) {
        if (this.isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }

        Curve curve = getCurve();

        ECFieldElement X1 = x, X2 = b.getXCoord();
        // When this point has x = 0, the operands are swapped so that b is the x = 0 point; if
        // both have x = 0, the sum is infinity.
        if (X1.isZero()) {
            if (X2.isZero()) {
                return curve.getInfinity();
            }
            return b.add(this);
        }

        ECFieldElement Y1 = y, Z1 = zs[0];
        ECFieldElement Y2 = b.getYCoord(), Z2 = b.getZCoord(0);

        boolean Z1IsOne = Z1.isOne();
        ECFieldElement U2, S2;
        // Each side is multiplied by the other point's z so both share a common z. X1 is
        // overwritten below, and B and A*X1 use the scaled value.
        if (!Z1IsOne)
        {
            U2 = X2.multiply(Z1);
            S2 = Y2.multiply(Z1);
        }
        else
        {
            U2 = X2;
            S2 = Y2;
        }

        boolean Z2IsOne = Z2.isOne();
        ECFieldElement S1;
        if (!Z2IsOne)
        {
            X1 = X1.multiply(Z2);
            S1 = Y1.multiply(Z2);
        }
        else
        {
            S1 = Y1;
        }

        ECFieldElement A = S1.add(S2);
        ECFieldElement B = X1.add(U2);

        // B zero means equal scaled x. If A is also zero the points are the same and the sum is
        // twice(); otherwise the result is infinity.
        if (B.isZero()) {
            if (A.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }

        ECFieldElement X3, Y3, Z3;

        if (X2.isZero())
        {
            // b lies at x = 0: work from the normalized form of this point
            ImageRequest2 p = normalize();
            ECFieldElement X = p.getAffineX(), Y = p.getTangentSlope();
            // Affine formulas built from this point's x and tangent slope, so the result gets z =
            // 1.
            ECFieldElement L = Y.add(Y2).divide(X);
            X3 = L.square().add(L).add(X).addOne();
            if (X3.isZero())
            {
                return new ProjectiveCurvePoint(curve, X3, curve.getField().getOne());
            }
            Y3 = L.multiply(X.add(X3)).add(X3).add(Y).divide(X3).add(X3);
            Z3 = curve.getFieldElement(BigIntegerConstants.ONE);
        }
        else
        {
            // General case: X3 = (A*X1)*(A*U2), and Z3 = A*B^2 multiplied by each z that is not
            // one.
            ECFieldElement B2 = B.square();
            ECFieldElement AU1 = A.multiply(X1);
            ECFieldElement AU2 = A.multiply(U2);
            X3 = AU1.multiply(AU2);
            if (X3.isZero())
            {
                return new ProjectiveCurvePoint(curve, X3, curve.getField().getOne());
            }
            Z3 = A.multiply(B2);
            if (!Z2IsOne)
            {
                Z3 = Z3.multiply(Z2);
            }
            // Y3 is taken from Z3 before Z1 is folded in, so moving the Z1 multiplication above
            // this line changes Y3.
            Y3 = AU2.add(B2).combineTwo(Z3, Y1.add(Z1));
            if (!Z1IsOne)
            {
                Z3 = Z3.multiply(Z1);
            }
        }

        return new ProjectiveCurvePoint(curve, X3, Y3, new ECFieldElement[]{Z3});
    }

    @Override
    public ImageRequest2 detach() {
        // The copy has no curve attached and is built from the raw x and y only.
        return new ProjectiveCurvePoint(null, getRawX(), getRawY());
    }

    @Override
    public boolean isYOddBit() {
        ECFieldElement X = getXCoord();
        if (X.isZero())
        {
            return false;
        }

        // x = 0 gives false; otherwise the result is whether the lowest bits of y and x differ.
        return getYCoord().lowestBit() != X.lowestBit();
    }

    @Override
    public ECFieldElement getTangentSlope() {
        ECFieldElement X1 = x, Y1 = y;
        // Infinity or x = 0 returns y unchanged; otherwise the result is (Y + X) * X, divided by z
        // unless z is one.
        if (isInfinity() || X1.isZero()) {
            return Y1;
        }
        ECFieldElement X1Y1 = Y1.add(X1);
        ECFieldElement X1Y1X1 = X1Y1.multiply(X1);
        ECFieldElement T = zs[0];
        if (!T.isOne()) {
            return X1Y1X1.divide(T);
        }
        return X1Y1X1;
    }

    @Override
    public ImageRequest2 negate() {
        if (isInfinity())
        {
            return this;
        }

        ECFieldElement X = x;
        if (X.isZero())
        {
            return this;
        }

        ECFieldElement Y = y, Z = zs[0];
        // Negation adds z to y and keeps x and z; infinity and x = 0 points are returned as their
        // own negation.
        return new ProjectiveCurvePoint(curve, X, Y.add(Z), new ECFieldElement[]{Z});
    }
}
