package unnamed;

/**
 * How the current session was signed in. The stored form is name(); fromValue turns it back.
 * QZONE marks the anonymous device login ("logindevice"), which screens treat as not really
 * logged in. QQ, WEIXIN and SINA are the platform logins of the CN login screen.
 */
public enum LoginPlatform {
    GENERIC,
    SMS,
    EMAIL,
    QQ,
    QZONE,
    WEIXIN,
    SINA;

    /**
     * Returns GENERIC for null or an unknown name, the same as when nothing is stored.
     */
    public static LoginPlatform fromValue(String value) {
        if (value == null) {
            return GENERIC;
        }
        for (LoginPlatform platform : values()) {
            if (platform.name().equals(value)) {
                return platform;
            }
        }
        return GENERIC;
    }
}
