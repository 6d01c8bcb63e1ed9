/*
 * Computes an uppercase hex MD5 digest of a file given either as a path or as a content URI, and
 * converts byte arrays to uppercase hex. computeFileMd5 streams the data through a
 * DigestInputStream in 1 MiB chunks, then hex-encodes the digest with bytesToHex. It returns ""
 * for a null or empty path and null when opening or reading throws an Exception.
 */
package unnamed;

import android.net.Uri;

import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {

    public static String computeFileMd5(String filePath) throws IOException {
        String md5;
        // "".equals accepts null, so both null and empty paths skip this block and return "".
        if (!"".equals(filePath) && filePath != null) {
            FileInputStream fileInputStream = null;
            DigestInputStream inputStream = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // Content URIs are opened through the application ContentResolver. Only plain
                // paths use fileInputStream, so that variable stays null for URIs.
                if (DamonFileFactory.isContentUri(filePath)) {
                    inputStream = new DigestInputStream(
                            MyApp.getContext().getContentResolver().openInputStream(Uri.parse(filePath)), digest);
                } else {
                    fileInputStream = new FileInputStream(filePath);
                    inputStream = new DigestInputStream(fileInputStream, digest);
                }
                // A 1 MiB buffer; the bytes read are thrown away, because only the digest updated
                // during reading is kept.
                byte[] buffer = new byte[1048576];
                // Read through the whole stream so the digest covers every byte
                while (true) {
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (inputStream.read(buffer) <= 0) {
                        break;
                    }
                }
                md5 = bytesToHex(inputStream.getMessageDigest().digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // Any Exception from opening or reading becomes a null result rather than being
                // thrown on.
                md5 = null;
            } catch (Exception e2) {
                e2.printStackTrace();
                md5 = null;
            } catch (Throwable th) {
                // Only Errors reach this branch; it closes the streams and rethrows.
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                throw th;
            }
            // Closing happens after success and after a caught exception. For content URIs only
            // the digest stream is open here.
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return md5;
        }
        return "";
    }

    public static String bytesToHex(byte[] data) {
        char[] TABLE = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        char[] out = new char[data.length * 2];

        int i = 0;
        for (byte b : data) {
            // Masking with 0xFF turns the signed byte into 0 to 255, high nibble first. For
            // example, byte -1 becomes 255 and is written "FF", and 0x3C is written "3C".
            int bi = b & 0xFF;
            out[i++] = TABLE[bi >>> 4];
            out[i++] = TABLE[bi & 0x0F];
        }

        return new String(out);
    }

}
