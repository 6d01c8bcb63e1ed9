/*
 * Static file helpers for an Android app: recursive deletion, zipping a file or folder tree,
 * clearing cache directories, channel-based copying, directory creation, random-access opening,
 * text reading and an asynchronous HTTP download. zipFolder opens the zip stream and hands the
 * parent path and the name to addToZip, which recurses into subfolders by growing the folder
 * prefix one level per call. downloadFile enqueues a request on HttpClient and reports progress
 * and the final status through ProgressListener from the response callback. clearCache uses
 * deleteRecursively for both cache locations.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class FileUtils {

    /**
     * Delete the specified file or folder
     *
     * @param filePath file or folder path
     */
    public static boolean deleteRecursively(File filePath) {
        // Depth first: each child is deleted before its parent directory, because File.delete
        // fails on a non-empty directory. A null path returns false.
        if (null != filePath) { // path is valid
            if (filePath.isDirectory()) {   // this directory
                String[] children = filePath.list();
                // delete this all files
                for (int i = 0; i < children.length; i++) {
                    // Stops at the first child that cannot be deleted and returns false, leaving
                    // the rest of the tree and this directory in place.
                    boolean success = deleteRecursively(new File(filePath, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                // delete this directory
                return filePath.delete();
            } else
            {
                return filePath.delete();
            }
        }
        return false;
    }

    /**
     * compress the files into the zip file
     *
     * @param folderString the folder containing the file which would be compressed
     * @param fileString the file which would be compressed
     * @param zipOutputSteam compressed file
     */
    public static void addToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws IOException {
        LogUtil.logWarning("ZipFolder", "folderString:" + folderString + "\nfileString:" + fileString);
        // A null stream makes the whole call a no-op.
        if (null != zipOutputSteam) {
            // The path is built by plain concatenation, so folderString must end with a separator;
            // zipFolder passes the parent path plus File.separator.
            File file = new File(folderString + fileString);
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(fileString);
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    // Copies the file in 8192-byte chunks into the current entry, which is closed
                    // before the next one is opened; the input stream is closed in finally even
                    // when writing fails.
                    zipOutputSteam.putNextEntry(zipEntry);
                    byte[] buffer = new byte[8192];
                    int length = 0;
                    while ((length = inputStream.read(buffer)) != -1) {
                        zipOutputSteam.write(buffer, 0, length);
                    }
                    zipOutputSteam.closeEntry();
                } finally {
                    inputStream.close();
                }
            } else
            {
                // list() returns null when the path is neither a file nor a readable directory,
                // for example when it does not exist, and then nothing is written.
                String fileList[] = file.list();
                // 如果文件夹为空，则只需在目的地zip文件中写入—个目录进入点
                if (null != fileList && fileList.length <= 0) {
                    ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                    zipOutputSteam.putNextEntry(zipEntry);
                    zipOutputSteam.closeEntry();
                }
                // 如果有子文件夹和文件，则递归进行下一层处理
                if (null != fileList) {
                    for (int index = 0; index < fileList.length; index++) {
                        // The folder prefix grows by one level per call, so "/a/b/" with "dir"
                        // becomes "/a/b/dir/" for each child name.
                        addToZip(folderString + fileString + "/", fileList[index], zipOutputSteam);
                    }
                }
            }
        }
    }

    /**
     * Zips srcFileString, whether a file or a folder, into zipFileString, creating or overwriting
     * the target file.
     */
    public static void zipFolder(String srcFileString, String zipFileString) throws IOException {
        //create zip
        ZipOutputStream zipOutputSteam = new ZipOutputStream(new FileOutputStream(zipFileString));
        try {
            //create file
            File file = new File(srcFileString);
            LogUtil.logWarning("ZipFolder", "---->" + file.getParent() + "===" + file.getAbsolutePath());
            //compress
            addToZip(file.getParent() + File.separator, file.getName(), zipOutputSteam);
            // finish writes the zip's trailing directory; close in finally still releases the file
            // when compression throws.
            zipOutputSteam.finish();
        } finally {
            zipOutputSteam.close();
        }
    }

    /**
     * Clear the cache data for the application
     *
     */
    public static void clearCache(Context context) {
        // Any exception from the deletions or database calls is printed and swallowed, so callers
        // never see a failure; deleteRecursively results are ignored too.
        try {
            //Removes all the file in cache
            File cacheFile = context.getCacheDir();
            // Deletes the cache directory itself as well as its contents.
            deleteRecursively(cacheFile);
            //Remove all file in external cache directory
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The external cache and the two WebView databases are removed only when external
                // storage is mounted; otherwise only the internal cache is cleared.
                File externalCachedir = context.getExternalCacheDir();
                deleteRecursively(externalCachedir);
                context.deleteDatabase("webview.db");
                context.deleteDatabase("webviewCache.db");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            // Opening the output stream creates the target or truncates an existing one before any
            // bytes are copied.
            outputChannel = new FileOutputStream(target).getChannel();
            // Copies from position 0 for the source's size in one call. Errors are printed and
            // passed on to the caller.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Each channel is closed only if it was opened, so a failure while opening the target
            // still closes the source.
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    public static File fileOf(String folder, String fn) {
        File file = new File(folder, fn);
        return file;
    }

    public static void ensureDirectory(String dirPath) {
        // A null or empty dirPath falls back to EmuPlayer/apk under the app's internal files
        // directory. mkdirs also creates missing parents, and its result is not checked, so the
        // caller gets no signal if creation fails.
        if(TextUtils.isEmpty(dirPath)) {
            dirPath = MyApp.getContext().getFilesDir().getAbsolutePath() + "/EmuPlayer/apk/";
        }

        // 判断文件夹是否存在，如果不存在就创建，否则不创建
        File filesDir = new File(dirPath);
        if (!filesDir.exists()) {
            // 通过file的mkdirs()方法创建目录中包含却不存在的文件夹
            filesDir.mkdirs();
        }
    }

    public static RandomAccessFile openRandomAccessFile(String dirPath, String fileName) {
        RandomAccessFile f = null;
        // Mode rwd opens for reading and writing, creates the file if it is absent, and writes
        // content updates synchronously to storage. The method returns null when the file cannot
        // be opened and the exception is only printed, so callers must check for null.
        try {
            f = new RandomAccessFile(fileOf(dirPath, fileName), "rwd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Returns false when the file does not exist or could not be deleted.
     */
    public static boolean deleteFile(String dirPath, String fileName) {
        File f = new File(dirPath, fileName);
        return f.delete();
    }

    /**
     * Runs asynchronously: it returns at once and the listener reports everything. Status 3 means
     * the request or the transfer failed, 1 is sent for each chunk written with the running byte
     * total, and 0 marks completion or a null response.
     */
    public static void downloadFile(String url, String fullPathName, ProgressListener listener) {
        File file1 = new File(fullPathName);
        HttpRequest request = new HttpRequest.Builder()
                .get()
                .url(url)
                .build();
        HttpClient client = new HttpClient();
        client.newCall(request).enqueueCallback(new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logInfo("fileDownload", "onFailure: " + e.getMessage());
                // A request failure reports status 3 with zero bytes, and nothing is written to
                // the target.
                listener.onProgress(3, 0);
            }

            @Override
            public void onResponse(Call call, HttpResponse response) {
                int cnt = 0;
                if (null != response) {
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    int status = 0;
                    try {
                        inputStream = response.body().byteStream();
                        // The target file is created or truncated only once a response arrives.
                        fileOutputStream = new FileOutputStream(file1);
                        // Each read writes at most 12288 bytes and cnt is cumulative, so a
                        // 30000-byte body whose reads fill the buffer reports 12288, 24576, then
                        // 30000.
                        byte[] buffer = new byte[12*1024];
                        int readLen = 0;
                        while (-1 != (readLen = inputStream.read(buffer))) {
                            fileOutputStream.write(buffer, 0, readLen);
                            cnt += readLen;
                            listener.onProgress(1, cnt);
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = 3;
                    } finally {
                        // The streams are closed quietly again here so they are released even when
                        // the copy loop throws.
                        DamonFileFactory.closeQuietly(fileOutputStream);
                        DamonFileFactory.closeQuietly(inputStream);
                        // Status 0 ends a completed response and status 3 one that failed,
                        // carrying the bytes written so far.
                        listener.onProgress(status, cnt);
                    }
                } else {
                    // A null response reports status 0 with zero bytes, the same status a
                    // successful download ends with.
                    listener.onProgress(0, cnt);
                }
            }

        });
    }

    public static boolean fileExists(String dirPath, String fileName) {
        File f = new File(dirPath, fileName);
        return f.exists();
    }

    /**
     * Returns an empty string for a missing or zero-length file.
     */
    public static String readText(String path) {
        File f = new File(path);
        if (!f.exists() || f.length() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        String line;
        try {
            br = new BufferedReader(new FileReader(f));
            // readLine strips line terminators, so lines "a" and "b" come back joined as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            return sb.toString();
        } catch (IOException e) {
            // On a read error the text gathered so far is returned, after the reader is closed in
            // finally.
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Receives download progress from downloadFile: status 1 with a running byte count while
     * writing, then 0 or 3 as the final call.
     */
    public interface ProgressListener {

        void onProgress(int status, long currentSize) ;

    }
}
