/*
 * Writes crash stack traces to timestamped text files. saveCrashReport names the file from
 * currentTimestamp, renders the throwable with stackTraceOf and passes both to writeReport when
 * the target directory is writable or storage permission is held; otherwise it only logs the
 * trace. writeReport falls back to the directory from getLogDirectory when the given path is empty
 * or is not an existing directory, and appends app info after the trace.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyCrash;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class CrashReporter2 {

    public static final String TAG = "kg";

    /**
     * Current timestamp represented as: yyyy-MM-dd_HH-mm-ss
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    }

    public static String getLogDirectory() {
        String logDir = MyApp.getExternalDir();
        // The result of mkdirs is ignored, so the returned path can still be missing if creation
        // fails.
        new File(logDir).mkdirs();
        return logDir;
    }

    public static String stackTraceOf(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String report = sw.toString();
        pw.close();
        return report;
    }

    public static void saveCrashReport(Throwable ex) {
        String dir = CrashReporter.getLogDir();
        String fileName = currentTimestamp() + "_crash.txt";
        // Either check is enough to attempt the write; the directory comes from
        // CrashReporter.getLogDir, and writeReport may still swap it for getLogDirectory.
        if (DamonFileFactory.canWrite(dir) || AppUtils2.hasStoragePermission(MyApp.getContext())) {
            writeReport(dir, fileName, stackTraceOf(ex));
        } else {
            LogUtil.logInfo(TAG, "WRITE_EXTERNAL_STORAGE 没有权限，不能输出日志！");
            LogUtil.logInfo(TAG, stackTraceOf(ex));
        }
    }

    public static void writeReport(String path, String fileName, String report) {
        if (TextUtils.isEmpty(path)) {
            path = getLogDirectory();
        }

        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            path = getLogDirectory();
            Log.e(TAG, "Path provided doesn't exists : " + file + "\nSaving crash report at : " + getLogDirectory());
        }

        try (BufferedWriter bos = new BufferedWriter(new FileWriter(path + File.separator + fileName))) {
            bos.write(report);
            //添加APP信息
            bos.write("\n\n" + MyCrash.getAppInfo());
            bos.flush();
            bos.close();
            Log.d(TAG, "crash report saved in : " + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
