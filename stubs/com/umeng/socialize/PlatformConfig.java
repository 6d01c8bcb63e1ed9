// Stand-in for the umeng share SDK (com.umeng.socialize.PlatformConfig): only the members this app calls.
package com.umeng.socialize;

/** The FileProvider authorities through which shared files are handed to other apps. */
public class PlatformConfig {
    private static volatile String qqFileProvider;
    private static volatile String wxFileProvider;
    private static volatile String sinaFileProvider;

    private PlatformConfig() {
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setSinaFileProvider(String authority) {
        sinaFileProvider = authority;
    }

    /** The first authority set, or null when none was set. */
    static String fileProvider() {
        if (qqFileProvider != null) {
            return qqFileProvider;
        }
        return wxFileProvider != null ? wxFileProvider : sinaFileProvider;
    }
}
