/*
 * Indexes a fixed set of X.509 certificates by subject name and, for a given certificate, finds
 * the one among them that issued it. The constructor groups certificates into insertion-ordered
 * sets keyed by subject. transform looks up the certificate's issuer name in that map and returns
 * the first candidate whose public key verifies the certificate's signature, or null. Equality and
 * hashing depend only on that subject map.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateIssuerLookup implements CertificateMapper {
    /**
     * Maps each X500Principal subject to a LinkedHashSet of certificates with that subject, so
     * lookups try candidates in constructor order and identical certificates are stored once.
     */
    public final Map certificatesBySubject = new LinkedHashMap<>();

    public CertificateIssuerLookup(X509Certificate... certs) {
        for (X509Certificate cert : certs) {
            X500Principal subject = cert.getSubjectX500Principal();
            Set candidates = (Set) this.certificatesBySubject.get(subject);
            // The set for a subject is created when the first certificate with that subject
            // arrives.
            if (candidates == null) {
                candidates = new LinkedHashSet<>(1);
                this.certificatesBySubject.put(subject, candidates);
            }
            candidates.add(cert);
        }
    }

    // Returns the first certificate named as issuer whose public key verifies the given certificate.
    @Override
    public X509Certificate transform(X509Certificate cert) {
        Set firstCandidates = (Set) this.certificatesBySubject.get(cert.getIssuerX500Principal());
        // No certificate carries the issuer's name, so the issuer is not in this set.
        if (firstCandidates == null) {
            return null;
        }
        for (X509Certificate candidate : (Set<X509Certificate>) firstCandidates) {
            PublicKey publicKey = candidate.getPublicKey();
            try {
                // verify throws when the signature does not match this key; the exception is
                // swallowed and the next candidate is tried, so a certificate with a matching name
                // but a different key is skipped.
                cert.verify(publicKey);
                return candidate;
            } catch (Exception e) {
            }
        }
        // Reached when a certificate with the issuer's name exists but none of their keys verifies
        // the signature.
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            return other instanceof CertificateIssuerLookup
                    && ((CertificateIssuerLookup) other).certificatesBySubject.equals(this.certificatesBySubject);
        }
    }

    @Override
    public int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
