package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Hands a downloaded update APK to the system installer, through the app's FileProvider
 * (LoginNavigator.getInstallIntent).
 */
public abstract class ApkInstaller {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * True when the file is saved and its MD5 is the expected one (case does not matter).
     */
    public static boolean isDownloaded(File file, String checksum) {
        if (file == null || !file.isFile() || TextUtils.isEmpty(checksum)) {
            return false;
        }
        try {
            return checksum.equalsIgnoreCase(Md5Utils.computeFileMd5(file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the installer for apkFile; packageName names the FileProvider ("<package>.fileprovider").
     */
    public static void installApk(Context context, String packageName, File apkFile) {
        if (context == null) {
            context = appContext;
        }
        Intent intent = LoginNavigator.getInstallIntent(context, packageName, apkFile);
        context.startActivity(intent);
    }
}
