/*
 * Static helpers for hex-encoding bytes, parsing a Base64-encoded X.509 certificate, and comparing
 * byte arrays without stopping at the first difference; one shared SecureRandom is created after
 * ProviderInit.init() runs.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public abstract class CryptoUtils {
    public static final SecureRandom secureRandom;

    static {
        ProviderInit.init();
        secureRandom = new SecureRandom();
    }

    public static String toHexString(byte[] ba) {
        if (ba == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : ba) {
            // Masking gives 0..255, so negative bytes still print as two digits: -1 becomes 255,
            // then "ff", then "FF", and 10 is padded to "0A".
            int value = 255 & b;
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    public static X509Certificate parseCertificate(String base64) throws CertificateException {
        byte[] bytes = Base64.decode(base64, 0);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(bytes));
    }

    public static boolean constantTimeEquals(byte[] first, byte[] second) {
        // Arrays of different length return at once. Otherwise the loop visits every byte, so the
        // time taken doesn't depend on where the bytes differ.
        if (first.length != second.length) {
            return false;
        }
        int result = 0;
        for (int i = 0; i < first.length; i++) {
            result |= first[i] ^ second[i];
        }
        return result == 0;
    }
}
