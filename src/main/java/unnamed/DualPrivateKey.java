/*
 * Private key type that exposes two private keys and one public key.
 */
package unnamed;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface DualPrivateKey extends PrivateKey {
    PrivateKey getPrimaryKey();

    PrivateKey getSecondaryKey();

    PublicKey getPublicKey();
}
