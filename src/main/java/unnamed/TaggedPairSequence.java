/*
 * Holds an ASN.1 sequence made of an integer version and an optional explicitly tagged [0] value.
 * It records whether the source was a DER sequence and re-encodes as DER or BER to match.
 */
package unnamed;

import java.util.Enumeration;

public class TaggedPairSequence
        extends Asn1Object
        implements Asn1Encodable {
    public boolean isDefiniteLength = true;
    public Asn1Integer version;
    public ValueHolder tagged;

    private TaggedPairSequence(Asn1Sequence seq) {
        Enumeration e = seq.elements();
        version = (Asn1Integer) e.nextElement();
        // Only the first two elements are read. The second must be a tagged object, and its inner
        // value is kept.
        if (e.hasMoreElements()) {
            tagged = ((Asn1TaggedObject) e.nextElement()).getObject();
        }
        isDefiniteLength = seq instanceof DerSequence;
    }

    public static TaggedPairSequence getInstance(Object o) {
        // Returns an existing instance unchanged, null for null, and otherwise parses the input as
        // a sequence.
        if (o instanceof TaggedPairSequence) {
            return (TaggedPairSequence) o;
        } else if (o != null) {
            return new TaggedPairSequence(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    @Override
    public Asn1Primitive toPrimitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(2);
        v.add(version);

        if (tagged != null) {
            v.add(new DerTaggedObject(true, 0, tagged));
        }

        // Values built with the public constructor keep the default true and encode as DER.
        if (isDefiniteLength) {
            return new DerSequence(v);
        }

        return new BerSequence(v);
    }

    public TaggedPairSequence(Asn1Integer versionNumber, ValueHolder versionName) {
        this.version = versionNumber;
        this.tagged = versionName;
    }
}
