package unnamed;

public abstract class DefaultSettings {
    /**
     * A: request signing key, B: public key of signed answers, C/D/E: TLS certificates of the CN,
     * US and JP servers. They start empty; MyApp.initTokens fills the empty ones from the stored
     * preferences.
     */
    public static String emptyValueA;
    public static String emptyValueB;
    public static String emptyValueC;
    public static String emptyValueD;
    public static String emptyValueE;
    public static Integer timeoutSeconds;
    public static final Integer shortTimeout = 30;
    /**
     * Same value as shortTimeout, 30.
     */
    public static final Integer mediumTimeout = shortTimeout;
    public static final Boolean debugEnabled = false;
    /**
     * Token that signs requests made without a signed-in session. The real value is not part of
     * the sources.
     */
    public static String defaultToken = "DEFAULT_TOKEN_PLACEHOLDER";
    /**
     * The same guest token, as the update check passes it.
     */
    public static String defaultOption = defaultToken;

    static {
        // timeoutSeconds can be reassigned and starts at 60.
        Integer num = 60;
        timeoutSeconds = num;
        emptyValueA = "";
        emptyValueB = "";
        emptyValueC = "";
        emptyValueD = "";
        emptyValueE = "";
    }

    /**
     * Always returns false, whatever debugEnabled holds.
     */
    public static boolean isFeatureEnabled() {
        return false;
    }
}
