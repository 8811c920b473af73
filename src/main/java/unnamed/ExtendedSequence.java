/*
 * Models an ASN.1 sequence made of version, algorithm and subject, followed by optional tagged
 * issuer and subject unique IDs and an untagged extensions element. An instance comes from a
 * parsed stream, from getInstance, or from the field constructor. toASN1Primitive writes the
 * fields back in that same order as a DER sequence.
 */
package unnamed;

import java.util.Enumeration;

public class ExtendedSequence
    extends AbstractSequence
    implements EncodableSequence
{
    public TaggedPairSequence subject;
    public IntegerValue        version;
    public TaggedValue                algorithm;
    public TaggedValue                issuerUid;
    public TaggedValue                subjectUid;
    public TaggedValue                extensions;

    public ExtendedSequence(Asn1Stream seq)
    {
        // The first three elements are read by position and cast, so a shorter stream or a wrong
        // element type fails here.
        Enumeration     e = seq.elements();

        version = (IntegerValue)e.nextElement();
        algorithm = (TaggedValue)e.nextElement();
        subject = TaggedPairSequence.getInstance(e.nextElement());

        while (e.hasMoreElements())
        {
            Target o = (Target)e.nextElement();
            // Tagged items carry the unique IDs under tag 0 or 1 and are read with the same false
            // flag the encoder passes to ContextTagged. Any untagged element becomes the
            // extensions, and a later one replaces an earlier one.
            if (o instanceof TaggedItem)
            {
                TaggedItem t = (TaggedItem)o;

                switch (t.getTagNo())
                {
                case 0:
                    issuerUid = TaggedValue.fromTagged(t, false);
                    break;
                case 1:
                    subjectUid = TaggedValue.fromTagged(t, false);
                    break;
                // Any other tag number ends construction with an exception.
                default:
                    ExceptionFactory.create("unknown tag value ", t.getTagNo());
                    throw null;
                }
            }
            else
            {
                extensions = (TaggedValue)o;
            }
        }
    }

    /**
     * Returns an existing instance as it is, converts any other non-null object through
     * Asn1Stream.fromObject, and maps null to null.
     */
    public static ExtendedSequence getInstance(Object o)
    {
        if (o instanceof ExtendedSequence)
        {
            return (ExtendedSequence)o;
        }

        if (o != null)
        {
            return new ExtendedSequence(Asn1Stream.fromObject(o));
        }

        return null;
    }

    @Override
    public Target toASN1Primitive()
    {
        // Capacity 6 matches the field count. The unique IDs are written only when set, tagged 0
        // and 1 so the stream constructor can read them back.
        Asn1Builder    v = new Asn1Builder(6);

        v.add(version);
        v.add(algorithm);
        v.add(subject);
        if (issuerUid != null)
        {
             v.add(new ContextTagged(false, 0, issuerUid));
        }
        if (subjectUid != null)
        {
             v.add(new ContextTagged(false, 1, subjectUid));
        }
        v.add(extensions);

        return new DerSequence(v);
    }

     public TaggedValue getSubjectUid()
     {
         return subjectUid;
     }

     public TaggedValue getIssuerUid()
     {
         return this.issuerUid;
     }

    public ExtendedSequence(IntegerValue version, TaggedValue algorithm, TaggedPairSequence subject, TaggedValue issuerUid, TaggedValue subjectUid, TaggedValue extensions) {
        this.version = version;
        this.algorithm = algorithm;
        this.subject = subject;
        this.issuerUid = issuerUid;
        this.subjectUid = subjectUid;
        this.extensions = extensions;
    }

}
