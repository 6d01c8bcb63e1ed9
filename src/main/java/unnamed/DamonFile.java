/*
 * Gives one file API over either a plain filesystem path or a content-URI string. resolve() picks
 * the mode through DamonFileFactory.isContentUri. Local paths go to java.io.File, and content URIs
 * go to a DocumentFile looked up by the factory. Every query method then branches on isLocalFile.
 * Existence checks and creation for content URIs go through the app-wide DamonFileFactory
 * instance. Instances sort by name.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.File;
import java.io.IOException;

public class DamonFile implements Comparable<Object> {
    /**
     * Taken from the application object when the instance is built, not from any caller.
     */
    public Context context = MyApp.getContext();
    public String path;
    /**
     * Starts empty and stays empty when a content URI cannot be resolved to a document.
     */
    public String name = "";
    /**
     * Lazily filled cache for getParentPath. Because the check is for an empty value, an empty
     * result is recomputed on every call.
     */
    public String parentPath = "";
    public File file;
    public DocumentFile documentFile;
    /**
     * Set only by resolve(). The DocumentFile constructor skips resolve, so such objects keep
     * false and take the content-URI branches.
     */
    public boolean isLocalFile;
    /**
     * A null path throws at once. A File is built even for content URIs, but it is consulted only
     * when the path turns out to be local.
     */
    public DamonFile(String path) {
        if (path == null) {
            throw new NullPointerException();
        }
        this.path = path;
        file = new File(path);
        resolve();
    }
    /**
     * A null argument returns early, leaving path, file and the other fields at their defaults.
     */
    public DamonFile(File file) {
        if (file == null) {
            return;
        }
        this.path = file.getAbsolutePath();
        this.file = file;
        resolve();
    }
    /**
     * Uses the URI string as path and takes the name straight from the document, without calling
     * resolve().
     */
    public DamonFile(DocumentFile file) {
        if (file == null) {
            return;
        }
        this.path = file.getUri().toString();
        this.file = new File(path);
        this.documentFile = file;
        this.name = documentFile.getName();
    }
    public String getPath() {
        return path;
    }
    public String getFilePath() {
        return path;
    }
    public String getName(){
        return name;
    }
    /**
     * Local parents come from File.getParentFile, which also creates that directory when it is
     * missing. Content URIs are cut at the last encoded slash, for example
     * ".../primary%3AGames%2Fps2%2Fa.iso" becomes ".../primary%3AGames%2Fps2". A URI with no "%2F"
     * gives "".
     */
    public String getParentPath(){
        if (!TextUtils.isEmpty(parentPath)) {
            return parentPath;
        }
        if (isLocalFile) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            return parentPath = parentFile.getAbsolutePath();
        }
        try {
            if (path.contains("%2F")) {
                int i = path.lastIndexOf("%2F");
                parentPath = path.substring(0, i);
            }
            else {
               parentPath = "";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            LogUtil.logInfo("DamonFile","mPath.lastIndexOf(\"%2F\")) Error!");
            LogUtil.logInfo("DamonFile",path);
        }
        return parentPath;
    }
    public DocumentFile getDocumentFile() { return documentFile; }
    public final void resolve() {
        isLocalFile = !DamonFileFactory.isContentUri(path);
        if (isLocalFile) {
            name = file.getName();
        }
        else {
            // When the path is the configured default directory, the factory's base tree is
            // initialised from it before the document lookup.
            if (MyApp.getDefaultDirPref().equals(path)) {
                DamonFileFactory.initBaseUriTree(path);
            }
            documentFile = DamonFileFactory.getDocumentFile(path);
            // On a failed lookup, documentFile stays null and name stays "". isDirectory, isFile
            // and length then report false, false and 0.
            if (documentFile == null) {
                LogUtil.logInfo("DamonFile","NullPointerException: file at " + path);
                return;
            }
            name = documentFile.getName();
        }
    }
    public boolean isDirectory(){
        if (isLocalFile) {
            return file.isDirectory();
        }
        if (documentFile != null) {
            return documentFile.isDirectory();
        }
        return false;
    }
    public boolean isFile() {
        if (isLocalFile) {
            return file.isFile();
        }
        if (documentFile != null) {
            return documentFile.isFile();
        }
        return false;
    }
    public long length() {
        if (isLocalFile) {
            return file.length();
        }
        if (documentFile != null) {
            return documentFile.length();
        }
        return 0;
    }
    /**
     * Local listing passes File.listFiles's result as-is to filterFiles, so a non-directory gives
     * it null. In the content branch, any exception gives an empty array, including the one thrown
     * when documentFile is null.
     */
    public DamonFile[] listFiles(boolean containHiddenFile) {
        DamonFile[] resultFile = null;
        if (isLocalFile) {
            File[] files = file.listFiles();
            resultFile = DamonFileFactory.filterFiles(containHiddenFile, files);
        }
        else {
            try {
                DocumentFile[] documents = documentFile.listFiles();
                resultFile = DamonFileFactory.filterDocuments(containHiddenFile,documents);
            }catch (Exception e) {
                e.printStackTrace();
                resultFile = new DamonFile[0];
            }

        }
        return resultFile;
    }
    public boolean exists() {
        if (isLocalFile) {
            return file.exists();
        }
        // Checked by the factory against the path string, not against the cached documentFile.
        return ((MyApp) MyApp.getContext()).getDamonFileFactory().contentUriFileExists(path);
    }
    public boolean mkdirs(){
        if (isLocalFile) {
            return file.mkdirs();
        }
        // The factory returns a status code, and 0 counts as success.
        return ((MyApp) MyApp.getContext()).getDamonFileFactory().contentUriCreateDirectory(path) == 0;
    }
    /**
     * Local files get their parent directories first and return createNewFile's result, which is
     * false if the file already exists. A content document that already exists returns true.
     * Otherwise the factory creates it, and status 0 means success.
     */
    public boolean create() {
        if (isLocalFile) {
            File parent = new File(getParentPath());
            if (!parent.exists()) {
                parent.mkdirs();
            }
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (documentFile != null && documentFile.exists()) {
            return true;
        }
        return ((MyApp) MyApp.getContext()).getDamonFileFactory().contentUriCreateFile(path) == 0 ? true : false;
    }
    @Override
    public int compareTo(Object o) {
        if (o instanceof DamonFile) {
            DamonFile file = (DamonFile) o;
            return this.name.compareTo(file.name);
        }
        return -1;
    }
    @Override
    public String toString() {
        return "DamonFile{" +
                ", mName='" + name + '\'' +
                "mPath='" + path + '\'' +
                '}';
    }
}
