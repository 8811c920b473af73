/*
 * Tagged object whose sequence form is rebuilt from its fields and which serves as its own DL and
 * DER representation.
 */
package unnamed;

public class ExplicitTaggedSequence extends TaggedObject {


    public ExplicitTaggedSequence(Asn1Identifier identifier,GetTlvTask value, Asn1Object baseTagAndLength, int tlvTag, Asn1Object baseBase) {
        super(identifier, value, baseTagAndLength, tlvTag, baseBase);
    }

    public ExplicitTaggedSequence(Asn1Identifier identifier, GetTlvTask value, Asn1Object baseTagAndLength, TaggedElement tag) {
        super(identifier, value, baseTagAndLength, tag);
    }

    public ExplicitTaggedSequence(DerSequence tlvSequence) {
        super(tlvSequence);
    }

    public ExplicitTaggedSequence(EncodableVector builder) {
        // The vector is first turned into a DerSequence by TagUtils.fromVector and passed to the
        // sequence constructor.
        this(TagUtils.fromVector(builder));
    }

    /**
     * No conversion is done here: both this method and toDERObject return the same instance.
     */
    @Override
    public Asn1Object toDLObject() {
        return this;
    }

    @Override
    public Asn1Object toDERObject() {
        return this;
    }

    @Override
    public Asn1Sequence buildSequence() {
        // Null fields are skipped, so the sequence has one to four elements. The trailing
        // TaggedElement is always added, and its first argument is true only when tagNo is 0.
        EncodableVector builder = new EncodableVector(4);
        Asn1Identifier identifier = this.identifier;
        if (identifier != null) {
            builder.add(identifier);
        }
        GetTlvTask getTlvTask = this.value;
        if (getTlvTask != null) {
            builder.add(getTlvTask);
        }
        Asn1Object baseTagAndLength = this.content;
        if (baseTagAndLength != null) {
            // content is added in its DL form, not as stored.
            builder.add(baseTagAndLength.toDLObject());
        }
        builder.add(new TaggedElement(this.tagNo == 0, this.tagNo, this.tagEncoding));
        return new DerSequence(builder);
    }

}
