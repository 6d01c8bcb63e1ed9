/*
 * SSLSocketFactory that trusts the certificates read from CertificateSource and limits each socket
 * to TLS 1.0 through 1.2. The constructor builds an SSLContext from getTrustManagers, whose result
 * is cached in a static field for later instances, and keeps that context's factory as the
 * delegate. Every createSocket overload asks the delegate for a socket, then passes it through
 * enableTlsProtocols.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    public static TrustManager[] defaultTrustManagers;
    public SSLSocketFactory delegateFactory;
    public SSLContext sslContext;
    public TrustManager[] trustManagers;

    /**
     * Any failure is logged and leaves delegateFactory null, so later createSocket calls would
     * throw NullPointerException.
     */
    public TlsSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            this.sslContext = context;
            TrustManager[] trustManagers = getTrustManagers();
            this.trustManagers = trustManagers;
            // Null key managers mean no client certificate is offered, and a null random source
            // means the default one is used.
            context.init(null, trustManagers, null);
            this.delegateFactory = this.sslContext.getSocketFactory();
        } catch (Exception e) {
            MagnesLog.logThrowable(TlsSocketFactory.class, 3, e);
        }
    }

    public static TlsSocketFactory create() {
        return new TlsSocketFactory();
    }

    /**
     * Keeps only the supported protocols that are TLSv1, TLSv1.1 or TLSv1.2, in the socket's own
     * order; for example, supported TLSv1, TLSv1.1, TLSv1.2 and TLSv1.3 leaves the first three
     * enabled. Non-SSL sockets pass through unchanged.
     */
    public final Socket enableTlsProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            ArrayList arrayList = new ArrayList(Arrays.asList(sslSocket.getSupportedProtocols()));
            arrayList.retainAll(Arrays.asList("TLSv1.2", "TLSv1.1", "TLSv1"));
            sslSocket.setEnabledProtocols((String[]) arrayList.toArray(new String[arrayList.size()]));
        }
        return socket;
    }

    // Builds trust managers from the bundled certificates; cached for all instances.
    public final TrustManager[] getTrustManagers() {
        // Only a successful build fills the cache. After a failure, this.trustManagers is still
        // null during construction, so null is cached and the next call tries again, while
        // SSLContext.init falls back to the provider's default trust managers.
        if (defaultTrustManagers == null) {
            KeyStore keyStore = null;
            try {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                // Each X.509 certificate is stored under its subject name, so if two certificates
                // share a subject, only the later one is kept.
                Iterator it = CertificateFactory.getInstance("X.509").generateCertificates(CertificateSource.open()).iterator();
                while (it.hasNext()) {
                    Certificate certificate = (Certificate) it.next();
                    if (certificate instanceof X509Certificate) {
                        keyStore.setCertificateEntry(((X509Certificate) certificate).getSubjectDN().getName(), certificate);
                    }
                }
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                this.trustManagers = trustManagerFactory.getTrustManagers();
            } catch (Exception e) {
                MagnesLog.logThrowable(TlsSocketFactory.class, 3, e);
            }
            defaultTrustManagers = this.trustManagers;
        }
        return defaultTrustManagers;
    }

    @Override
    public Socket createSocket(String str, int i) throws IOException {
        return enableTlsProtocols(this.delegateFactory.createSocket(str, i));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegateFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegateFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        return enableTlsProtocols(this.delegateFactory.createSocket(str, i, inetAddress, i2));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return enableTlsProtocols(this.delegateFactory.createSocket(inetAddress, i));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        return enableTlsProtocols(this.delegateFactory.createSocket(inetAddress, i, inetAddress2, i2));
    }

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket socket, String str, int i, boolean autoClose) throws IOException {
        return enableTlsProtocols(this.delegateFactory.createSocket(socket, str, i, autoClose));
    }
}
