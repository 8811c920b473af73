/*
 * Holds the keys for a key agreement: an optional own public key, the own private key, the peer's
 * public key and optional shared info. Every constructor delegates to the four-argument one,
 * passing null for the parts it omits, and the shared info goes through BytesUtils.copyOf both
 * when stored and when returned.
 */
package unnamed;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;

public class KeyAgreementParameterSpec
        implements AlgorithmParameterSpec {

    public final PublicKey publicKey;

    public final PrivateKey privateKey;

    public final PublicKey peerPublicKey;

    public final byte[] sharedInfo;

    public KeyAgreementParameterSpec(
            PublicKey publicKey,
            PrivateKey privateKey,
            PublicKey peerPublicKey,
            byte[] sharedInfo) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.peerPublicKey = peerPublicKey;
        this.sharedInfo = BytesUtils.copyOf(sharedInfo);
    }

    /**
     * keyPair must be non-null, because both of its keys are read before the main constructor
     * runs.
     */
    public KeyAgreementParameterSpec(
            KeyPair keyPair,
            PublicKey peerPublicKey,
            byte[] sharedInfo) {
        this(keyPair.getPublic(), keyPair.getPrivate(), peerPublicKey, sharedInfo);
    }

    public KeyAgreementParameterSpec(
            PublicKey publicKey,
            PrivateKey privateKey,
            PublicKey peerPublicKey) {
        this(publicKey, privateKey, peerPublicKey, null);
    }

    public KeyAgreementParameterSpec(
            KeyPair keyPair,
            PublicKey peerPublicKey) {
        this(keyPair.getPublic(), keyPair.getPrivate(), peerPublicKey, null);
    }

    /**
     * These two forms leave publicKey null, so getPublicKey returns null for specs built this way.
     */
    public KeyAgreementParameterSpec(
            PrivateKey privateKey,
            PublicKey peerPublicKey,
            byte[] sharedInfo) {
        this(null, privateKey, peerPublicKey, sharedInfo);
    }

    public KeyAgreementParameterSpec(
            PrivateKey privateKey,
            PublicKey peerPublicKey) {
        this(null, privateKey, peerPublicKey, null);
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PublicKey getPeerPublicKey() {
        return peerPublicKey;
    }

    /**
     * Callers get BytesUtils.copyOf of the stored array rather than the field itself.
     */
    public byte[] getSharedInfo() {
        return BytesUtils.copyOf(sharedInfo);
    }

}
