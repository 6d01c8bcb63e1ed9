/*
 * Supplies a fixed OkHttp-style User-Agent string.
 */
package unnamed;

public abstract class OkHttpInfo {
    /**
     * 例：okhttp/3.9.1
     */
    public static String getUserAgent() {
        return "okhttp/3.9.1";
    }
}
