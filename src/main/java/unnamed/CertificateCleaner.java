package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Implementations come from the current TlsPlatform, so behaviour depends on the running platform.
 */
public abstract class CertificateCleaner{
  /**
   * Returns a certificate cleaner that uses {@code trustManager} to clean certificates.
   */
  public static CertificateCleaner forTrustManager(X509TrustManager trustManager) {
    return TlsPlatform.current().createCertificateCleaner(trustManager);
  }

  /**
   * Returns a cleaned up certificate chain for {@code chain} and {@code hostname}.
   *
   * @throws SSLPeerUnverifiedException if the chain cannot be cleaned.
   */
  public abstract List cleanChain(List chain, String hostname)
      throws SSLPeerUnverifiedException;
}
