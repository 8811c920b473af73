/*
 * Implements point arithmetic on a binary-field curve whose points are kept as X, L and one Z in
 * zs[0], with the y field holding L rather than an affine y. add works on raw long arrays through
 * SecT571Field and Nat576 and needs both operands to use SecT571FieldElement. addDoubled, twice
 * and negate use generic ECFieldElement operations. Infinity and points with a zero x are handled
 * before any formula, and a result whose x is zero is built with the curve's B as its y.
 * getYCoordinate and getCompressionY translate the stored L back for callers.
 */
package unnamed;

public class ProjectivePoint extends ECPoint.AbstractF2m {
    /**
     * Builds a point without an explicit z array; add, twice and addDoubled use it for results
     * whose x is zero, and detach uses it for an affine copy.
     */
    public ProjectivePoint(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
    }

    @Override
    public ECPoint add(ECPoint other) {
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        SecT571FieldElement x1 = (SecT571FieldElement) this.x;
        SecT571FieldElement x2 = (SecT571FieldElement) other.getRawXCoord();
        // With a zero x here, swapping the operands sends the work to the zero-x branch below; two
        // zero-x points sum to infinity.
        if (x1.isZero()) {
            return x2.isZero() ? curve.getInfinity() : other.add(this);
        }
        SecT571FieldElement l1 = (SecT571FieldElement) this.y;
        SecT571FieldElement z1 = (SecT571FieldElement) this.zs[0];
        SecT571FieldElement l2 = (SecT571FieldElement) other.getRawYCoord();
        SecT571FieldElement z2 = (SecT571FieldElement) other.getZCoord(0);
        long[] t1 = Nat576.create();
        long[] t2 = Nat576.create();
        long[] t3 = Nat576.create();
        long[] t4 = Nat576.create();
        boolean z1IsOne = z1.isOne();
        long[] z2Precomp = null;
        // Precomputed multiplicands are only needed for coordinates not in affine form
        long[] z1Precomp = z1IsOne ? null : SecT571Field.precompMultiplicand(z1.x);
        long[] u2;
        long[] s2;
        // U2 = X2·Z1 and S2 = L2·Z1; when Z1 is one the raw arrays are used without copying.
        if (z1Precomp == null) {
            u2 = x2.x;
            s2 = l2.x;
        } else {
            SecT571Field.multiplyPrecomp(x2.x, z1Precomp, t2);
            SecT571Field.multiplyPrecomp(l2.x, z1Precomp, t4);
            u2 = t2;
            s2 = t4;
        }
        if (!z2.isOne()) {
            z2Precomp = SecT571Field.precompMultiplicand(z2.x);
        }
        long[] u1 = x1.x;
        long[] s1;
        // Likewise U1 = X1·Z2 and S1 = L1·Z2, scaled only when Z2 is not one.
        if (z2Precomp == null) {
            s1 = l1.x;
        } else {
            SecT571Field.multiplyPrecomp(u1, z2Precomp, t1);
            SecT571Field.multiplyPrecomp(l1.x, z2Precomp, t3);
            u1 = t1;
            s1 = t3;
        }
        // t3 = S1 + S2 and t4 = U1 + U2, field additions of the cross-scaled values.
        SecT571Field.add(s1, s2, t3);
        SecT571Field.add(u1, u2, t4);
        // Equal scaled x values mean either the same point, when the L values also agree, so
        // doubling is used, or its negation, so the sum is infinity.
        if (Nat576.isZero(t4)) {
            return Nat576.isZero(t3) ? twice() : curve.getInfinity();
        }
        SecT571FieldElement x3;
        SecT571FieldElement l3;
        SecT571FieldElement z3;
        // When other has a zero x its raw y is used as given: this point is normalized, λ = (y1 +
        // y2) / x1, x3 = λ² + λ + x1, and the result is affine with z3 one.
        if (x2.isZero()) {
            ECPoint normalized = normalize();
            SecT571FieldElement normalizedX = (SecT571FieldElement) normalized.getXCoord();
            ECFieldElement normalizedY = normalized.getYCoordinate();
            ECFieldElement lambda = normalizedY.add(l2).divide(normalizedX);
            x3 = (SecT571FieldElement) lambda.square().add(lambda).add(normalizedX);
            if (x3.isZero()) {
                return new ProjectivePoint(curve, x3, curve.getB());
            }
            l3 = (SecT571FieldElement) lambda.multiply(normalizedX.add(x3)).add(x3).add(normalizedY).divide(x3).add(x3);
            z3 = (SecT571FieldElement) curve.fromBigInteger(ECConstants.ONE);
        } else {
            // General case: t4 becomes (U1 + U2)², B = S1 + S2 is precomputed, t1 = U1·B, t2 =
            // U2·B and x3 = t1·t2.
            SecT571Field.square(t4, t4);
            long[] bPrecomp = SecT571Field.precompMultiplicand(t3);
            SecT571Field.multiplyPrecomp(u1, bPrecomp, t1);
            SecT571Field.multiplyPrecomp(u2, bPrecomp, t2);
            x3 = new SecT571FieldElement(t1);
            SecT571Field.multiply(t1, t2, x3.x);
            if (x3.isZero()) {
                return new ProjectivePoint(curve, x3, curve.getB());
            }
            // z3 = (U1 + U2)²·B is scaled by Z2 here but by Z1 only after L3 is built, because L3
            // needs z3 without the Z1 factor.
            z3 = new SecT571FieldElement(t3);
            SecT571Field.multiplyPrecomp(t4, bPrecomp, z3.x);
            if (z2Precomp != null) {
                long[] z3x = z3.x;
                SecT571Field.multiplyPrecomp(z3x, z2Precomp, z3x);
            }
            // L3 = (t2 + (U1 + U2)²)² + (L1 + Z1)·z3 is summed in the double-width ext array and
            // reduced once into a fresh element.
            long[] ext = Nat576.createExt();
            SecT571Field.add(t2, t4, t4);
            SecT571Field.squareAddToExt(t4, ext);
            SecT571Field.add(l1.x, z1.x, t4);
            SecT571Field.multiplyAddToExt(t4, z3.x, ext);
            l3 = new SecT571FieldElement(t4);
            SecT571Field.reduce(ext, l3.x);
            if (z1Precomp != null) {
                long[] z3x = z3.x;
                SecT571Field.multiplyPrecomp(z3x, z1Precomp, z3x);
            }
        }
        return new ProjectivePoint(curve, x3, l3, new ECFieldElement[]{z3});
    }

    /**
     * Computes 2·this + other in one pass when other has a nonzero x and a Z of one; every other
     * case falls back to twice().add(other).
     */
    @Override
    public ECPoint addDoubled(ECPoint other) {
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return twice();
        }
        ECCurve curve = getCurve();
        ECFieldElement x1 = this.x;
        // A zero-x point doubles to infinity (see twice), so the sum is just other.
        if (x1.isZero()) {
            return other;
        }
        ECFieldElement x2 = other.getRawXCoord();
        ECFieldElement z2 = other.getZCoord(0);
        if (!x2.isZero() && z2.isOne()) {
            ECFieldElement l1 = this.y;
            ECFieldElement z1 = this.zs[0];
            ECFieldElement l2 = other.getRawYCoord();
            ECFieldElement x1Sq = x1.square();
            ECFieldElement l1Sq = l1.square();
            ECFieldElement z1Sq = z1.square();
            ECFieldElement t = l1Sq.add(l1.multiply(z1));
            ECFieldElement l2PlusOne = l2.addOne();
            // With t = L1² + L1·Z1, a = ((L2 + 1)·Z1² + L1²)·t + X1²·Z1², and b below is (X2·Z1² +
            // t)².
            ECFieldElement a = l2PlusOne.multiply(z1Sq).add(l1Sq).multiplyPlusProduct(t, x1Sq, z1Sq);
            ECFieldElement x2Z1Sq = x2.multiply(z1Sq);
            ECFieldElement b = x2Z1Sq.add(t).square();
            // A zero b means other shares its x with 2·this: a zero a then means other equals
            // 2·this, giving 2·other, and otherwise the sum is infinity.
            if (b.isZero()) {
                return a.isZero() ? other.twice() : curve.getInfinity();
            }
            if (a.isZero()) {
                return new ProjectivePoint(curve, a, curve.getB());
            }
            // x3 = a²·X2·Z1², z3 = a·b·Z1², and L3 = (a + b)²·t + (L2 + 1)·z3.
            ECFieldElement x3 = a.square().multiply(x2Z1Sq);
            ECFieldElement z3 = a.multiply(b).multiply(z1Sq);
            return new ProjectivePoint(curve, x3, a.add(b).square().multiplyPlusProduct(t, l2PlusOne, z3), new ECFieldElement[]{z3});
        }
        return twice().add(other);
    }

    /**
     * Copies the affine coordinates onto a point with a null curve.
     */
    @Override
    public ECPoint detach() {
        return new ProjectivePoint(null, getAffineXCoord(), getAffineYCoord());
    }

    /**
     * Returns y = (L + X)·X, divided by Z when Z is not one; for infinity or a zero x the stored L
     * is returned as is.
     */
    @Override
    public ECFieldElement getYCoordinate() {
        ECFieldElement x = this.x;
        ECFieldElement l = this.y;
        if (!isInfinity() && !x.isZero()) {
            ECFieldElement y = l.add(x).multiply(x);
            ECFieldElement z = this.zs[0];
            if (!z.isOne()) {
                return y.divide(z);
            }
            return y;
        }
        return l;
    }

    /**
     * A zero x always gives false; otherwise the result is whether the lowest bits of raw L and
     * raw X differ.
     */
    @Override
    public boolean getCompressionY() {
        ECFieldElement x = getRawXCoord();
        if (x.isZero()) {
            return false;
        }
        return getRawYCoord().testBitZero() != x.testBitZero();
    }

    /**
     * Negation keeps X and Z and replaces L with L + Z; infinity and zero-x points are returned
     * unchanged.
     */
    @Override
    public ECPoint negate() {
        if (!isInfinity()) {
            ECFieldElement x = this.x;
            if (!x.isZero()) {
                ECFieldElement l = this.y;
                ECFieldElement z = this.zs[0];
                return new ProjectivePoint(this.curve, x, l.add(z), new ECFieldElement[]{z});
            }
        }
        return this;
    }

    /**
     * Infinity doubles to itself and a zero-x point doubles to infinity.
     */
    @Override
    public ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        ECFieldElement x1 = this.x;
        if (x1.isZero()) {
            return curve.getInfinity();
        }
        ECFieldElement l1 = this.y;
        ECFieldElement z1 = this.zs[0];
        boolean z1IsOne = z1.isOne();
        ECFieldElement z1Sq = z1IsOne ? z1 : z1.square();
        // t = L1² + L1·Z1, which reduces to L1² + L1 when Z1 is one; a zero t means the doubled
        // point has a zero x.
        ECFieldElement t = z1IsOne ? l1.square().add(l1) : l1.add(z1).multiply(l1);
        if (t.isZero()) {
            return new ProjectivePoint(curve, t, curve.getB());
        }
        // X3 = t², Z3 = t·Z1², and L3 = (L1 + X1)²·((L1 + X1)² + t + Z1²) + Z1⁴ + X3 + Z3.
        ECFieldElement x3 = t.square();
        ECFieldElement z3 = z1IsOne ? t : t.multiply(z1Sq);
        ECFieldElement t2 = l1.add(x1).square();
        ECFieldElement z1Pow4 = z1IsOne ? z1 : z1Sq.square();
        ECFieldElement l3 = t2.add(t).add(z1Sq).multiply(t2).add(z1Pow4).add(x3).add(z3);
        return new ProjectivePoint(curve, x3, l3, new ECFieldElement[]{z3});
    }

    public ProjectivePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }
}
