/*
 * Encrypts and decrypts strings with AES, using a key derived by PBE from a caller-supplied key
 * and a 16-byte salt, and reads and writes uppercase hex text. encrypt gets its salt from
 * createKeySpec and puts it in front of the cipher text. decrypt splits the salt back off and
 * derives the key again. Both use the IV from loadIv and return null on any exception.
 */
package com.alipay.security.mobile.module.crypto;

import com.alipay.security.mobile.module.util.StringValidator;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class PasswordCipher {
    private static String sourceText = "";

    // Takes every fourth character of the source text.
    public static String extractKey() {
        String s = new String();
        int i = 0;
        // The bound length() - 1 means the last character is never read; for a length of 9, i
        // takes 0 and 4 only, because 8 < 8 fails.
        for (; i < sourceText.length() - 1; i += 4) {
            s = s + sourceText.charAt(i);
        }
        return s;
    }

    public static String decrypt(String key, String password) {
        try {
            PBEKeySpec pwkey = createKeySpec(key);

            // Each byte comes from two hex digits, so "0aff" gives len 2 and bytes 0x0a and 0xff;
            // an odd trailing digit is ignored.
            int len = password.length() / 2;
            byte[] b = new byte[len];

            for (int i = 0; i < len; i++) {
                b[i] = Integer.valueOf(password.substring(i * 2, 2 + i * 2), 16).byteValue();
            }

            byte[] iv = loadIv();
            byte[] bs = null;

            // The first 16 bytes are the salt, the rest is the cipher text.
            if (len > 16) {
                PBEKeySpec keySpec = new PBEKeySpec(pwkey.getPassword(), Arrays.copyOf(b, 16), 10, 128);

                SecretKey tmp = SecretKeyFactory.getInstance((new String(""))).generateSecret(keySpec);
                SecretKeySpec secretKeySpec = new SecretKeySpec(tmp.getEncoded(), "AES");

                Cipher cipher = Cipher.getInstance((new String("")));
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, secretKeySpec, new IvParameterSpec(iv));
                bs = cipher.doFinal(b, 16, len - 16);
            }

            if (bs != null) {
                String content = new String(bs);
                if (StringValidator.isValid(content)) {
                    return content;
                }
            }
            // Input of 16 bytes or fewer, or plain text that fails StringValidator, goes through
            // the catch, so every failure returns null.
            throw new Exception();
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String key, String password) {
        try {
            PBEKeySpec pwkey = createKeySpec(key);

            // This uses the platform default charset, as does new String in decrypt, so text only
            // round-trips when both run with the same default.
            byte[] b = password.getBytes();
            byte[] iv = loadIv();

            SecretKey tmp = SecretKeyFactory.getInstance("").generateSecret(pwkey);
            SecretKeySpec secretKeySpec = new SecretKeySpec(tmp.getEncoded(), "AES");

            Cipher cipher = Cipher.getInstance((new String("")));
            // Mode 1 is Cipher.ENCRYPT_MODE, and the IV comes from the same loadIv that decrypt
            // uses.
            cipher.init(1, secretKeySpec, new IvParameterSpec(iv));

            // Output is the salt followed by the cipher text.
            byte[] originSalt = pwkey.getSalt();
            // getOutputSize sizes the buffer so that the salt and the padded cipher text both fit.
            ByteBuffer b2 = ByteBuffer.allocate(originSalt.length + cipher.getOutputSize(b.length));
            b2.put(originSalt);
            cipher.doFinal(ByteBuffer.wrap(b), b2);
            return toHex(b2.array());
        } catch (Exception e) {
            return null;
        }
    }

    // Takes every second character of the encoded text and decodes it.
    private static byte[] loadIv() {
        byte[] iv = null;
        try {
            StringBuilder builder = new StringBuilder();

            String tmp = "";
            // Reads the characters at even indices 0 to 46, 24 in all, so the encoded text needs
            // at least 47 characters.
            for (int i = 0; i < 48; i += 2) {
                builder.append(tmp.charAt(i));
            }

            iv = HexDecoder.decode(builder.toString());
            return iv;
        } catch (Exception e) {
            // On any failure the stack trace is printed and iv is returned as it stands.
            e.printStackTrace();
            return iv;
        }
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null)
            return "";

        String table = "0123456789ABCDEF";

        StringBuffer hex = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift removes sign extension: byte 0xFF is -1, shifting gives -1,
            // and & 0xf gives 15, so the byte prints as "FF".
            hex.append(table.charAt((bytes[i] >> 4) & 0xf));
            hex.append(table.charAt(bytes[i] & 0xf));
        }
        return hex.toString();
    }

    // Fills a 16-byte salt through a class loaded by reflection.
    private static PBEKeySpec createKeySpec(String key) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class cls = Class.forName(new String(HexDecoder.decode("")));
        Object object = cls.newInstance();

        byte[] bs = new byte[16];
        Method method = cls.getMethod("", new Class[] {
            bs.getClass()
        });
        method.setAccessible(true);
        method.invoke(object, new Object[] { bs });

        // Uses 10 iterations and a 128-bit key length; decrypt builds its own spec with these same
        // values and a stored salt.
        PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), bs, 10, 128);
        return keySpec;
    }
}
