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
