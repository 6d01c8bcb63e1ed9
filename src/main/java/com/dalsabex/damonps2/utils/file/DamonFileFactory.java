package com.dalsabex.damonps2.utils.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DamonFile;
import unnamed.LogUtil;
import unnamed.ObfuscatedPrefs;
import unnamed.RemoteConfigManager;
import unnamed.ResourceCloser;

/**
 * 文件工厂，兼容saf,file双api
 */
public class DamonFileFactory {

    /**
     * Root tree URI whose contents the background walker has cached; initBaseUriTree compares
     * against it so that setting the same root again keeps the cache and starts no new walk.
     */
    public static String baseUriTree = "";

    /**
     * Matched with String.contains, so a file passes whenever its lowercased extension appears
     * anywhere in this text; an extension is accepted even if it is only part of a longer listed
     * one.
     */
    public static String supportedExtensions = "";

    /**
     * Raw map from a URI string to its DocumentFile, written both by callers and by the walker
     * thread; every access in this class synchronizes on the map itself.
     */
    public static HashMap documentCache = new HashMap();

    /**
     * Kept so that a later root change can interrupt the walk still filling the cache for the
     * previous root.
     */
    private static Thread treeWalker;

    /**
     * Column order is relied on by index elsewhere: 0 document ID, 1 display name, 2 size, 4 MIME
     * type, 5 last modified; reordering this array changes what formatCursorRow and
     * contentUriDirExists read.
     */
    public static final String[] documentProjection = new String[]{
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_FLAGS,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED
    };

    /**
     * Runs on the calling thread and returns only after the whole tree below the given document
     * has been visited, so initBaseUriTree calls it from its own thread.
     */
    public static void cacheDocumentTree(DocumentFile documentFile) {
        cacheDocumentRecursive(documentFile);
    }

    /**
     * The check and the read happen under one lock, so the walker cannot change the entry between
     * them; a miss returns null.
     */
    public static DocumentFile getCachedDocument(String path) {
        synchronized (documentCache) {
            return documentCache.containsKey(path) ? (DocumentFile) documentCache.get(path) : null;
        }
    }

    /**
     * Builds a document URI inside the fixed Android/data tree: trailing slash dropped, internal
     * storage prefix removed, remaining slashes encoded. Example:
     * "/storage/emulated/0/Android/data/x/" becomes "Android/data/x", then "Android%2Fdata%2Fx"
     * appended after "primary%3A".
     */
    public static String toContentUri(String path) {
        String baseUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A";
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return baseUri + path.replace("/storage/emulated/0/", "").replace("/", "%2F");
    }

    /**
     * Null is ignored; checked exceptions from closing are swallowed while runtime exceptions are
     * passed on to the caller.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                ResourceCloser.closeQuietly(closeable);
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
                // ignore any exception
            }
        }
    }

    /**
     * Encodes every "/" after the last "%3A" while leaving the part up to it untouched. Example:
     * "…/document/primary%3AGames/ps2/a.iso" becomes "…/document/primary%3AGames%2Fps2%2Fa.iso".
     * Input already encoded comes back unchanged, which is why callers may apply it repeatedly.
     * Without any "%3A" the index is 2, so slashes from the third character on are encoded.
     */
    public static String escapeDocumentPath(String sourceUriString) {
        int documentPathIndex = sourceUriString.lastIndexOf("%3A") + 3;
        String documentPath = sourceUriString.substring(documentPathIndex).replaceAll("/", "%2F");

        return sourceUriString.substring(0, documentPathIndex) + documentPath;
    }

    /**
     * Streams a plain file into a content URI in 12 KB chunks and returns 0 on success or -1 if
     * opening, reading, writing or closing throws.
     */
    public static int copyFileToContentUri(String sourcePath, String desContentUri) {
        BufferedInputStream inputStream = null;
        OutputStream targetFileOutputStream = null;
        int result = -1;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(sourcePath));

            // openOutputStream without a mode opens the target for writing, so the destination
            // document must already exist or be creatable by the provider.
            targetFileOutputStream = MyApp.getContext().getContentResolver().openOutputStream(Uri.parse(desContentUri));
            byte[] bufferSize = new byte[1024 * 12];
            int readLength = 0;
            while ((readLength = inputStream.read(bufferSize)) != -1) {
                targetFileOutputStream.write(bufferSize, 0, readLength);
            }
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (targetFileOutputStream != null) {
                    targetFileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while closing turns an otherwise finished copy into -1, so success is
                // reported only once both streams closed cleanly.
                result = -1;
            }
        }
        return result;
    }

    /**
     * Content URIs go through the shared factory's contentUriRemoveFile, where 0 means deleted;
     * plain paths use File.delete, which returns false for a non-empty directory.
     */
    public static boolean deleteFile(String path) {
        if (isContentUri(path)) {
            return ((MyApp) MyApp.getContext()).getDamonFileFactory().contentUriRemoveFile(path) == 0;
        } else {
            File f = new File(path);
            return f.delete();
        }
    }

    /**
     * For a content URI a one-column query is enough: any row means the document exists, and any
     * exception, including a null cursor or a revoked permission, yields false.
     */
    public static boolean pathExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (isContentUri(path)) {
            Cursor cursor = null;
            try {
                Uri srcUri = Uri.parse(path);
                ContentResolver cResolver = MyApp.getContext().getContentResolver();
                cursor =
                        cResolver.query(
                                srcUri,
                                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID},
                                null,
                                null,
                                null);
                return cursor.getCount() > 0;
            } catch (Exception e) {
                return false;
            } finally {
                closeQuietly(cursor);
            }
        } else {
            File des = new File(path);
            return des.exists();
        }
    }

    /**
     * Looks up the cache first, then DocumentFile.fromTreeUri, then a segment-by-segment walk
     * through getDocumentByUri; a found document is cached under the exact string passed in, while
     * a failed lookup caches nothing and returns null.
     */
    public static DocumentFile getDocumentFile(String path) {
        LogUtil.logWarning("DamonFileFactory", "getDocumentFile: " + path);
        DocumentFile mDocumentFile = getCachedDocument(path);

        if (mDocumentFile == null) {
            mDocumentFile = DocumentFile.fromTreeUri(MyApp.getContext(), Uri.parse(path));
            // fromTreeUri 返回的不是目标文档时，逐级查找目标文档
            if (!mDocumentFile.getUri().toString().equals(path)) {
                LogUtil.logInfo("DamonFileFactory", "getDocumentFile mDocumentFile " + (mDocumentFile.getUri().toString()));
                LogUtil.logInfo("DamonFileFactory", "getDocumentFile mPath " + (path));
                mDocumentFile = ((MyApp) MyApp.getContext()).getDamonFileFactory().getDocumentByUri(path);
            }
        }

        if (mDocumentFile != null) {
            synchronized (documentCache) {
                documentCache.put(path, mDocumentFile);
            }
            return mDocumentFile;
        } else {
            LogUtil.logInfo("DamonFileFactory", "getDocumentFile 获取失败（创建失败） " + path);
            return mDocumentFile;
        }

    }

    /**
     * Depth-first walk: directories are cached unconditionally, files only when their extension
     * passes supportedExtensions, and existing entries are never overwritten. Each directory costs
     * one provider query through listFiles, and recursion depth equals tree depth.
     */
    public static void cacheDocumentRecursive(
            DocumentFile documentFile) {
        if (documentFile == null) {
            return;
        }
        if (documentFile.isDirectory()) {
            synchronized (documentCache) {
                // Checked under the lock, so once initBaseUriTree interrupts this thread it stops
                // descending into further directories and adds no more files.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (!documentCache.containsKey(documentFile.getUri().toString())) {
                    documentCache.put(documentFile.getUri().toString(), documentFile);
                }
            }
            DocumentFile[] files = documentFile.listFiles();
            for (DocumentFile documentFile1 : files) {
                cacheDocumentRecursive(documentFile1);
            }
        } else if (documentFile.isFile()) {
            String fileName = documentFile.getName();
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            // Extension is the text after the last dot, lowercased; a name without a dot uses the
            // whole name. Example: "Game.ISO" gives "iso".
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            synchronized (documentCache) {
                if (!Thread.currentThread().isInterrupted()
                        && supportedExtensions.contains(ext.toLowerCase())
                        && !documentCache.containsKey(documentFile.getUri().toString())) {
                    documentCache.put(documentFile.getUri().toString(), documentFile);
                }
            }
        }
    }

    /**
     * Content URIs take the third field of the "type|size|name|modified" row; if that is empty or
     * fails, the name comes from a DocumentFile, which is cached. Plain paths return File.getName.
     */
    public static String getFileName(String path) {
        if (isContentUri(path)) {
            String name = "";
            try {
                String fileInfo = ((MyApp) MyApp.getContext()).getDamonFileFactory().contentUriGetFileInfo(path);
                if (!TextUtils.isEmpty(fileInfo)) {
                    // split takes a regular expression, hence the escaped pipe; a display name
                    // that itself holds "|" is cut at that character.
                    String[] split = fileInfo.split("\\|");
                    name = String.valueOf(split[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(name)) {
                DocumentFile mDocumentFile = getCachedDocument(path);
                if (mDocumentFile == null) {
                    mDocumentFile = DocumentFile.fromTreeUri(MyApp.getContext(), Uri.parse(path));
                    synchronized (documentCache) {
                        documentCache.put(path, mDocumentFile);
                    }
                }
                name = mDocumentFile.getName();
            }
            return name;
        }
        File file = new File(path);
        return file.getName();
    }

    /**
     * Keeps only the text after the last "/", decodes "%3A" and "%2F" and prefixes "primary:/".
     * Example: "…/document/primary%3AGames%2Fa.iso" becomes "primary:/primary:Games/a.iso".
     */
    public static String toDisplayPath(String path) {
        if (!isContentUri(path)) {
            return path;
        }
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        String displayPath =
                "primary:/"
                        + fileName.replace("%3A", ":").replace("%2F", "/");
        return displayPath;
    }

    public static String toRelativePath(String path) {
        if (!isContentUri(path)) {
            return path;
        }
        String relativePath = path
                .replace("content://com.android.externalstorage.documents/tree/primary%3A", "")
                .replace("%3A", ":")
                .replace("%2F", "/");
        if (relativePath.contains("/primary")) {
            relativePath = "primary" + relativePath.split("/primary")[1];
        }
        return relativePath;
    }

    /**
     * True for the "HOME" marker, the internal storage root, or a content URI equal to either
     * default directory stored in MyApp; any exception while reading those defaults gives false.
     */
    public static boolean isRootPath(String currentPath) {
        try {
            if ("HOME".equals(currentPath) || "/storage/emulated/0".equals(currentPath)) {
                return true;
            } else {
                if (isContentUri(currentPath)) {
                    if (MyApp.getDefaultDirPref().equals(currentPath)) {
                        return true;
                    }
                    if (MyApp.getDefaultDir().equals(currentPath)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化SAF 根目录路径
     */
    public static void initBaseUriTree(final String baseUri) {
        // The class-level lock makes changing the root and starting the walker one step, so two
        // concurrent calls cannot both start walkers for the same new root.
        synchronized (DamonFileFactory.class) {
            final long startTime = System.currentTimeMillis();
            if (!baseUri.equals(baseUriTree)) {
                baseUriTree = baseUri;
                LogUtil.logInfo("DamonFileFactory", "init: baseUriTree = " + baseUri);
                if (treeWalker != null) {
                    // Interrupting before clearing lets the old walker notice the flag at its next
                    // insertion and stop adding entries from the old root.
                    treeWalker.interrupt();
                }
                clearCache();
                treeWalker = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // A null from fromTreeUri is tolerated because cacheDocumentRecursive
                        // returns at once on null; the logged time counts from the start of
                        // initBaseUriTree.
                        cacheDocumentTree(DocumentFile.fromTreeUri(MyApp.getContext(), Uri.parse(baseUri)));
                        LogUtil.logInfo("DamonFileFactory", "init: spend time(ms) " + (System.currentTimeMillis() - startTime));
                    }
                };
                treeWalker.start();
            }
        }
    }

    /**
     * Parent of the stored default directory is found by cutting at its last "/"; the literal
     * "Home" also counts as this parent.
     */
    public static boolean isHomeParent(String currentDir) {
        String defaultPath = MyApp.getDefaultDirPref();
        String parent = defaultPath.substring(0, defaultPath.lastIndexOf("/"));
        return parent.equals(currentDir) || "Home".equals(currentDir);
    }

    /**
     * Plain prefix comparison against the absolute path of the app-specific external files
     * directory.
     */
    public static boolean isInExternalFilesDir(String path) {
        return path.startsWith(MyApp.getContext().getExternalFilesDir("").getAbsolutePath());
    }

    /**
     * Only the scheme is checked; null and empty strings are not content URIs.
     */
    public static boolean isContentUri(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("content://");
    }

    /**
     * Content URIs read the second field of the file info row; when that fails or gives 0 the size
     * comes from a cached or newly cached DocumentFile, so a real empty file takes the slower path
     * and still returns 0.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        long size = 0;
        if (isContentUri(path)) {
            try {
                String fileInfo = ((MyApp) MyApp.getContext()).getDamonFileFactory().contentUriGetFileInfo(path);
                if (!TextUtils.isEmpty(fileInfo)) {
                    String[] split = fileInfo.split("\\|");
                    // Long.valueOf throws on a non-numeric field, which the catch below turns into
                    // the fallback path.
                    size = Long.valueOf(split[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (size == 0) {
                DocumentFile mDocumentFile = getCachedDocument(path);
                if (mDocumentFile == null) {
                    mDocumentFile = DocumentFile.fromTreeUri(MyApp.getContext(), Uri.parse(path));
                    synchronized (documentCache) {
                        documentCache.put(path, mDocumentFile);
                    }
                }
                size = mDocumentFile.length();
            }
        } else {
            size = new File(path).length();
        }
        return size;
    }

    public static void clearCache() {
        synchronized (documentCache) {
            documentCache.clear();
        }
    }

    /**
     * Directories are always kept; files are kept when filterItem is false or their extension
     * passes supportedExtensions. Input order is preserved, and null or empty input yields an
     * empty array.
     */
    public static DamonFile[] filterDocuments(boolean filterItem, DocumentFile... documentFiles) {
        if (documentFiles == null || documentFiles.length == 0) {
            return new DamonFile[0];
        }
        List<DamonFile> list = new ArrayList<>();
        for (int i = 0; i < documentFiles.length; i++) {
            String ext;

            if (documentFiles[i].isDirectory()) {
                list.add(new DamonFile(documentFiles[i]));
            } else if (filterItem) {
                String fileName = documentFiles[i].getName();
                ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                if (DamonFileFactory.supportedExtensions.contains(ext.toLowerCase())) {
                    list.add(new DamonFile(documentFiles[i]));
                }
            } else {
                list.add(new DamonFile(documentFiles[i]));
            }
        }
        return list.toArray(new DamonFile[list.size()]);
    }

    /**
     * Same rules as filterDocuments for plain File objects, with null entries skipped.
     */
    public static DamonFile[] filterFiles(boolean filterItem, File... files) {
        if (files == null || files.length == 0) {
            return new DamonFile[0];
        }
        List<DamonFile> list = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null) {
                continue;
            }
            if (files[i].isDirectory()) {
                list.add(new DamonFile(files[i]));
            } else if (filterItem) {
                String fileName = files[i].getName();
                String ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                if (DamonFileFactory.supportedExtensions.contains(ext.toLowerCase())) {
                    list.add(new DamonFile(files[i]));
                }
            } else {
                list.add(new DamonFile(files[i]));
            }
        }
        return list.toArray(new DamonFile[list.size()]);
    }

    /**
     * Same result as pathExists, for either kind of path.
     */
    public static boolean fileExists(String path) {
        return pathExists(path);
    }

    /**
     * The same as listFilesMatching.
     */
    public static List<DamonFile> listFiles(String parentDir, String prefix, String suffix) {
        return listFilesMatching(parentDir, prefix, suffix);
    }

    /**
     * The path as the file browser shows it.
     */
    public static String toBrowserName(String path) {
        return toDisplayPath(path);
    }

    /**
     * Whether files can be written into the folder; false when it cannot be found.
     */
    public static boolean canWrite(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            if (isContentUri(path)) {
                // getDocumentFile may walk the tree and caches what it finds, so later checks on
                // the same path are cheaper.
                DocumentFile documentFile = getDocumentFile(path);
                return documentFile != null && documentFile.canWrite();
            }
            return new File(path).canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * MIME type from the file name's extension, e.g. "image/jpeg" for ".jpg"; null when unknown.
     */
    public static String getMimeType(String path) {
        // getFileExtensionFromUrl can return an empty string for some names, and the platform map
        // may not know an extension; the URLConnection guess covers both cases.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(path);
        }
        return mimeType;
    }

    /**
     * 可以筛选起始字条，结尾字符的文件
     */
    public static List<DamonFile> listFilesMatching(String parentDir, final String prefix, final String suffix) {
        // DamonFile decides whether parentDir is local or a document. Directories are excluded and
        // matching is case-sensitive; an exception part way through returns the entries gathered
        // so far.
        List<DamonFile> result = new ArrayList<>();
        try {
            DamonFile parent = new DamonFile(parentDir);
            if (parent.isLocalFile) {
                // The filter sees bare names, so prefix and suffix are matched against the name
                // without its directory.
                File[] files = parent.file.listFiles((dir, name) -> {
                    return name.startsWith(prefix) && name.endsWith(suffix);
                });
                if (files != null) {
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            result.add(new DamonFile(file));
                        }
                    }
                }
            } else {
                DocumentFile[] documentFiles = parent.getDocumentFile().listFiles();
                if (documentFiles != null) {
                    for (DocumentFile file : documentFiles) {
                        String name = file.getName();
                        if (!file.isDirectory() && name.startsWith(prefix) && name.endsWith(suffix)) {
                            result.add(new DamonFile(file));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Launches the system folder picker with read, write, persistable and prefix grants; the
     * initial-folder hint is supported only from API 26. The chosen URI arrives in
     * onActivityResult under requestCode and should be handed to takePermissionFromResult.
     */
    public static void openDocumentTree(Activity context, String uriTree, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            final int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
            intent.addFlags(flags);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(uriTree));
            }
            ActivityCompat.startActivityForResult(context, intent, requestCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same picker as openDocumentTree, but asking for local storage only.
     */
    public static void openLocalDocumentTree(Activity context, String uriStr, int requestCode) {
        try {
            Uri initialUri = Uri.parse(uriStr);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            final int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
            intent.addFlags(flags);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
            }
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            ActivityCompat.startActivityForResult(context, intent, requestCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists access to the picked tree so it survives restarts; the granted flags are masked to
     * read and write because only those may be persisted. Returns false when the result carries no
     * URI.
     */
    public static boolean takePermissionFromResult(Activity context, Intent data) {
        if (data != null && data.getData() != null) {
            final Uri uriTree = data.getData();
            final int permission = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            //保存SAF访问权限
            context.getContentResolver().takePersistableUriPermission(uriTree, data.getFlags() & (permission));
            return true;
        }
        return false;
    }

    /**
     * Builds "D|" or "F|", then size (column 2), display name (column 1) and last-modified time
     * (column 5) joined by "|", e.g. "F|2048|a.iso|1234"; the cursor must follow the
     * documentProjection column order.
     */
    public final String formatCursorRow(Cursor cursor) {
        String type;
        int flags = cursor.getInt(2);
        String mine = cursor.getString(4);
        boolean isDirectory = mine.equals("vnd.android.document/directory");
        String fileName = cursor.getString(1);
        type = isDirectory ? "D|" : "F|";
        String path =
                type + cursor.getLong(2) + "|" + fileName + "|" + cursor.getLong(5);
        return path;
    }

    /**
     * Both URIs are encoded first; DocumentsContract.copyDocument takes the destination as the
     * parent directory and needs provider support for copying. Returns 0 when a new document URI
     * comes back, -1 otherwise.
     */
    public int copyContentUri(String sourceUriString, String targetUriString) {
        String srcUriString = DamonFileFactory.escapeDocumentPath(sourceUriString);
        String desUriString = DamonFileFactory.escapeDocumentPath(targetUriString);

        LogUtil.logError("saf", "contentUriCreateDirectory: " + srcUriString + ", to: " + desUriString);
        try {
            Uri srcUri = Uri.parse(srcUriString);
            Uri desUri = Uri.parse(desUriString);
            ContentResolver resolver = MyApp.getContext().getContentResolver();

            Uri newUri = DocumentsContract.copyDocument(resolver, srcUri, desUri);
            if (newUri == null) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            LogUtil.logInfo("saf", "contentUriCopyFile exception: " + e.toString());
            return -1;
        }
    }

    /**
     * Content URIs delete one document; plain paths delete a whole directory tree.
     */
    public boolean deletePath(String path) {
        if (isContentUri(path)) {
            return deleteContentUri(path);
        } else {
            return deleteFileRecursively(path);
        }
    }

    public boolean deleteContentUri(String uriString) {
        return contentUriRemoveFile(uriString) == 0;
    }

    /**
     * Depth-first: children are removed before their directory, and the first failure stops the
     * walk, which can leave part of the tree deleted. A missing path lists no children and returns
     * false from the final delete.
     */
    public boolean deleteFileRecursively(String filePath) {
        LogUtil.logError("saf", "deleteDirectoryWithoutSAF:" + filePath);
        File dir = new File(filePath);
        if (dir.isFile()) {
            return dir.delete();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!deleteFileRecursively(file.getAbsolutePath())) {
                    LogUtil.logError("saf", "delete file error");
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Only content URIs are decoded; plain paths, unreadable URIs and undecodable data all return
     * null. The stream is closed whether or not decoding succeeds.
     */
    public Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            if (isContentUri(path)) {
                InputStream in = MyApp.getContext().getContentResolver().openInputStream(Uri.parse(path));
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    closeQuietly(in);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes on the calling thread and falls back to the given drawable resource whenever
     * decodeBitmap returns null.
     */
    public void loadImageInto(String path, ImageView imageView, int placeHolderResId) {
        Bitmap bitmap = decodeBitmap(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Drawable drawable = ContextCompat.getDrawable(MyApp.getContext(), placeHolderResId);
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Walks from the tree root toward the target one segment at a time: the part of the target
     * after the current URI is split on "%2F" and element 1 is looked up by name. Example: current
     * "…primary%3AGames", target "…primary%3AGames%2Fps2%2Fa.iso" gives "%2Fps2%2Fa.iso", split
     * ["", "ps2", "a.iso"], next name "ps2". Returns null when a segment is not found or an
     * exception occurs.
     */
    public DocumentFile getDocumentByUri(
            String sourceUriString) {
        LogUtil.logError("saf", "getChildDocument: " + sourceUriString);
        try {
            Uri treeUri = Uri.parse(sourceUriString);
            DocumentFile parentDocument =
                    DocumentFile.fromTreeUri(MyApp.getContext(), treeUri);
            while (parentDocument != null) {
                String currentUri = parentDocument.getUri().toString();
                if (currentUri.equals(sourceUriString)) {
                    return parentDocument;
                }

                String documentPath = sourceUriString.substring(currentUri.length());
                String[] array = documentPath.split("%2F");
                String itemName = array[1];
                DocumentFile findDocument = parentDocument.findFile(itemName);
                parentDocument = findDocument;

            }
            LogUtil.logInfo("saf", "getChildDocument: fromTreeUri returned null");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plain files get the same "type|size|name|modified" format as content URIs; anything that is
     * not a regular file, including a missing path, is marked "D".
     */
    public String getFileInfo(String path) {
        if (isContentUri(path)) {
            return contentUriGetFileInfo(path);
        } else {
            File f = new File(path);
            String res = String.format("%s|%s|%s|%s", f.isFile() ? "F" : "D", f.length(), f.getName(), f.lastModified());
            return res;
        }
    }

    /**
     * Parent URI is the child cut at its last "%2F", e.g. "…primary%3AGames%2Fps2%2Fa.iso" gives
     * "…primary%3AGames%2Fps2"; it is then walked like getDocumentByUri. A child with no "%2F"
     * makes substring throw, and the catch returns null.
     */
    public DocumentFile getParentDocument(String childUriString) {
        LogUtil.logError("saf", "getParentDocument: " + childUriString);
        try {
            String parentDocumentId = childUriString.substring(0, childUriString.lastIndexOf("%2F"));
            Uri parentDocumentUri = Uri.parse(parentDocumentId);
            DocumentFile parentDocument = DocumentFile.fromTreeUri(MyApp.getContext(), parentDocumentUri);
            if (parentDocument != null) {
                while (!parentDocument.getUri().toString().equals(parentDocumentId)) {
                    try {
                        int lastIndexOf = childUriString.lastIndexOf("%2F");
                        String documentPath = parentDocumentId.substring(parentDocument.getUri().toString().length());
                        String[] array = documentPath.split("%2F");
                        String itemName = array[1];
                        DocumentFile findDocument = parentDocument.findFile(itemName);
                        if (findDocument == null) {
                            // Missing intermediate folders are created, so resolving a parent can
                            // change storage even when the later create step fails.
                            findDocument = parentDocument.createDirectory(itemName);
                        }
                        parentDocument = findDocument;

                    } catch (Exception e) {
                        LogUtil.logInfo("saf", "getParentDocument error: " + e.toString());
                        break;
                    }
                }
                // Returns the document only when the walk reached the exact parent URI; a walk
                // stopped by an error returns null.
                if (parentDocument.getUri().toString().equals(parentDocumentId)) {
                    return parentDocument;
                }
            } else {
                LogUtil.logInfo("saf", "getParentDocument: fromTreeUri returned null");
                return null;
            }
            return null;
        } catch (Exception e) {
            LogUtil.logInfo("saf", "getParentDocument exception: " + e.toString());
        }
        return null;
    }

    /**
     * Lists children of the document named in the URI, each as a formatCursorRow string. The URI
     * is used as given without escapeDocumentPath, and a URI without a document ID makes
     * getDocumentId throw IllegalArgumentException, which returns an empty array.
     */
    public String[] listDirectoryRows(String treeUriString) {
        Cursor searchCursor = null;
        try {
            Uri treeUri = Uri.parse(treeUriString);
            ContentResolver cr = MyApp.getContext().getContentResolver();
            Uri uri =
                    DocumentsContract.buildChildDocumentsUriUsingTree(
                            treeUri, DocumentsContract.getDocumentId(treeUri));
            List<String> resList = new ArrayList<String>();
            searchCursor = cr.query(uri, documentProjection, null, null, null);

            while (searchCursor.moveToNext()) {
                String res = formatCursorRow(searchCursor);
                if (res != null) resList.add(res);
            }
            String[] resArray = new String[resList.size()];
            resList.toArray(resArray);
            return resArray;
        } catch (java.lang.IllegalArgumentException iae) {
            return new String[]{};
        } catch (Exception e) {
            Log.e("DamonFileFactory", "listContentUriDir exception: " + e.toString());
            return new String[]{};
        } finally {
            if (searchCursor != null) searchCursor.close();
        }
    }

    /**
     * Returns -1 if a directory already exists there. Uri.getPath decodes "%2F", so the last "/"
     * separates the new name; the parent is resolved, and created if needed, before the directory
     * is made.
     */
    public int contentUriCreateDirectory(String uriString) {
        String desUriString = DamonFileFactory.escapeDocumentPath(uriString);
        LogUtil.logError("saf", "contentUriCreateDirectory: " + desUriString);
        try {
            if (contentUriDirExists(desUriString)) return -1;

            Uri uri = Uri.parse(desUriString);
            int parentPos = uri.getPath().lastIndexOf("/");
            String name = uri.getPath().substring(parentPos + 1);
            DocumentFile parentDocument = getParentDocument(desUriString);
            if (parentDocument != null) {
                DocumentFile childDocument = parentDocument.createDirectory(name);
                int result = childDocument == null ? -1 : 0;
                if (result == 0) {
                    // Polls every 10 ms with no limit until a query reports the new directory, so
                    // a directory that never becomes visible blocks this thread.
                    while (!contentUriDirExists(desUriString)) {
                        LogUtil.logError("saf", ".............");
                        Thread.sleep(10);
                    }
                }
                return result;
            } else {
                LogUtil.logInfo("saf", "contentUriCreateDirectory: fromTreeUri returned null");
                return -1;
            }
        } catch (Exception e) {
            LogUtil.logInfo("saf", "contentUriCreateDirectory exception: " + e.toString());
            return -1;
        }
    }

    /**
     * Unlike contentUriCreateDirectory, an existing document counts as success and returns 0. New
     * files are created with a generic binary MIME type, then polled every 10 ms until visible.
     */
    public int contentUriCreateFile(String uriString) {
        String desUriString = DamonFileFactory.escapeDocumentPath(uriString);
        LogUtil.logError("saf", "contentUriCreateFile: " + desUriString);
        try {
            if (contentUriFileExists(desUriString)) return 0;

            Uri uri = Uri.parse(desUriString);
            int parentPos = uri.getPath().lastIndexOf("/");
            String name = uri.getPath().substring(parentPos + 1);
            DocumentFile parentDocument = getParentDocument(desUriString);
            if (parentDocument != null) {
                DocumentFile childDocument = parentDocument.createFile("application/octet-stream", name);
                int result = childDocument == null ? -1 : 0;
                if (result == 0) {
                    while (!contentUriFileExists(desUriString)) {
                        LogUtil.logError("saf", ".............");
                        Thread.sleep(10);
                    }
                }
                return result;
            } else {
                LogUtil.logInfo("saf", "contentUriCreateFile: fromTreeUri returned null");
                return -1;
            }
        } catch (Exception e) {
            LogUtil.logInfo("saf", "contentUriCreateFile exception: " + e.toString());
            return -1;
        }
    }

    /**
     * True only when the first row's MIME type (column 4) is the directory type; no row, or any
     * exception, gives false.
     */
    public boolean contentUriDirExists(String uriString) {
        String desUriString = DamonFileFactory.escapeDocumentPath(uriString);
        LogUtil.logError("saf", "contentUriDirExists: " + desUriString);
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(desUriString);
            cursor = MyApp.getContext().getContentResolver().query(uri,
                    documentProjection, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                return cursor.getString(4).equals("vnd.android.document/directory");
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.logInfo("saf", "contentUriDirExists error: " + e.toString());
            return false;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Any returned row counts, so this is true for directories as well as files.
     */
    public boolean contentUriFileExists(String uriString) {
        Cursor cursor = null;
        String desUriString = DamonFileFactory.escapeDocumentPath(uriString);
        try {
            Uri srcUri = Uri.parse(desUriString);
            ContentResolver cResolver = MyApp.getContext().getContentResolver();
            cursor =
                    cResolver.query(
                            srcUri,
                            new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID},
                            null,
                            null,
                            null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Returns the single row as "type|size|name|modified", or null when there is no row or the
     * query fails; callers split on "|" to read fields.
     */
    public String contentUriGetFileInfo(String uriString) {
        String desUriString = DamonFileFactory.escapeDocumentPath(uriString);
        LogUtil.logError("saf", "contentUriGetFileInfo: " + desUriString);
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(desUriString);
            cursor = MyApp.getContext().getContentResolver().query(uri,
                    documentProjection, null, null, null);
            if (cursor.moveToNext()) {
                String res = formatCursorRow(cursor);
                LogUtil.logError("saf", "contentUriGetFileInfo res : " + res);
                return res;
            } else {
                LogUtil.logError("saf", "contentUriGetFileInfo res : NULL");
                return null;
            }

        } catch (Exception e) {
            LogUtil.logInfo("saf", "contentUriGetFileInfo exception: " + e.toString());
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Like listDirectoryRows, but encodes the input first and returns each child as a full
     * document URI built from the tree and the child's document ID in column 0.
     */
    public String[] contentUriListDirAndReturnUri(String uriString) {
        String desUriString = DamonFileFactory.escapeDocumentPath(uriString);
        Cursor searchCursor = null;
        try {
            Uri treeUri = Uri.parse(desUriString);
            ContentResolver cr = MyApp.getContext().getContentResolver();
            Uri uri =
                    DocumentsContract.buildChildDocumentsUriUsingTree(
                            treeUri, DocumentsContract.getDocumentId(treeUri));
            List<String> resList = new ArrayList<String>();
            searchCursor = cr.query(uri, documentProjection, null, null, null);

            while (searchCursor.moveToNext()) {
                Uri stringUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, searchCursor.getString(0));
                resList.add(stringUri.toString());
            }
            String[] resArray = new String[resList.size()];
            resList.toArray(resArray);
            return resArray;
        } catch (java.lang.IllegalArgumentException iae) {
            return new String[]{};
        } catch (Exception e) {
            Log.e("DamonFileFactory", "listContentUriDir exception: " + e.toString());
            return new String[]{};
        } finally {
            if (searchCursor != null) searchCursor.close();
        }
    }

    /**
     * Returns -1 when nothing exists at the URI. After a successful delete it polls every 10 ms
     * until the URI stops resolving, so callers see the removal immediately.
     */
    public int contentUriRemoveFile(String uriString) {
        String desUriString = DamonFileFactory.escapeDocumentPath(uriString);
        Uri uri;
        LogUtil.logError("saf", "contentUriRemoveFile: " + desUriString);
        try {
            if (!contentUriFileExists(desUriString)) return -1;
            uri = Uri.parse(desUriString);
            DocumentFile currentDocument = DocumentFile.fromSingleUri(MyApp.getContext(), uri);
            if (currentDocument != null) {
                int result = currentDocument.delete() ? 0 : -1;
                if (result == 0) {
                    while (contentUriFileExists(desUriString)) {
                        LogUtil.logError("saf", ".............");
                        Thread.sleep(10);
                    }
                }
                return result;
            } else {
                return -1;
            }
        } catch (Exception e) {
            LogUtil.logInfo("saf", "contentUriRemoveFile exception: " + e.toString());
            return -1;
        }
    }

    /**
     * Any existing target is deleted first. The new name is the last segment of the target's
     * decoded path, and renameDocument only renames in place, so the target is expected to be a
     * sibling of the source. Returns 0 only after the loop sees the source gone and the target
     * present.
     */
    public int contentUriRenameFileTo(String sourceUriString, String targetUriString) {
        String desUriString = DamonFileFactory.escapeDocumentPath(targetUriString);
        String tempDesUriString = DamonFileFactory.escapeDocumentPath(sourceUriString);
        LogUtil.logError("saf", "contentUriRenameFileTo: " + tempDesUriString + ", to: " + desUriString);
        try {
            if (contentUriFileExists(desUriString)) {
                //目标文件不可存在
                contentUriRemoveFile(desUriString);
            }
            Uri desUri = Uri.parse(desUriString);
            String name = desUri.getPath().substring(desUri.getPath().lastIndexOf("/") + 1);
            Uri tempDesUri = Uri.parse(tempDesUriString);

            DocumentsContract.renameDocument(MyApp.getContext().getContentResolver(), tempDesUri, name);  //指定名称 重命名
            //等待重命名生效

            while (contentUriFileExists(tempDesUriString) || !contentUriFileExists(desUriString)) {
                LogUtil.logError("saf", ".............");
                Thread.sleep(10);
            }

            return 0;
        } catch (Exception e) {
            LogUtil.logInfo("saf", "contentUriRenameFile exception: " + e.toString());
            return -1;
        }
    }

    /**
     * mode is a ContentResolver file mode such as "r", "w" or "rw". detachFd hands the raw
     * descriptor to the caller, who becomes responsible for closing it; -1 means the URI could not
     * be opened.
     */
    public int openContentUri(String uriStr, String mode) {
        String unescapedUriStr = DamonFileFactory.escapeDocumentPath(uriStr);
        LogUtil.logError("saf", "openContentUri: " + unescapedUriStr + ", mode: " + mode);
        try {
            Uri uri = Uri.parse(unescapedUriStr);
            ContentResolver contentResolver = MyApp.getContext().getContentResolver();
            ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, mode);
            if (pfd == null) return -1;
            /** FD（File Descriptor）是计算机科学中的一个术语，是一个用于表述指向文件的引用的抽象化概念。
             * 在Linux C（C++）中调用open()函数，即可获得一个FD，int类型。用FILE*标识亦可。 */
            int destFd = pfd.detachFd();
            return destFd;
        } catch (Exception e) {
            LogUtil.logInfo("saf", "openContentUri error: " + e.getMessage());
            return -1;
        }

    }

    /**
     * "set" stores value joined to the current time in milliseconds by "|" and returns "1". "get"
     * takes the last "|" field as a timestamp, computes the absolute age in minutes and returns
     * the stored text without "|timestamp" only if that age is below getCacheTimeoutDays();
     * otherwise, or for any other action or error, it returns "".
     */
    public String saveAppPrefData(String action, String key, String value) {
        LogUtil.logInfo("lark->", "saveAppPrefData : " + action + "\t" + key + "\t" + value);
        String result = "";
        try {
            if ("get".equals(action)) {
                String timeKey = ObfuscatedPrefs.readObfuscatedStringOrDefault(key, "");
                String[] split = timeKey.split("\\|");
                String timeStamp = split[split.length - 1];
                if (TextUtils.isEmpty(timeStamp)) {
                    timeStamp = "0";
                }
                // Example: stored "abc|1000" read at 61000 ms gives 60000 ms, which is 1 minute. A
                // missing key reads as "", so its timestamp becomes 0 and the age is measured from
                // the epoch.
                long diffTime = Math.abs(System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000 / 60;
                if (diffTime < RemoteConfigManager.getCacheTimeoutDays()) {
                    // replace drops every occurrence of "|timestamp", not only the trailing one.
                    result = timeKey.replace("|" + timeStamp, "");
                }
            } else if ("set".equals(action)) {
                String timeKey = value + "|" + System.currentTimeMillis();
                LogUtil.logInfo("lark->", "saveAppPrefData : " + timeKey);
                ObfuscatedPrefs.writeObfuscatedString(key, timeKey);
                result = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
