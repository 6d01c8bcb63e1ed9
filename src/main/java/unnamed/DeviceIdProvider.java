/*
 * Works out one device id shared across the listed sibling apps and keeps it in two places: the
 * app data store under "device_id_q" and a "device_conf" file in the external directory.
 * getDeviceId is the entry point. It reads the stored id first, through the data store and then
 * the file. If nothing is stored, it asks the content providers of the other installed packages,
 * and failing that it uses the Android id. Whatever it settles on is written back through
 * storeDeviceId2, so later calls take the stored path.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public abstract class DeviceIdProvider {
    public static String[] appNames = {"DamonPS2", "DamonPSP", "DamonSwitch"};
    public static String[] packageNames = {
            "com.dalsabex.damonps2.pro.ppsspp",
            "com.dalsabex.damonps2.free",
            "com.dalsabex.damonpsp.free.ppsspp.psp.emulator",
            "com.dalsabex.damonpsp.free.ppsspp.psp.emulator.playdrive",
            "com.dalsabex.damonswitch.yuzu.ryujinx.emulator.free",
            "com.dalsabex.damonswitch.yuzu.ryujinx.emulator.pro",
    };

    public static String getFallbackDeviceId() {
        return DeviceInfo.getAndroidId(MyApp.getContext());
    }

    public static String getDeviceId() {
        Context context = MyApp.getContext();


        String deviceIdStr = getStoredDeviceId2(context);
        // A null or empty result from getStoredDeviceId2 means neither the data store nor the file
        // held an id.
        if (deviceIdStr == null || deviceIdStr.isEmpty()) {
            // not stored yet: ask the sibling apps, else fall back to this device's own id
            try {
                // A sibling whose provider fails is skipped. If no sibling gives an id, the
                // fallback branch below is taken.
                deviceIdStr = queryFromContentProvider2(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(deviceIdStr)) {
                storeDeviceId2(context, deviceIdStr);
            } else {
                // The Android id is stored too, so the next call finds it in the data store and
                // skips the provider queries.
                deviceIdStr = getFallbackDeviceId();
                storeDeviceId2(context, deviceIdStr);
            }
        } else {

            // An id is already known here, so the external file is rewritten only if it is missing
            // or empty, for example after external storage was cleared.
            if (AppUtils2.hasStorageAccessWithContext(context)) {
                if (TextUtils.isEmpty(readDeviceIdFile())) {
                    writeDeviceIdFile(deviceIdStr);
                }
            }

        }

        return deviceIdStr;
    }


    /**
     * The data store takes priority. The file is read only when the data store value is empty and
     * storage access is granted, so the result may be an empty string.
     */
    public static String getStoredDeviceId2(Context context) {
        String str2 = MyApp.getDataStore().getString("device_id_q", "");
        if ((str2 == null || str2.isEmpty()) && AppUtils2.hasStorageAccessWithContext(context)) {
            str2 = readDeviceIdFile();
        }
        LogUtil.logWarning("DalsaBexProvider", "Method: getStoredDeviceId() " + str2);
        return str2;
    }

    public static String queryFromContentProvider2(Context context) {
        LogUtil.logWarning("DalsaBexProvider", "Method: queryFromContentProvider() ");
        String deviceIdStr = null;
        String ownPackageName = context.getPackageName();

        for (String pkgName : packageNames) {


            // The app's own package is skipped so that it never queries its own provider.
            if (!ownPackageName.equals(pkgName)) {
                if (AppUtils2.isPackageInstalled(pkgName)) {
                    // The authority is built from the package name, e.g.
                    // "com.dalsabex.damonps2.free" + ".provider.authorities".
                    String authority = pkgName + ".provider.authorities";

                    Uri uri = Uri.parse("content://" + authority + "/device_info");


                    Cursor cursor = null;
                    try {
                    // The empty projection leaves the choice of columns to the sibling's provider,
                    // and the code then reads them by position.
                    cursor = context.getContentResolver().query(uri, new String[]{}, null, null, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        // The expected column order is app name, version, package and device id at
                        // indexes 0 to 3, with optional activity name and parent user id at 4 and
                        // 5.
                        String appName = cursor.getString(0);
                        String packageName = cursor.getString(2);
                        String appVersion = cursor.getString(1);
                        deviceIdStr = cursor.getString(3);
                        // Columns 4 and 5 are read only when the cursor has that many columns, so
                        // providers that return just four columns still work.
                        String activityName = (cursor.getColumnNames().length > 4) ? cursor.getString(4) : "";
                        String userParentId = (cursor.getColumnNames().length > 5) ? cursor.getString(5) : "";

                        LogUtil.logDebug("DalsaBexProvider", String.format("appName=%s, appVersion=%s, packageName=%s, deviceId=%s, activityName=%s, 用户ID|呆萌号=%s", appName, appVersion, packageName, deviceIdStr, activityName, userParentId));

                    }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The close sits outside the try, so the cursor is released even when reading
                    // a column throws.
                    if (cursor != null) {
                        cursor.close();
                    }


                    // The loop stops at the first package, in the order of packageNames, that
                    // returns a non-empty id, so that order decides which sibling wins. An empty
                    // id lets the loop go on to the next package.
                    if (deviceIdStr != null && !deviceIdStr.isEmpty()) {
                        break;
                    }


                }
            }


        }
        LogUtil.logWarning("DalsaBexProvider", "queryFromContentProvider deviceIdStr:" + deviceIdStr);
        return deviceIdStr;
    }

    /**
     * 将获取到的设备ID存储至数据存储区
     */
    public static void storeDeviceId2(Context context, String deviceId) {
        // The data store is always written. The file is written only with storage access, and only
        // if it is still empty.
        MyApp.getDataStore().putString("device_id_q", deviceId);
        if (AppUtils2.hasStorageAccessWithContext(context))
            writeDeviceIdFile(deviceId);
        LogUtil.logWarning("DalsaBexProvider", "call storeDeviceId() deviceId=" + deviceId);
    }

    public static String readDeviceIdFile() {
        String value = "";
        // Without legacy external storage access the file is not read at all, and the empty string
        // is returned.
        if (AppUtils2.hasExternalStorageLegacyAccess()) {
            File file = new File(MyApp.getExternalDir(), "device_conf");
            if (file.exists() && file.length() > 0) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    value = br.readLine();
                    br.close();
                    // Only the first line is used, with surrounding whitespace trimmed. If the
                    // read throws, the empty string is returned instead.
                    return value.trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return value;
    }

    /**
     * Storage access is not checked here; both callers check it before calling.
     */
    public static void writeDeviceIdFile(String deviceIdStr2) {
        File file = new File(MyApp.getExternalDir(), "device_conf");
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            try {
                // If creation fails, the exception is only printed. The write below then either
                // fails in turn and is caught, or still creates the file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // only written once; an existing id is never overwritten
        if (file.length() == 0) {
            try {
                Writer fw = new FileWriter(file);
                fw.write(deviceIdStr2);
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
