package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes stored values with AES (CBC, PKCS5 padding) under a key derived with PBKDF2 from the id
 * and the salt the caller gives, and Base64 text. A header inside the cipher text tells a value
 * encoded under another key, or not encoded at all, from a good one.
 */
public class AesObfuscator {
    private static final String HEADER = "com.dalsabex.AesObfuscator-1|";
    private static final byte[] IV = {16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74};

    private final Cipher encryptor;
    private final Cipher decryptor;

    /**
     * @param salt salt of the key derivation, e.g. the package name
     * @param id   secret part of the key, e.g. the package name or the device id
     */
    public AesObfuscator(String salt, String id) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec keySpec = new PBEKeySpec(id.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1024, 256);
            SecretKey tmp = factory.generateSecret(keySpec);
            SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
            encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptor.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
            decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptor.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * Returns null for null or when encoding fails.
     */
    public synchronized String obfuscate(String original) {
        if (original == null) {
            return null;
        }
        try {
            byte[] encrypted = encryptor.doFinal((HEADER + original).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogUtil.logError("AesObfuscator", "obfuscate failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for null or empty text and for text this key did not encode.
     */
    public synchronized String deobfuscate(String obfuscated) {
        if (obfuscated == null || obfuscated.isEmpty()) {
            return null;
        }
        try {
            String result = new String(decryptor.doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), StandardCharsets.UTF_8);
            if (!result.startsWith(HEADER)) {
                return null;
            }
            return result.substring(HEADER.length());
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }
}
