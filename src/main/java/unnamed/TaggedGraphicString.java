/*
 * ASN.1 primitive that wraps a GraphicString and encodes it under tag 7. It hands contents,
 * equality, length and DER/DL conversion to the wrapped string. TYPE builds an instance from a
 * primitive or constructed encoding by first parsing it as a GraphicString.
 */
package unnamed;

public final class TaggedGraphicString extends EncodablePrimitive {
    public static final UniversalType TYPE = new UniversalType(TaggedGraphicString.class, 7) {
        public EncodablePrimitive fromConstructed(ConstructedSequence sequence) {
            return new TaggedGraphicString((GraphicString) GraphicString.TYPE.fromConstructed(sequence));
        }

        public EncodablePrimitive fromPrimitive(OctetStringValue octetString) {
            return new TaggedGraphicString((GraphicString) GraphicString.TYPE.fromPrimitive(octetString));
        }
    };
    public final GraphicString baseGraphicString;

    public static TaggedGraphicString fromBytes(byte[] bytes) {
        return new TaggedGraphicString(GraphicString.fromContents(bytes));
    }

    public int hashCode() {
        // The bitwise complement sets this hash apart from the wrapped string's own hash while
        // staying consistent with primitiveEquals.
        return ~this.baseGraphicString.hashCode();
    }

    public boolean primitiveEquals(EncodablePrimitive primitive) {
        if (!(primitive instanceof TaggedGraphicString)) {
            return false;
        }
        return this.baseGraphicString.primitiveEquals(((TaggedGraphicString) primitive).baseGraphicString);
    }

    public void encode(Asn1Output output, boolean withTag) {
        output.writeTag(withTag, 7);
        // The inner string is written without its own tag, so only tag 7 comes before the
        // contents.
        this.baseGraphicString.encode(output, false);
    }

    public boolean isConstructed() {
        return false;
    }

    public int encodedLength(boolean withTag) {
        return this.baseGraphicString.encodedLength(withTag);
    }

    public EncodablePrimitive toDERObject() {
        GraphicString graphicString = (GraphicString) this.baseGraphicString.toDERObject();
        // Returns this when the wrapped string converts to itself, avoiding a new wrapper;
        // otherwise it wraps the converted string.
        return graphicString == this.baseGraphicString ? this : new TaggedGraphicString(graphicString);
    }

    public EncodablePrimitive toDLObject() {
        GraphicString graphicString = (GraphicString) this.baseGraphicString.toDLObject();
        return graphicString == this.baseGraphicString ? this : new TaggedGraphicString(graphicString);
    }

    public TaggedGraphicString(GraphicString graphicString) {
        // A null string is rejected through ArgumentErrors.fail before any field is set.
        if (graphicString == null) {
            ArgumentErrors.fail("'baseGraphicString' cannot be null");
            throw null;
        }
        this.baseGraphicString = graphicString;
    }

    public GraphicString getBaseGraphicString() {
        return this.baseGraphicString;
    }
}
