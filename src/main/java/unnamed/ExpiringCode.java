/*
 * Creates an eight-digit numeric code from SecureRandom that stays valid for thirty minutes after
 * construction; isValid compares the stored expiry against the current clock.
 */
package unnamed;

import java.security.SecureRandom;

public class ExpiringCode {
    public String code;
    public long expiresAt;
    public static final long VALIDITY_PERIOD = 1800000L;

    public ExpiringCode() {
        long currentTime = System.currentTimeMillis();
        // A new instance has no code yet, so expiry starts at now, the check below passes and a
        // fresh code is generated.
        if (this.code == null) {
            this.expiresAt = currentTime;
        }
        if (this.expiresAt + VALIDITY_PERIOD <= currentTime) {
            return;
        }
        this.expiresAt = currentTime + VALIDITY_PERIOD;
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append((char) (random.nextInt(10) + 48));
        }
        this.code = sb.toString();
    }

    public boolean isValid() {
        return this.expiresAt > System.currentTimeMillis();
    }
}
