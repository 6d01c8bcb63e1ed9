/*
 * Checks that an installed package is signed as expected. It reads the package's signatures from
 * PackageManager, parses each one as an X.509 certificate, and compares the subject name, the
 * issuer name and the public key's hashCode with the expected values. A mismatch, a parse error or
 * a missing package yields false. When the static enabled flag is cleared, the check is bypassed
 * and every call returns true.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public abstract class SignatureVerifier {
    public static boolean enabled = true;

    // Every signing certificate of the package must match subject, issuer and public key hash
    public static boolean verifyPackageSignature(final Context context, final String packageName, final String expectedSubject, final String expectedIssuer, final int expectedKeyHash) {
        if (!SignatureVerifier.enabled) {
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();
        final Signature[] signatures;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which is required for the signatures field
            // to be filled in.
            signatures = packageManager.getPackageInfo(packageName, 64).signatures;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
        // Starts false when the package has no signatures, so such a package fails even though the
        // loop never runs.
        boolean b = signatures.length != 0;
        InputStream in = null;
        for (final Signature signature : signatures) {
            try {
                in = new ByteArrayInputStream(signature.toByteArray());
                final X509Certificate x509Certificate = (X509Certificate)CertificateFactory.getInstance("X509").generateCertificate(in);
                final String name = x509Certificate.getSubjectX500Principal().getName();
                final String name2 = x509Certificate.getIssuerX500Principal().getName();
                final int hashCode = x509Certificate.getPublicKey().hashCode();
                b &= (expectedSubject.equals(name) && expectedIssuer.equals(name2) && expectedKeyHash == hashCode);
                if (!b) {
                    return false;
                }
            }
            catch (CertificateException ex) {
                return false;
            }
            finally {
                // Closes each certificate's stream after it is parsed, including when the method
                // returns early on a mismatch or a parse error.
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException ex) {}
                }
            }
        }
        return b;
    }
}
