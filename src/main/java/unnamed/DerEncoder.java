/*
 * Builds key-info records or structures from an algorithm reference plus a value or raw bytes,
 * then encodes them under the "DER" encoding name. Every method returns null instead of throwing
 * when construction or encoding fails.
 */
package unnamed;

public class DerEncoder {
    public static byte[] encodeDer(AlgorithmRef algorithm, EncodableValue value) {
        try {
            // value.toPrimitive() runs inside the try, so a null value also ends in a null result
            // rather than an exception.
            return toDerBytes(new KeyInfoRecord(algorithm, value.toPrimitive()));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] toDerBytes(KeyInfoRecord record) {
        try {
            return record.encode("DER");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encodeWithValue(AlgorithmRef algorithm, EncodableValue value) {
        try {
            return structureToDerBytes(new KeyInfoStructure(algorithm, value));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encodeWithBytes(AlgorithmRef algorithm, byte[] bytes) {
        try {
            return structureToDerBytes(new KeyInfoStructure(algorithm, bytes));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] structureToDerBytes(KeyInfoStructure structure) {
        try {
            return structure.encode("DER");
        } catch (Exception e) {
            return null;
        }
    }
}
