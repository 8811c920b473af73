/*
 * Makes TLS sockets for the MQTT connection that accept only server certificate chains anchored in
 * one X.509 certificate read from a stream. The constructor reads that stream from a Builder and
 * places the certificate alone in an in-memory key store. It then builds a TLS context that trusts
 * only that store, and every socket method forwards to that context's factory.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS sockets of the MQTT connection, trusting the broker certificate bundled with the app.
 */
public class MqttSslSocketFactory extends SSLSocketFactory {

    public final SSLSocketFactory delegate;

    public MqttSslSocketFactory(Builder builder) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null initialises an empty store, which a key store requires before an entry
        // can be added.
        store.load(null, null);
        store.setCertificateEntry("broker", CertificateFactory.getInstance("X.509").generateCertificate(builder.certificate));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, so the client presents no certificate of its own; null
        // randomness takes the default source.
        context.init(null, trust.getTrustManagers(), null);
        delegate = context.getSocketFactory();
    }

    /**
     * The certificate stream must be set before the factory is constructed, because the
     * constructor reads it; a null or non-X.509 stream makes the constructor throw.
     */
    public static class Builder {
        public InputStream certificate;

        public Builder setCertificate(InputStream certificate) {
            this.certificate = certificate;
            return this;
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
