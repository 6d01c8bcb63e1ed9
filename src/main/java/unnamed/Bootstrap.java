package unnamed;

import java.security.SecureRandom;

/**
 * Keeps yes/no flags as bit patterns instead of 0/1: a flag is set only when it holds exactly the
 * enabled pattern. The pattern is drawn once per process and the disabled pattern is its
 * complement, so neither is 0 and an unset field (0) never reads as set.
 */
public abstract class Bootstrap {
    private static int enabledBits;
    private static int disabledBits;

    static {
        init();
    }

    /**
     * Draws the patterns on first use; later calls keep them, so flags already stored stay valid.
     */
    public static synchronized void init() {
        if (enabledBits != 0) {
            return;
        }
        SecureRandom random = new SecureRandom();
        int bits;
        do {
            bits = random.nextInt();
        } while (bits == 0 || bits == -1);
        enabledBits = bits;
        disabledBits = ~bits;
    }

    public static int getEnabledBits() {
        return enabledBits;
    }

    public static int getDisabledBits() {
        return disabledBits;
    }

    public static boolean isSet(int bits) {
        return bits == enabledBits;
    }
}
