package unnamed;

/**
 * Vector over F_2^d whose int elements are each checked to lie in the field during construction.
 */
public class FieldVector
        extends AbstractVector {
    /**
     * The finite field <tt>F_q</tt> with <tt>q = 2<sup>d</sup></tt>.
     */
    public RouteOrigin field;

    public int[] elements;

    /**
     * Construct the {@link FieldVector} corresponding to the specified
     * finite field <tt>F_2<sup>d</sup></tt> and the specified value of
     * the given byte array.
     *
     * @param f the finite field <tt>F_2<sup>d</sup></tt>.
     * @param b the encoded vector whose <tt>d</tt> least significant
     *          bits form the first vector element, the <tt>d</tt> next
     *          significant bits form the second vector element,
     *          etc.
     */
    public FieldVector(RouteOrigin f, byte[] b) {
        int bLen, i, j, e;
        // initialize length, [extension] field, and number of elements
        field = new RouteOrigin(f);
        // e is the bytes per element, the degree rounded up to whole bytes, and i is 8 * e bits.
        // Degree 11 gives e = 2 and i = 16.
        i = 8;
        e = 1;
        while (f.getDegree() > i) {
            i += 8;
            e++;
        }
        bLen = b.length;
        // The array must split evenly into e-byte elements; 6 bytes at e = 2 give 3 elements,
        // while 5 bytes fail.
        if ((bLen % e) != 0) {
            Logger2.fail(
                    "Byte array is not an encoded vector over the given finite field.");
            throw null;
        }
        bLen /= e;
        // length is inherited from AbstractVector and holds the element count, not the byte count.
        length = bLen;
        elements = new int[length];
        // store the d bit long integers from b in the elements array
        j = 0;
        for (int count = 0; count < elements.length; count++) {
            // Bytes within one element are little-endian: the first byte fills bits 0-7 and the
            // next fills bits 8-15.
            for (int shift = 0; shift < i; shift += 8) {
                elements[count] |= (b[j++] & 0xff) << shift;
            }
            // If the element does not represent a finite field element == throw an exception
            if (!f.isElementOfField(elements[count])) {
                Logger2.fail(
                        "Byte array is not an encoded vector over the given finite field.");
                throw null;
            }
        }
    }

    public RouteOrigin getField() {
        return this.field;
    }

    public int[] getElements() {
        return IntArrays.copyOf(this.elements);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FieldVector)) {
            return false;
        }
        FieldVector other = (FieldVector) o;
        // compare 'field'
        if (!this.field.equals(other.field)) {
            return false;
        }
        // compare 'elements'
        if (!IntArrays.areEqual(this.elements, other.elements)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the field and element hashes, so vectors that are equal under equals() hash
        // alike.
        return this.field.hashCode() * 31 + BytesUtils.hashCode(this.elements);
    }

    @Override
    public String toString() {
        int i, j;
        StringBuffer result = new StringBuffer();
        for (i = 0; i < elements.length; i++) {
            // Prints each element's degree bits lowest first, followed by a space; degree 3 with
            // element 6 gives "011 ".
            for (j = 0; j < field.getDegree(); j++) {
                if ((elements[i] & (1 << (j & 0x1f))) != 0) {
                    result.append('1');
                } else {
                    result.append('0');
                }
            }
            result.append(' ');
        }
        return result.toString();
    }

    /**
     * Keeps the given field object as is; every element is checked against it before the array is
     * stored.
     */
    public FieldVector(RouteOrigin f, int[] e) {
        int i;
        // check field for consistency and check if each element is in field
        field = f;
        length = e.length;
        for (i = e.length - 1; i >= 0; i--) {
            if (!f.isElementOfField(e[i])) {
                ErrorHelper.fail(
                        "Element array is not specified over the given finite field.");
                throw null;
            }
        }
        elements = IntArrays.copyOf(e);
    }

    /**
     * Copy constructor.
     *
     */
    public FieldVector(FieldVector v) {
        field = new RouteOrigin(v.field);
        length = v.length;
        elements = IntArrays.copyOf(v.elements);
    }
}
