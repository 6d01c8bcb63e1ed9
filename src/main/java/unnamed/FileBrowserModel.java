/*
 * Holds the file browser's state in static fields and rebuilds it in browseDirectory. Each call
 * refreshes storageRoots, then fills entries either with one entry per storage root (for the
 * "HOME" sentinel) or with a parent entry, sorted folders and sorted filtered files of a real
 * directory. Callers then read entries, listedPath, selectedIndex and parentUnavailable.
 * browseDirectory, isEntriesEmpty and getCurrentPath lock on the class, while the other helpers
 * and direct field reads do not.
 */
package unnamed;

import android.content.res.Resources;
import android.os.StatFs;
import android.text.TextUtils;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static data model for file browser operations.
 * Contains all state and business logic:
 * - Current path, entries, selection, loading state
 * - Filesystem operations via browseDirectory()
 * No View-related imports (no Toast, Context, UI components).
 */
public abstract class  FileBrowserModel {

    /**
     * Decides which plain files become type 1 entries; directories are listed without passing
     * through it.
     */
    public static FileScanFilter entryFilter = BiosCatalog.buildRomScanConfig();
    /**
     * Rebuilt by browseDirectory in the order parent entry, folders, then files.
     */
    public static final List<BrowserEntry> entries = new ArrayList<>();
    public static String currentPath = "";
    /**
     * Target of the parent entry, either the parent path or "HOME"; it keeps the browsed path when
     * no parent entry is added.
     */
    public static String listedPath;
    /**
     * Set when HOME finds no storage roots or when a directory cannot be listed.
     */
    public static boolean parentUnavailable = false;
    public static boolean isLoading;
    /**
     * -1 means no entry is selected; otherwise it is the index in entries of the file matching the
     * saved BIOS selection.
     */
    public static int selectedIndex = -1;
    /**
     * Cleared and refilled on every browseDirectory call, so it reflects storage that was mounted
     * or removed since the last call.
     */
    public static final List<String> storageRoots = new ArrayList<>();

    public static class BrowserEntry {
        public String label;
        public String path;
        // 1 = file, 2 = directory, 3 = parent directory, 4 = storage root
        public int type;

        public BrowserEntry(int type, String label, String path) {
            this.type = type;
            this.label = label;
            this.path = path;
        }
    }



    /**
     * Sizes are truncated by integer division by 2^30, e.g. 40,000,000,000 total bytes shows as 37
     * GB. Any failure returns "", which leaves the second line of a root's label empty.
     */
    public static String getStorageStat(String path) {
        try {
            StatFs stats = new StatFs(path);
            long blockSize = stats.getFreeBytes();
            long totalSize = stats.getTotalBytes();
            long usedSize = totalSize - blockSize;
            return String.format("%d GB / %d GB", (usedSize / 1073741824L), (totalSize / 1073741824L));
        } catch (Exception e) {
            LogUtil.logInfo("xxx", "getFileSystemStat " + path);
            e.printStackTrace();
            return "";
        }
    }

    public static String getCurrentDisplayName()
    {
        // Reads currentPath without the class lock, unlike getCurrentPath.
        return  DamonFileFactory.toRelativePath(currentPath);
    }
    /**
     * Matches by substring, not by prefix: "/storage/emulated/0/Download" matches the root
     * "/storage/emulated/0". Returns false while storageRoots is empty.
     */
    public static boolean isUnderStorageRoot(String parentDirpath) {
        for (String rootPath : storageRoots) {
            if (parentDirpath.contains(rootPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the same lock as browseDirectory so the list is never seen half rebuilt.
     */
    public static boolean isEntriesEmpty() {
        boolean zIsEmpty;
        synchronized (FileBrowserModel.class) {
            zIsEmpty = entries.isEmpty();
        }
        return zIsEmpty;
    }

    /**
     * Resets the selection and parent state, then rebuilds entries for path. The path is either
     * "HOME" or a directory. If the path is missing or not a directory, entries keeps the previous
     * listing.
     */
    public static void browseDirectory(String path) {
        synchronized (FileBrowserModel.class) {

            LogUtil.logError("xxx", "FileBrowserModel::browseDirectory(): path="+path);
            isLoading = true;
            Resources appResources = ((MyApp) MyApp.getContext()).getLocaleResources();
            // 必须Clear, 否则当选择新的Root目录时缓存仍是old的
            storageRoots.clear();

            /**
             * 检查 Root 目录是否有效（每次都刷新，确保外置储存卡状态持续更新）
             */
            if (storageRoots.isEmpty() && AppUtils2.hasExternalStorageLegacyAccess())
            {
                // With legacy storage access, roots come from the app's external media dirs.
                // Without it, the single root is the default dir preference.
                DamonFile[] files = null;
                files = DamonFileFactory.filterFiles(true, MyApp.getContext().getExternalMediaDirs());
                if (files != null) {
                    for (DamonFile rootDir : files) {
                        if (rootDir != null) {
                            // Cuts the app-specific suffix to get the volume root, e.g.
                            // "/storage/emulated/0/Android/media/x" gives "/storage/emulated/0".
                            // Dirs without "/Android" add no root.
                            int scopedDirIndex = rootDir.getPath().indexOf("/Android");
                            if (scopedDirIndex != -1) {
                                String storageRoot = rootDir.getPath().substring(0, scopedDirIndex);
                                storageRoots.add(storageRoot);
                            }
                        }
                    }
                }
            }
            else
                 storageRoots.add(MyApp.getDefaultDirPref());
            // listedPath starts as path and is replaced below when a parent entry is added.
            currentPath = path;
            FileBrowserModel.listedPath = path;
            parentUnavailable = false;
            selectedIndex = -1;

            // "HOME" is a sentinel listing the storage roots rather than a real directory; it is
            // also saved as the last path.
            if (path.equals("HOME"))
            {
                AppUtils2.putPrefString("FileBrowserLastPath", path);
                entries.clear();

                if (storageRoots.isEmpty()) {
                    parentUnavailable = true;
                } else {
                    // With more than two roots, removable-storage labels get their last path
                    // segment appended, e.g. "/storage/sdA" adds "(sdA)", so that the cards can be
                    // told apart.
                    int count = storageRoots.size();
                    for (String rootPath : storageRoots) {

                        String location;
                        if (rootPath.contains("/emulated")) {
                            location = appResources.getString(R.string.internal_storage);
                        } else {
                            location = appResources.getString(R.string.sdcard_storage);
                            if (count > 2) {
                                location += "(" + AppUtils2.substringAfterLast(rootPath, "/") + ")";
                            }
                        }

                        String storageInfo = getStorageStat(rootPath);
                        // The label holds two lines, the storage name and its used/total space.
                        String formattedPath = location + "\n" + storageInfo;

                        entries.add(new BrowserEntry(4, formattedPath, rootPath));
                    }
                }

            } else {
                DamonFile file = new DamonFile(path);
                if (file.exists() && file.isDirectory()) {
                    // listFiles may return null when the directory cannot be read
                    DamonFile[] fileList = file.listFiles(true);
                    String parentDirpath = file.getParentPath();
                    // An unreadable directory still clears entries and gets a parent entry, so the
                    // user can navigate back out.
                    if (fileList == null) {
                        parentUnavailable = true;
                    }

                    AppUtils2.putPrefString("FileBrowserLastPath", path);
                    String biosSelectedPath = AppUtils2.getBiosSelect();
                    entries.clear();
                    LogUtil.logError("xxx", "FileBrowserModel::browseDirectory(): parentDirpath="+parentDirpath);
                    if (parentDirpath != null) {
                        // With legacy access, the parent entry goes up one level while inside a
                        // storage root; otherwise it jumps to HOME.
                        if (AppUtils2.hasExternalStorageLegacyAccess())
                        {
                            if (isUnderStorageRoot(parentDirpath)) {
                                entries.add(new BrowserEntry(3, "", parentDirpath));
                                listedPath = parentDirpath;
                            } else {
                                entries.add(new BrowserEntry(3, "", "HOME"));
                                listedPath = "HOME";
                            }
                        }
                        else
                        {
                            // Without legacy access, the parent entry always targets
                            // parentDirpath. Its label is "HOME" only when that parent exists, is
                            // non-empty, lies under no root and is not a home parent.
                            String suffix = "";
                            if (!DamonFileFactory.pathExists(parentDirpath))
                                suffix = ""; // empty path
                            else if (parentDirpath.isEmpty() || isUnderStorageRoot(parentDirpath) || DamonFileFactory.isHomeParent(parentDirpath))
                                suffix = "";
                            else
                                suffix = "HOME";

                            entries.add(new BrowserEntry(3, suffix, parentDirpath));
                            listedPath = parentDirpath;
                        }
                    }
                    if (fileList != null) {
                        ArrayList<DamonFile> folders = new ArrayList<>();
                        ArrayList<DamonFile> bios = new ArrayList<>();
                        // Folders are gathered without entryFilter; only plain files are checked
                        // against it.
                        for (DamonFile entry : fileList) {
                            if (entry.isDirectory()) {
                                folders.add(entry);
                            }
                        }
                        if (folders.size() > 1) {
                            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                            Collections.sort(folders, new Comparator<DamonFile>() {
                                @Override
                                public int compare(DamonFile o1, DamonFile o2) {
                                    return o1.getName().compareTo(o2.getName());
                                }
                            });
                        }
                        for (DamonFile entry : fileList) {
                            if (entry.isFile() && entryFilter.accepts(entry)) {
                                bios.add(entry);
                            }
                        }
                        if (bios.size() > 1) {
                            Collections.sort(bios, new Comparator<DamonFile>() {
                                @Override
                                public int compare(DamonFile o1, DamonFile o2) {
                                    return o1.getName().compareTo(o2.getName());
                                }
                            });
                        }

                        if (folders.size() > 0) {
                            for (DamonFile folderFile : folders) {
                                // Unnamed and dot-prefixed hidden folders are dropped after
                                // sorting.
                                if (!TextUtils.isEmpty(folderFile.getName()) && !folderFile.getName().startsWith(".")) {
                                    entries.add(new BrowserEntry(2, folderFile.getName(), folderFile.getPath()));
                                }
                            }
                        }
                        if (bios.size() > 0) {
                            for (DamonFile file2 : bios) {
                                if (!TextUtils.isEmpty(file2.getName()) && !file2.getName().startsWith(".")) {
                                    entries.add(new BrowserEntry(1, file2.getName(), file2.getPath()));
                                    if (biosSelectedPath.equals(file2.getPath())) {
                                        // The index counts the parent and folder entries added
                                        // before this file; if several files match, the last one
                                        // wins.
                                        selectedIndex = entries.size() - 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            isLoading = false;
        }
    }

    // Current path; moved up to the parent directory when it points at a file
    public static String getCurrentPath() {
        // An empty or null currentPath is returned unchanged.
        synchronized (FileBrowserModel.class) {
            if (currentPath != null && !"".equals(currentPath)) {
                DamonFile file = new DamonFile(currentPath);
                if (file.isFile()) {
                    currentPath = file.getParentPath();
                }
            }
            return currentPath;
        }
    }

}
