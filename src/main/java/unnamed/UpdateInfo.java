package unnamed;

/**
 * The update descriptor the server answers to "appupdate"/"update" (AppUpdater reads it field by
 * field).
 */
public class UpdateInfo {
    public boolean hasUpdate;
    public String updateContent;
    public int versionCode;
    public String versionName;
    public String apkName;
    public String url;
    /**
     * A second address of the same APK.
     */
    public String url2;
    public String md5;
    public String size;
    public boolean isForce;
    public boolean isIgnorable;
    public boolean isSilent;
}
