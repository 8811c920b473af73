/*
 * KeyFactorySpi that converts between encoded key specs and PrivateKeyImpl or PublicKeyImpl
 * objects. PKCS#8 bytes are parsed into PrivateKeyData and X.509 bytes into PublicKeyInfo, then
 * wrapped by the create methods. engineGetKeySpec re-encodes a key into its matching spec, and
 * engineTranslateKey accepts only this factory's own key classes.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class PublicPrivateKeyFactory extends KeyFactorySpi implements KeyFactoryHelper {

    /**
     * Both create methods wrap key structures that have already been parsed; the engine methods
     * build their key objects through them.
     */
    @Override
    public PublicKey createPublicKey(PublicKeyInfo pk) throws IOException {
        return new PublicKeyImpl(pk);
    }

    @Override
    public PrivateKey createPrivateKey(PrivateKeyData pk) throws IOException {
        return new PrivateKeyImpl(pk);
    }

    /**
     * Only PKCS8 specs are accepted; other types throw, while parse failures are logged and thrown
     * as InvalidKeySpecException.
     */
    @Override
    public PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
        if (spec instanceof PKCS8EncodedKeySpec) {
            PKCS8EncodedKeySpec    pkcs8Spec = (PKCS8EncodedKeySpec)spec;

            try {
                // The raw encoding is parsed with Target.parse first, then read as private key
                // data.
                PrivateKeyData  info = PrivateKeyData.getInstance(Target.parse(pkcs8Spec.getEncoded()));
                return createPrivateKey(info);
            } catch (Exception e) {
                ErrorLogger.log(e);
                throw new InvalidKeySpecException("Unable to parse private key specification.", e);
            }
        } else {
            throw new InvalidKeySpecException("Unsupported key specification: " + spec.getClass() + ".");
        }
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
        // Only X509 specs are parsed; parse failures are logged and thrown as InvalidKeySpecException.
        if (spec instanceof X509EncodedKeySpec) {
            X509EncodedKeySpec x509Spec = (X509EncodedKeySpec)spec;

            try {
                PublicKeyInfo info = PublicKeyInfo.getInstance(x509Spec.getEncoded());
                return createPublicKey(info);
            } catch (Exception e) {
                ErrorLogger.log(e);
                throw new InvalidKeySpecException("Unable to parse public key specification.", e);
            }
        } else {
            // For other spec types the problem is reported and the method returns null instead of
            // throwing.
            ErrorReporter.report("Unknown key specification: ", spec);
        }
        return null;
    }

    @Override
        public final KeySpec engineGetKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
            if (key instanceof PrivateKeyImpl)
            {
                if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
                {
                    return new PKCS8EncodedKeySpec(key.getEncoded());
                }
            }
            else if (key instanceof PublicKeyImpl)
            {
                if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
                {
                    return new X509EncodedKeySpec(key.getEncoded());
                }
            }
            else
            {
                throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
            }
            ErrorReporter.report("Unknown key specification: ", keySpec);
            return null;
        }

        @Override
        public final Key engineTranslateKey(Key key) throws InvalidKeyException {
            if (key instanceof PrivateKeyImpl)
            {
                return (PrivateKeyImpl)key;
            }
            else if (key instanceof PublicKeyImpl)
            {
                return (PublicKeyImpl)key;
            }
            throw new InvalidKeyException("Unsupported key type");
        }
}
