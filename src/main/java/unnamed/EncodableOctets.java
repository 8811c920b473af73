/*
 * Encodes one field element as a DER octet string holding its integer value.
 */
package unnamed;

public class EncodableOctets extends EncodableObject {
    public ECFieldElement value;
    public static IntegerConverter encoder = new IntegerConverter();

    /**
     * @param value The ECFieldElement to encode.
     */
    public EncodableOctets(ECFieldElement value) {
        this.value = value;
    }

    @Override
    public PrimitiveValue toPrimitive() {
        // The length comes from the encoder for this element and is passed to integerToBytes as
        // the output size.
        int l = encoder.getByteLength(this.value);
        byte[] rv = encoder.integerToBytes(value.toBigInteger(),l);
        return new DerOctets(rv);
    }
}
