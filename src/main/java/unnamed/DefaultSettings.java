package unnamed;

public abstract class DefaultSettings {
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
     * Tool keys and per-region tool values. They start empty; MyApp.initTokens fills the empty
     * ones from the stored preferences.
     */
    public static String toolKeySec = "";
    public static String toolKeyPub = "";
    public static String toolCn = "";
    public static String toolJp = "";
    public static String toolUs = "";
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
