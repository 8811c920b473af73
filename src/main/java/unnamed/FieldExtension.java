/*
 * Describes an extension of a finite field by a given degree: the dimension multiplies the base
 * dimension by the degree's count, while the characteristic comes unchanged from the base field.
 */
package unnamed;

import java.math.BigInteger;

public class FieldExtension implements ExtensionField {

    public final FiniteField baseField;
    public final ExtensionDegree extensionDegree;

    public FieldExtension(FiniteField baseField, ExtensionDegree extensionDegree) {
        this.baseField = baseField;
        this.extensionDegree = extensionDegree;
    }

    @Override
    public int getDimension() {
        // For a base of dimension 3 and a degree count of 4 the dimension is 12.
        return baseField.getDimension() * extensionDegree.getCount();
    }

    @Override
    public BigInteger getCharacteristic() {
        return baseField.getCharacteristic();
    }

    @Override
    public ExtensionDegree getExtensionDegree() {
        return extensionDegree;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldExtension)) return false;
        FieldExtension that = (FieldExtension) o;
        return baseField.equals(that.baseField) && extensionDegree.equals(that.extensionDegree);
    }

    @Override
    public int hashCode() {
        int result = baseField.hashCode();
        // Combines the base hash with the degree hash passed through IntBits.rotateLeft by 16,
        // matching equals, which compares exactly these two parts.
        return IntBits.rotateLeft(extensionDegree.hashCode(), 16) ^ result;
    }
}
