/*
 * Implements RC4. The constructor runs key scheduling once into sBox. Each crypt call copies that
 * box and runs the keystream generator from its start, so encrypting and decrypting are the same
 * call and every call uses the same keystream.
 */
package unnamed;

import java.util.Arrays;

public class Rc4Cipher {
    public char[] key = new char[256];
    public char[] sBox = new char[256];

    public Rc4Cipher(String secret) {
        for (int i = 0; i < 256; ++i) {
            // The secret repeats to fill all 256 slots; an empty secret makes the modulo throw
            // ArithmeticException.
            key[i] = secret.charAt(i % secret.length());
            sBox[i] = (char) i;
        }

        int i = 0;
        for (int j = 0; j < 256; ++j) {
            i = (i + sBox[j] + key[j]) & 255;
            char tmp = sBox[j];
            sBox[j] = sBox[i];
            sBox[i] = tmp;
        }
    }

    public String cryptString(String input) {
        int i = 0;
        int j = 0;
        String output = "";
        if (input == null || input.isEmpty()) {
            return output;
        }

        char[] box = Arrays.copyOf(sBox, sBox.length);

        for (int k = 0; k < input.length(); ++k) {
            i = (i + 1) & 255;
            j = (j + box[i]) & 255;
            char tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
            char t = (char) ((box[i] + box[j]) & 255);
            try {
                char inputChar = input.charAt(k);
                char[] outputChar = new char[1];
                // Box values stay within 0..255, so only the low 8 bits of each char change and
                // any higher bits pass through unchanged.
                outputChar[0] = (char) (box[t] ^ inputChar);

                output += new String(outputChar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return output;
    }

    public byte[] cryptBytes(byte[] input) {
        int i = 0;
        int j = 0;
        // A null input throws here; an empty array gives back an empty array.
        byte[] output = new byte[input.length];

        char[] box = Arrays.copyOf(sBox, sBox.length);

        for (int k = 0; k < input.length; ++k) {
            i = (i + 1) & 255;
            j = (j + box[i]) & 255;
            char tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;

            char t = (char) ((box[i] + box[j]) & 255);
            try {
                byte inputByte = input[k];
                output[k] = (byte) (inputByte ^ box[t]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Uses one fixed built-in secret, so every instance made this way shares the same keystream.
     */
    public Rc4Cipher() {
        this("RC4_KEY_PLACEHOLDER");
    }
}
