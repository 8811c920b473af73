/*
 * Holds three BigInteger values and an optional CurveParams reference as a CipherParameters value,
 * exposed both through getters and as public fields.
 */
package unnamed;

import java.math.BigInteger;

public class DomainParams implements CipherParameters {
    public BigInteger cofactor;
    public CurveParams curve;
    public BigInteger generator;
    public BigInteger modulus;

    public DomainParams(BigInteger generator, BigInteger cofactor, BigInteger modulus, CurveParams curve) {
        this.modulus = modulus;
        this.generator = generator;
        this.cofactor = cofactor;
        this.curve = curve;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at generator, cofactor and modulus, so instances with different
        // curve references still compare equal; a null field on the other instance throws
        // NullPointerException.
        if (!(obj instanceof DomainParams)) {
            return false;
        }
        DomainParams other = (DomainParams) obj;
        return other.getGenerator().equals(this.generator) && other.getCofactor().equals(this.cofactor) && other.getModulus().equals(this.modulus);
    }

    public BigInteger getCofactor() {
        return this.cofactor;
    }

    public CurveParams getCurve() {
        return this.curve;
    }

    public BigInteger getGenerator() {
        return this.generator;
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    /**
     * XOR of the same three hashes keeps hashCode consistent with equals, which also ignores
     * curve; a null among the three throws NullPointerException.
     */
    @Override
    public int hashCode() {
        return getGenerator().hashCode() ^ getCofactor().hashCode() ^ getModulus().hashCode();
    }

    /**
     * Leaves curve null, so getCurve returns null for instances built this way.
     */
    public DomainParams(BigInteger generator, BigInteger cofactor, BigInteger modulus) {
        this.modulus = modulus;
        this.generator = generator;
        this.cofactor = cofactor;
    }
}
