/*
 * Holds a byte array as an AlgorithmParameterSpec, passing it through BytesUtils.copy both when
 * constructed and when read back through getBytes.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public class AlgorithmParams implements AlgorithmParameterSpec {

    public final byte[] bytes;

    public AlgorithmParams(byte[] bytes) {
        this.bytes = BytesUtils.copy(bytes);
    }

    public byte[] getBytes() {
        return BytesUtils.copy(bytes);
    }
}
