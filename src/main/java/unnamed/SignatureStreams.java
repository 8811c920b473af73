/*
 * Returns a new SignatureOutputStream over the given Signature on every call.
 */
package unnamed;

import java.io.OutputStream;
import java.security.Signature;

public class SignatureStreams {
    public static OutputStream asOutputStream(Signature signature)
    {
        return new SignatureOutputStream(signature);
    }
}
