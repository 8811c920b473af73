/*
 * Public elliptic-curve key type that exposes its point Q through getQ.
 */
package unnamed;

import java.security.PublicKey;

public interface ECPublicKey extends ECKey, PublicKey {

    ECPoint getQ();
}
