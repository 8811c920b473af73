/*
 * Wraps an array of RdnEntry elements with its DefiniteSequence encoding and a NameStyle that
 * supplies equality, hashing and text form. Every construction path sets both the array and the
 * encoding, and toPrimitive returns that encoding directly. equals tries a match of encodings
 * before asking the style, and hashCode is computed once by the style and then cached.
 */
package unnamed;

import java.util.Enumeration;

public class ArraySequence
        extends EncodableObject
        implements ChoiceType {
    public static NameStyle defaultFactory = StandardNameStyle.INSTANCE;
    public RdnEntry[] elements;
    public DefiniteSequence sequenceParser;
    public NameStyle factory;
    /**
     * Meaningful only once hashCodeCached is set, so a hash of 0 is cached too.
     */
    public int cachedHashCode;
    public boolean hashCodeCached;

    public static ArraySequence getInstance(TaggedObject obj, boolean explicit) {
        return ArraySequence.getInstance(SequenceBase.fromTagged(obj, true));
    }

    /**
     * Unlike getInstance(Object), an existing ArraySequence is not returned as is: the new object
     * shares its elements and encoding but takes the given style. Null gives null.
     */
    public static ArraySequence getInstance(NameStyle factory, Object obj) {
        if (obj instanceof ArraySequence) {
            return new ArraySequence(factory, (ArraySequence) obj);
        }
        if (obj != null) {
            return new ArraySequence(factory, SequenceBase.fromObject(obj));
        }
        return null;
    }

    public static ArraySequence getInstance(Object obj) {
        if (obj instanceof ArraySequence) {
            return (ArraySequence) obj;
        }
        if (obj != null) {
            return new ArraySequence(SequenceBase.fromObject(obj));
        }
        return null;
    }

    private ArraySequence(SequenceBase sequence) {
        this(defaultFactory, sequence);
    }

    public ArraySequence(String string) {
        this(defaultFactory, string);
    }

    public ArraySequence(RdnEntry[] explicitPublicPoint) {
        this(defaultFactory, explicitPublicPoint);
    }

    public ArraySequence(NameStyle factory, ArraySequence sequence) {
        this.factory = factory;
        this.elements = sequence.elements;
        this.sequenceParser = sequence.sequenceParser;
    }

    public ArraySequence(NameStyle factory, String string) {
        // The one-argument constructor reached here installs defaultFactory, so the given style is
        // set again afterwards.
        this(factory.parse(string));
        this.factory = factory;
    }

    public ArraySequence(NameStyle factory, RdnEntry[] explicitPublicPoint) {
        this.factory = factory;
        // Cloning keeps later writes to the caller's array out of this object.
        this.elements = (RdnEntry[]) explicitPublicPoint.clone();
        this.sequenceParser = new DefiniteSequence(this.elements);
    }

    private ArraySequence(NameStyle factory, SequenceBase sequence) {
        this.factory = factory;
        this.elements = new RdnEntry[sequence.size()];
        Enumeration e = sequence.getObjects();
        boolean isDerSeq = true;
        int count = 0;
        while (e.hasMoreElements()) {
            Object p = e.nextElement();
            RdnEntry converted = RdnEntry.getInstance(p);
            // If every member was already an RdnEntry, the original sequence is reused as the
            // encoding. A single converted member, say the second of three, forces a new
            // DefiniteSequence over the converted array.
            if (converted != p) {
                isDerSeq = false;
            }
            this.elements[count++] = converted;
        }
        this.sequenceParser = isDerSeq ? DefiniteSequence.convert(sequence) : new DefiniteSequence(this.elements);
    }

    public RdnEntry[] getElements() {
        return (RdnEntry[]) this.elements.clone();
    }

    @Override
    public PrimitiveValue toPrimitive() {
        return this.sequenceParser;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ArraySequence) && !(o instanceof SequenceBase)) {
            return false;
        }
        Encodable derO = (Encodable) o;
        PrimitiveValue derSequence = derO.toPrimitive();
        if (this.toPrimitive().sameAs(derSequence)) {
            return true;
        }
        try {
            // Otherwise the other side is rebuilt with the default style and judged by this
            // object's style; any exception counts as not equal.
            return this.factory.areEqual(this, new ArraySequence(SequenceBase.fromObject(((Encodable) o).toPrimitive())));
        } catch (Exception p) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (this.hashCodeCached) {
            return this.cachedHashCode;
        }
        this.hashCodeCached = true;
        this.cachedHashCode = this.factory.hashCodeOf(this);
        return this.cachedHashCode;
    }

    @Override
    public String toString() {
        return this.factory.format(this);
    }
}
