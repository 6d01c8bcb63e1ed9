package unnamed;

/**
 * Hooks that take an SDK version and intentionally do nothing.
 */
public abstract class SdkVersionChecks {

    public static void requireSdk(int version) {
    }

    public static void checkSdk(int version) {
    }

}
