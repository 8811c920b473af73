/*
 * Creates Signature, CertificateFactory and KeyFactory objects from one fixed JCA Provider, so
 * algorithm lookups never fall back to other installed providers.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class ProviderCryptoFactory implements ProviderFactory {

  public final Provider provider;

  public ProviderCryptoFactory(Provider provider) {
    // A null provider is stored as is, but each getInstance call then throws
    // IllegalArgumentException.
    this.provider = provider;
  }

  @Override
  public Signature getSignature(String algorithm) throws NoSuchAlgorithmException {
    return Signature.getInstance(algorithm, provider);
  }

  @Override
  public CertificateFactory getCertificateFactory(String algorithm) throws
      CertificateException {
    return CertificateFactory.getInstance(algorithm, provider);
  }

  @Override
  public KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException {
    return KeyFactory.getInstance(algorithm, provider);
  }

}
