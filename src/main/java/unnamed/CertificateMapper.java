/*
 * Maps one X509 certificate to another through a single transform method.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateMapper {
    X509Certificate transform(X509Certificate certificate);
}
