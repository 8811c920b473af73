/*
 * Arithmetic on curve points stored in Jacobian coordinates (X, Y, Z) over a 384-bit field. Each
 * coordinate is held as twelve 32-bit words in a P384FieldElement, and Z is kept in zs[0].
 * doublePoint and addPoint do the word-level field work and skip multiplications when a Z equals
 * one. timesTwo and subtractPoint are built from those two, and negatePoint flips the sign of Y.
 */
package unnamed;

public class JacobianPoint extends ImageRequest2.Base {

    public JacobianPoint(EllipticCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
    }

    public JacobianPoint(EllipticCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    public ImageRequest2 timesTwo() {
        // Returns the double of this point added to itself, i.e. 3P. When Y is zero, 2P is
        // infinity, so 3P equals this point.
        if (this.isInfinity() || y.isZero()) {
            return this;
        }
        return doublePoint().addPoint(this);
    }

    @Override
    public ImageRequest2 doublePoint() {
        if (this.isInfinity()) {
            return this;
        }
        EllipticCurve curve = this.getCurve();
        P384FieldElement y = (P384FieldElement) this.y;
        // A zero Y means the point has order two, so its double is the point at infinity.
        if (y.isZero()) {
            return curve.getInfinity();
        }
        P384FieldElement x = (P384FieldElement) this.x;
        P384FieldElement z = (P384FieldElement) zs[0];
        int[] tempSpace = WordArith.create(12);
        int[] aSquared = WordArith.create(12);
        int[] b4 = WordArith.create(12);
        P384Field.square(y.words, b4);
        int[] x0Squared = WordArith.create(12);
        P384Field.square(b4, x0Squared);

        // With Z = 1, Z² is also 1, so Z's own words are used in place of Z² and one squaring is
        // saved.
        boolean zIsOne = z.isOne();
        int[] s = z.words;
        if (!zIsOne) {
            P384Field.square(s, aSquared);
            s = aSquared;
        }

        // M = 3(X − Z²)(X + Z²): addBothTo adds the product to itself twice more, and reduce32
        // folds the carry back in.
        P384Field.subtract(x.words, s, tempSpace);
        P384Field.add(x.words, s, aSquared);
        P384Field.multiply(aSquared, tempSpace, aSquared);
        P384Field.reduce32(WordArith.addBothTo(12, aSquared, aSquared, aSquared), aSquared);

        // S = 4XY² and T = 8Y⁴ come from shifting XY² up two bits and Y⁴ up three.
        P384Field.multiply(b4, x.words, b4);
        P384Field.reduce32(WordArith.shiftUpBits(12, b4, 2, 0), b4);

        P384Field.reduce32(WordArith.shiftUpBitsTo(12, x0Squared, 3, 0, tempSpace), tempSpace);

        // X' = M² − 2S, then Y' = M(S − X') − T and Z' = 2YZ, with the last multiply skipped when
        // Z is one.
        P384FieldElement nx = new P384FieldElement(x0Squared);
        P384Field.square(aSquared, nx.words);
        P384Field.subtract(nx.words, b4, nx.words);
        P384Field.subtract(nx.words, b4, nx.words);

        P384FieldElement ny = new P384FieldElement(b4);
        P384Field.subtract(b4, nx.words, ny.words);
        P384Field.multiply(ny.words, aSquared, ny.words);
        P384Field.subtract(ny.words, tempSpace, ny.words);

        P384FieldElement nz = new P384FieldElement(aSquared);
        P384Field.twice(y.words, nz.words);
        if (!zIsOne) {
            P384Field.multiply(nz.words, z.words, nz.words);
        }

        return new JacobianPoint(curve, (ECFieldElement) nx, (ECFieldElement) ny, new ECFieldElement[]{nz});
    }

    /**
     * Computes 2·this + imgReq. The same object gives 3P via timesTwo, an infinite argument gives
     * just the double, and a zero Y makes the double infinite, so imgReq is returned.
     */
    @Override
    public ImageRequest2 subtractPoint(
            final ImageRequest2 imgReq
    ) {
        if (this == imgReq) {
            return timesTwo();
        }
        if (this.isInfinity()) {
            return imgReq;
        }
        if (imgReq.isInfinity()) {
            return doublePoint();
        }
        if (y.isZero()) {
            return imgReq;
        }
        return doublePoint().addPoint(imgReq);
    }

    @Override
    public ImageRequest2 addPoint(
            final ImageRequest2 imgReq
    ) {
        if (this.isInfinity()) {
            return imgReq;
        }
        if (imgReq.isInfinity()) {
            return this;
        }
        if (this == imgReq) {
            return doublePoint();
        }

        EllipticCurve curve = this.getCurve();

        // y1 holds this point's X and z1 its Y; x1 and y2 hold the other point's X and Y;
        // z1Squared and z2Squared hold the two Z values.
        P384FieldElement y1 = (P384FieldElement) x;
        P384FieldElement z1 = (P384FieldElement) y;
        P384FieldElement x1 = (P384FieldElement) imgReq.getRawXCoord();
        P384FieldElement y2 = (P384FieldElement) imgReq.getRawYCoord();
        P384FieldElement z1Squared = (P384FieldElement) zs[0];
        P384FieldElement z2Squared = (P384FieldElement) imgReq.getZCoord(0);

        int[] tempSpace = WordArith.create(24);
        int[] tempSpace2 = WordArith.create(24);
        int[] u1 = WordArith.create(12);
        int[] u2 = WordArith.create(12);

        boolean z1IsOne = z1Squared.isOne();
        int[] n;
        int[] x1z2Squared;
        // With this Z at one, the other point's X and Y are used unscaled. Otherwise n = X2·Z1²
        // and x1z2Squared = Y2·Z1³.
        if (z1IsOne) {
            n = x1.words;
            x1z2Squared = y2.words;
        } else {
            P384Field.square(z1Squared.words, u1);
            P384Field.multiply(u1, x1.words, tempSpace2);

            P384Field.multiply(u1, z1Squared.words, u1);
            P384Field.multiply(u1, y2.words, u1);

            n = tempSpace2;
            x1z2Squared = u1;
        }

        boolean z2IsOne = z2Squared.isOne();
        int[] l;
        int[] y1z2Squared;
        // Likewise, l = X1·Z2² and y1z2Squared = Y1·Z2³, or the raw values when the other Z is
        // one.
        if (z2IsOne) {
            l = y1.words;
            y1z2Squared = z1.words;
        } else {
            P384Field.square(z2Squared.words, u2);
            P384Field.multiply(u2, y1.words, tempSpace);

            P384Field.multiply(u2, z2Squared.words, u2);
            P384Field.multiply(u2, z1.words, u2);

            l = tempSpace;
            y1z2Squared = u2;
        }

        int[] h = WordArith.create(12);
        P384Field.subtract(l, n, h);
        int[] r = WordArith.create(12);
        P384Field.subtract(y1z2Squared, x1z2Squared, r);

        // A zero h means both points share X once scaled. If r is nonzero as well, they are
        // negatives of each other and the sum is infinity.
        if (WordArith.isZero(12, h)) {
            if (WordArith.isZero(12, r)) {
                // this == other, so it must be doublePoint
                return doublePoint();
            }

            return curve.getInfinity();
        }

        P384Field.square(h, u1);

        int[] hCu = WordArith.create(12);
        P384Field.multiply(u1, h, hCu);

        int[] v = u1;
        P384Field.multiply(u1, l, v);

        P384Field.negate(hCu, hCu);
        Word384Arith.mul(y1z2Squared, hCu, tempSpace);

        // hCu now holds 2v − h³ with v = h²·l, while tempSpace already holds y1z2Squared·(−h³) at
        // double width for Y'.
        P384Field.reduce32(WordArith.addBothTo(12, v, v, hCu), hCu);

        // X' = r² − (2v − h³), Y' = r(v − X') − y1z2Squared·h³ summed at double width and reduced
        // once, and Z' = h·Z1·Z2 without the factors that equal one.
        P384FieldElement nx = new P384FieldElement(u2);
        P384Field.square(r, nx.words);
        P384Field.subtract(nx.words, hCu, nx.words);

        P384FieldElement ny = new P384FieldElement(hCu);

        P384Field.subtract(v, nx.words, ny.words);

        Word384Arith.mul(ny.words, r, tempSpace2);
        P384Field.addExt(tempSpace, tempSpace2, tempSpace);
        P384Field.reduce(tempSpace, ny.words);

        P384FieldElement nz = new P384FieldElement(h);
        if (!z1IsOne) {
            P384Field.multiply(nz.words, z1Squared.words, nz.words);
        }
        if (!z2IsOne) {
            P384Field.multiply(nz.words, z2Squared.words, nz.words);
        }

        ECFieldElement[] nzs = {nz};

        return new JacobianPoint(curve, (ECFieldElement) nx, (ECFieldElement) ny, nzs);
    }

    @Override
    public ImageRequest2 duplicate() {
        return new JacobianPoint(null, getAffineXCoord(), getAffineYCoord());
    }

    @Override
    public ImageRequest2 negatePoint() {
        if (isInfinity()) {
            return this;
        } else {
            // Negation keeps X and Z and negates Y.
            return new JacobianPoint(curve, x, y.negate(), zs);
        }
    }

}
