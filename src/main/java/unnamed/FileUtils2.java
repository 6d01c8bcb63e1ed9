/*
 * Reads, writes and deletes files as UTF-8 text, logging any exception and returning a fallback
 * value instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public abstract class FileUtils2 {
    public static String readFile(File file) {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            // Sizes the buffer from the file length cast to int and reads the whole file in one
            // call.
            byte[] buffer = new byte[(int) randomAccessFile.length()];
            randomAccessFile.readFully(buffer);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            MagnesLog.logThrowable(FileUtils2.class, 3, e);
            // An empty string is returned on any failure, so it cannot be told apart from an empty
            // file.
            return "";
        } finally {
            ObjectUtils.closeQuietly(FileUtils2.class, randomAccessFile);
        }
    }

    public static boolean writeFile(File file, String data) {
        FileOutputStream fileOutputStream = null;
        try {
            // Opens the file without append, so any earlier content is replaced.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            MagnesLog.logThrowable(FileUtils2.class, 3, e);
            return false;
        } finally {
            ObjectUtils.closeQuietly(FileUtils2.class, fileOutputStream);
        }
    }

    public static boolean deleteFile(File file) {
        try {
            if (file.exists()) {
                MagnesLog.log(FileUtils2.class, 0, "deleting CachedConfigDataFromDisk");
                return file.delete();
            }
        } catch (Exception e) {
            MagnesLog.logThrowable(FileUtils2.class, 3, e);
        }
        // False covers both a missing file and a failed delete.
        return false;
    }
}
