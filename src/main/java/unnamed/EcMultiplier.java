/*
 * Multiplies a curve point by a scalar. The scalar is split in two, and the halves are combined
 * with the point and with its mapped counterpart.
 */
package unnamed;

import java.math.BigInteger;

public class EcMultiplier extends BaseEcMultiplier {

    public final ECCurve curve;

    public final BigIntegerSplitter multiplier;

    public EcMultiplier(ECCurve curve, BigIntegerSplitter multiplier) {
        // The scalar is later reduced modulo the group order, so a curve without a known order is
        // rejected here.
        if (null == curve || null == curve.getOrder()) {
            Logger2.throwIllegalArgument("Need curve with known group order");
            throw null;
        }

        this.curve = curve;
        this.multiplier = multiplier;
    }

    @Override
    public ImageRequest2 multiply(ImageRequest2 p, BigInteger k) {
        if (!this.curve.isSameCurve(p.getCurve())) {
            IllegalStateThrower.fail();
            return null;
        }

        BigInteger n = p.getCurve().getOrder();
        // Reduction keeps k in [0, n); for example, k = n + 5 becomes 5 before it is split.
        k = k.mod(n);

        BigInteger[] scalars = this.multiplier.splitScalar(k);
        BigInteger k1 = scalars[0];
        BigInteger k2 = scalars[1];

        // When the multiplier offers an efficient map, the combined helper does the mapping
        // itself. Otherwise the mapped point is computed first and passed in.
        if (this.multiplier.hasEfficientPointMap()) {
            return EcAlgorithms.sumOfMultipliesWithMap(this.multiplier, p, k1, k2);
        }

        return EcAlgorithms.sumOfTwoMultiplies(p, k1, EndomorphismUtils.mapPoint(this.multiplier, p), k2);
    }
}
