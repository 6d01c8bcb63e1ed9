/*
 * Maps XML resource names to integer IDs for Android APIs that take an XML resource, such as
 * Resources.getXml(int). The non-final fields hold no logic and are resolved at run time.
 */
package com.dalsabex.damonps2;

public final class R$xml {
    public static int bd_file_paths = 2132082688;
    public static int filepaths = 2132082690;
    public static int network_security_config = 2132082693;
    public static int pref_about = 2132082694;
    public static int pref_audio = 2132082695;
    public static int pref_controls = 2132082696;
    public static int pref_developer = 2132082697;
    public static int pref_graphics = 2132082698;
    /**
     * The six pref_headers entries are separate IDs, 2132082699 to 2132082704. Whichever field a
     * caller passes decides which XML is loaded.
     */
    public static int pref_headers_cndebug = 2132082699;
    public static int pref_headers_cnrelease = 2132082700;
    public static int pref_headers_freedebug = 2132082701;
    public static int pref_headers_freerelease = 2132082702;
    public static int pref_headers_prodebug = 2132082703;
    public static int pref_headers_prorelease = 2132082704;
    public static int pref_system = 2132082705;
    public static int toutiao_file_path = 2132082707;
}
