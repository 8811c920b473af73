/*
 * Wraps a byte array as a primitive encoded value with tag number 12. Its name and toString are
 * the bytes decoded by StringCodec. TYPE rebuilds an instance from encoded content through
 * fromBytes, and equality and hashing compare byte content.
 */
package unnamed;

public abstract class OctetString
    extends Target
    implements NamedItem
{
    public static final TypeDescriptor TYPE = new TypeDescriptor(OctetString.class, 12)
    {
        @Override
        public Target fromContent(EncodedValue value) {
            return OctetString.fromBytes(value.getBytes());
        }
    };
    public final byte[] data;

    public OctetString(byte[] data, boolean copyIn) {
        // With copyIn false the caller's array is shared, so later changes to that array show up
        // in this value.
        this.data = copyIn ? ByteArrays.copy(data) : data;
    }

    public static OctetString fromBytes(byte[] data) {
        // Wraps the given array directly, without copying it.
        return new PlainOctetString(data, false);
    }

    @Override
    public final String getName() {
        return StringCodec.decode(this.data);
    }

    @Override
    public final int hashCode() {
        return ByteArrays.hash(this.data);
    }

    @Override
    public final boolean contentEquals(Target object) {
        // Any target that is not an OctetString, including null, compares unequal.
        if (!(object instanceof OctetString)) {
            return false;
        }
        OctetString other = (OctetString) object;
        return ByteArrays.areEqual(this.data, other.data);
    }

    @Override
    public final void encode(EncodingOutput out, boolean withTag) {
        out.writeEncoded(withTag, 12, this.data);
    }

    @Override
    public final boolean isConstructed() {
        // Always primitive, never constructed.
        return false;
    }

    @Override
    public final int getEncodedLength(boolean withTag) {
        return EncodingOutput.lengthOf(withTag, this.data.length);
    }

    @Override
    public String toString() {
        return this.getName();
    }

    public OctetString(String text) {
        // The freshly encoded bytes belong to this value only, so no copy is requested.
        this(StringCodec.encode(text), false);
    }
}
