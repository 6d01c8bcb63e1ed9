/*
 * Deletes a game's leftover content after the user confirms in one or two Android dialogs: its
 * entry in the recent list, the ROM file and any side files, savestates, and a shader cache.
 * setRomInfo is the entry point. It stores the ROM, resolves side-file paths, then either shows a
 * multi-choice dialog (recent and game modes) or goes straight to collecting files (emulator mode
 * with a disc index). onNextClick turns the checked items into the delete flags, and
 * refreshFileList collects the target paths and opens a confirmation dialog listing them.
 * Confirming runs deleteContent on a background thread, which reports to the ResultListener when
 * it finishes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DeleteContentDialog {
    /**
     * MODE_RECENT, MODE_GAME and MODE_EMU are the values type is compared against; they decide
     * which choice list is shown and how checkedItems map to the delete flags.
     */
    public static int MODE_RECENT = 1;
    public static int MODE_GAME = 2;
    public static int MODE_EMU = 3;
    public Context context;
    public String romPath = "";
    public String serialId = "";
    /**
     * -1 means no particular disc. Any other value restricts savestate matching to files ending in
     * discSuffix plus ".jpg" or ".zip".
     */
    public int diskIndex = -1;
    public int type;
    /**
     * itemLabels and checkedItems are built together in showChoiceDialog, so they always have the
     * same length. The dialog writes the user's ticks straight into checkedItems, and onNextClick
     * reads them by index.
     */
    public String[] itemLabels;
    public boolean[] checkedItems;
    public boolean deleteRecent;
    public boolean deleteRom;
    public boolean deleteSavestates;
    public boolean deleteShaderCache;
    public String title;
    public String negativeText;
    public DeleteContentDialog.ResultListener resultListener;
    /**
     * Holds the paths that refreshFileList collects, either savestates or shader-related files.
     * deleteContent deletes them one by one when deleteSavestates is set.
     */
    public List deleteFiles;
    /**
     * Set only in emulator mode, as "." plus the two-digit disc index; for example diskIndex 1
     * gives ".01".
     */
    public String discSuffix = "";
    /**
     * Stays empty unless deleteRom is set and romPath exists. Both showDeleteDialog and
     * deleteContent treat an empty value as "no ROM to delete".
     */
    public String romFilePath = "";
    /**
     * blockPath, dataPath, tmpPath, isoIdxPath and isoTmpPath are filled by setRomInfo only when
     * romPath is a cache ROM with a matching romRecord; otherwise they stay null.
     */
    public String blockPath;
    public String dataPath;
    public String tmpPath;
    public String isoIdxPath;
    public String isoTmpPath;
    public ResourceInfo romRecord;
    public String shaderPath = "";
    public DeleteContentDialog.CancelListener cancelListener;

    /**
     * When title or negativeText is null or empty, it falls back to the string resources for the
     * confirmation title and the cancel label.
     */
    public DeleteContentDialog(Context context, String title, String negativeText, DeleteContentDialog.CancelListener cancelListener, DeleteContentDialog.ResultListener resultListener) {
        this.context = context;
        this.title = TextUtils.isEmpty(title) ? this.context.getString(R.string.DeleteDialog_AreYouSure) : title;
        this.negativeText = TextUtils.isEmpty(negativeText) ? context.getString(R.string.cancel) : negativeText;
        this.cancelListener = cancelListener;
        this.resultListener = resultListener;
        this.deleteFiles = new ArrayList();
    }

    /**
     * This form sets no negative text and no cancel listener; onNegativeClick checks the listener
     * for null before using it.
     */
    public DeleteContentDialog(Context context, DeleteContentDialog.ResultListener resultListener) {
        this.context = context;
        this.resultListener = resultListener;
        this.title = context.getString(R.string.DeleteDialog_AreYouSure);
        this.deleteFiles = new ArrayList();
    }

    /**
     * These static accessors, down to setRomRecord, give the anonymous Thread in deleteContent
     * plain reads and writes of the dialog's fields.
     */
    public static String getDataPath(DeleteContentDialog dialog) {
        return dialog.dataPath;
    }

    public static String getIsoIdxPath(DeleteContentDialog dialog) {
        return dialog.isoIdxPath;
    }

    public static String getIsoTmpPath(DeleteContentDialog dialog) {
        return dialog.isoTmpPath;
    }

    public static String getBlockPath(DeleteContentDialog dialog) {
        return dialog.blockPath;
    }

    public static String getTmpPath(DeleteContentDialog dialog) {
        return dialog.tmpPath;
    }

    public static boolean isDeleteShaderCache(DeleteContentDialog dialog) {
        return dialog.deleteShaderCache;
    }

    public static boolean isDeleteRecent(DeleteContentDialog dialog) {
        return dialog.deleteRecent;
    }

    public static boolean isDeleteSavestates(DeleteContentDialog dialog) {
        return dialog.deleteSavestates;
    }

    public static boolean isDeleteRom(DeleteContentDialog dialog) {
        return dialog.deleteRom;
    }

    public static String getShaderPath(DeleteContentDialog dialog) {
        return dialog.shaderPath;
    }

    public static String getRomFilePath(DeleteContentDialog dialog) {
        return dialog.romFilePath;
    }

    public static ResultListener getResultListener(DeleteContentDialog dialog) {
        return dialog.resultListener;
    }

    public static List getDeleteFiles(DeleteContentDialog dialog) {
        return dialog.deleteFiles;
    }

    public static String getRomPath(DeleteContentDialog dialog) {
        return dialog.romPath;
    }

    public static int getType(DeleteContentDialog dialog) {
        return dialog.type;
    }

    public static String getSerialId(DeleteContentDialog dialog) {
        return dialog.serialId;
    }

    public static ResourceInfo getRomRecord(DeleteContentDialog dialog) {
        return dialog.romRecord;
    }

    public static void setRomRecord(DeleteContentDialog dialog, ResourceInfo record) {
        dialog.romRecord = record;
    }

    /**
     * The deletion runs on a new thread in a fixed order: recent-list record, ROM and side files,
     * collected files, shader cache. onResult is then called on that same background thread, not
     * the UI thread, so listeners must switch threads before touching views.
     */
    public final void deleteContent() {
        (new Thread() {
            public void run() {
                super.run();
                if (DeleteContentDialog.isDeleteRecent(DeleteContentDialog.this)) {
                    LogUtil.logError("xxx3", "delete record from recent list");
                    // A cache ROM is not removed from GameDbModel. Instead its sync record gets
                    // sortOrder 0 and is passed through onRomRemoved and then onRomSelected, so
                    // the record stays but is reset.
                    if (GameDbModel.isDamonCache(DeleteContentDialog.getRomPath(DeleteContentDialog.this))) {
                        try {
                            // If setRomInfo found no record by serial, it tries again here by
                            // serialId through findRomByName before giving up.
                            if (DeleteContentDialog.getRomRecord(DeleteContentDialog.this) == null) {
                                DeleteContentDialog.setRomRecord(DeleteContentDialog.this, RomSyncManager.getInstance().findRomByName(DeleteContentDialog.getSerialId(DeleteContentDialog.this)));
                            }

                            if (DeleteContentDialog.getRomRecord(DeleteContentDialog.this) != null) {
                                DeleteContentDialog.getRomRecord(DeleteContentDialog.this).sortOrder = 0;
                                RomSyncManager.getInstance().onRomRemoved(DeleteContentDialog.getRomRecord(DeleteContentDialog.this).key);
                                RomSyncManager.getInstance().onRomSelected(DeleteContentDialog.getRomRecord(DeleteContentDialog.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        GameDbModel.removeGame(DeleteContentDialog.getRomPath(DeleteContentDialog.this));
                    }
                }

                // The ROM step is skipped when refreshFileList found no existing path, because
                // romFilePath is then empty.
                if (DeleteContentDialog.isDeleteRom(DeleteContentDialog.this) && !DeleteContentDialog.getRomFilePath(DeleteContentDialog.this).isEmpty()) {
                    // 删除 ROM 文件
                    if (DamonFileFactory.isContentUri(DeleteContentDialog.getRomFilePath(DeleteContentDialog.this))) {
                        // For a content URI, the database, browser and folder-list updates happen
                        // only when deleteFile reports success.
                        if (DamonFileFactory.deleteFile(DeleteContentDialog.getRomFilePath(DeleteContentDialog.this))) {
                            GameDbModel.removeByPath(DeleteContentDialog.getRomFilePath(DeleteContentDialog.this));
                            GameBrowserModel.removeItemByPath(DeleteContentDialog.getRomFilePath(DeleteContentDialog.this));
                            RomSyncManager.getInstance().handleFolderList(DeleteContentDialog.getRomFilePath(DeleteContentDialog.this));
                            LogUtil.logError("xxx3", "delete ROM: " + DeleteContentDialog.getRomFilePath(DeleteContentDialog.this));
                        }
                    } else {
                        // For a plain path, the browser and database entries are removed once the
                        // path is found to be an existing regular file.
                        File romFile = new File(DeleteContentDialog.getRomFilePath(DeleteContentDialog.this));
                        if (romFile.exists() && romFile.isFile()) {
                            romFile.delete();
                            GameDbModel.removeByPath(DeleteContentDialog.getRomFilePath(DeleteContentDialog.this));
                            GameBrowserModel.removeItemByPath(DeleteContentDialog.getRomFilePath(DeleteContentDialog.this));
                            LogUtil.logError("xxx3", "delete ROM: " + romFile.getAbsolutePath());
                        }
                    }

                    // 空壳记录重置
                    try {
                        // After the ROM step, the record is reset further (typeId is also zeroed)
                        // and re-registered. The five side files are then deleted. Any exception
                        // along the way is printed so that the later steps still run.
                        if (DeleteContentDialog.getRomRecord(DeleteContentDialog.this) != null) {
                            DeleteContentDialog.getRomRecord(DeleteContentDialog.this).sortOrder = 0;
                            DeleteContentDialog.getRomRecord(DeleteContentDialog.this).typeId = 0;
                            RomSyncManager.getInstance().onRomRemoved(DeleteContentDialog.getRomRecord(DeleteContentDialog.this).key);
                            RomSyncManager.getInstance().onRomSelected(DeleteContentDialog.getRomRecord(DeleteContentDialog.this));
                        }

                        DamonFileFactory.deleteFile(DeleteContentDialog.getBlockPath(DeleteContentDialog.this));
                        DamonFileFactory.deleteFile(DeleteContentDialog.getDataPath(DeleteContentDialog.this));
                        DamonFileFactory.deleteFile(DeleteContentDialog.getTmpPath(DeleteContentDialog.this));
                        DamonFileFactory.deleteFile(DeleteContentDialog.getIsoIdxPath(DeleteContentDialog.this));
                        DamonFileFactory.deleteFile(DeleteContentDialog.getIsoTmpPath(DeleteContentDialog.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 删除 savestate、vulkan缓存
                if (DeleteContentDialog.isDeleteSavestates(DeleteContentDialog.this) && DeleteContentDialog.getDeleteFiles(DeleteContentDialog.this).size() > 0) {
                    Iterator iterator = DeleteContentDialog.getDeleteFiles(DeleteContentDialog.this).iterator();

                    while(iterator.hasNext()) {
                        String path = (String)iterator.next();
                        if (DamonFileFactory.deleteFile(path)) {
                            LogUtil.logError("xxx3", "delete file: " + path);
                        }
                    }
                }

                // The shader directory is removed with the application's DamonFileFactory instance
                // through deletePath. A failure is only logged, and the result callback still
                // fires.
                if (DeleteContentDialog.isDeleteShaderCache(DeleteContentDialog.this) && !DeleteContentDialog.getShaderPath(DeleteContentDialog.this).isEmpty()) {
                    if (!((MyApp)MyApp.getContext()).getDamonFileFactory().deletePath(DeleteContentDialog.getShaderPath(DeleteContentDialog.this))) {
                        LogUtil.logError("xxx3", "delete file " + DeleteContentDialog.getShaderPath(DeleteContentDialog.this) + " error!");
                    }
                }

                // type is passed back so the caller can tell which screen started the deletion.
                DeleteContentDialog.getResultListener(DeleteContentDialog.this).onResult(DeleteContentDialog.getType(DeleteContentDialog.this));
            }
        }).start();
    }

    // Recursively collects files whose path contains keyword; paths containing "%2F" are content URIs
    public final void collectFiles(List<String> result, String keyword, String dirPath) {
        // Plain file paths are walked with java.nio and content URIs through the file factory. On
        // either branch, a match means the keyword appears anywhere in the full path or URI. For
        // example, keyword "FF" also picks up every file under a folder whose name contains "FF".
        if (dirPath.indexOf("%2F") == -1) {
            Path dir = Paths.get(dirPath);

            try {
                // The try/finally that follows does what try-with-resources does. The stream is
                // always closed, and a close failure after an earlier error is attached to that
                // error as suppressed.
                DirectoryStream stream = Files.newDirectoryStream(dir);
                Throwable primaryException = null;

                try {
                    Iterator iterator = stream.iterator();

                    while(iterator.hasNext()) {
                        Path entry = (Path)iterator.next();
                        // Subdirectories are searched recursively; only non-directory entries are
                        // added to result.
                        if (entry.toFile().isDirectory()) {
                            this.collectFiles(result, keyword, entry.toAbsolutePath().toString());
                        } else {
                            String entryPath = entry.toAbsolutePath().toString();
                            if (entryPath.indexOf(keyword) == -1) {
                                continue;
                            }

                            result.add(entryPath);
                        }
                    }
                } catch (Throwable t) {
                    primaryException = t;
                    // Only IOException is caught below. Any other error thrown while iterating
                    // leaves collectFiles after the stream is closed.
                    throw t;
                } finally {
                    if (stream != null) {
                        if (primaryException != null) {
                            try {
                                stream.close();
                            } catch (Throwable closeException) {
                                primaryException.addSuppressed(closeException);
                            }
                        } else {
                            stream.close();
                        }
                    }

                }
            } catch (IOException e) {
                // An unreadable directory is printed and skipped, so result keeps whatever was
                // gathered before the failure.
                e.printStackTrace();
            }
        } else {
            String[] children = ((MyApp)MyApp.getContext()).getDamonFileFactory().contentUriListDirAndReturnUri(dirPath);
            int count = children.length;

            for(int index = 0; index < count; ++index) {
                String child = children[index];
                // Each child URI is tested with contentUriDirExists: directories are searched
                // recursively and other entries are matched against the keyword.
                if (((MyApp)MyApp.getContext()).getDamonFileFactory().contentUriDirExists(child)) {
                    this.collectFiles(result, keyword, child);
                } else if (child.indexOf(keyword) != -1) {
                    result.add(child);
                }
            }
        }

    }

    public final void logClick() {
        // Records one tracker event for the screen that opened the dialog; types other than the
        // three modes record nothing.
        if (this.type == MODE_RECENT) {
            Ps2Tracker.saveKeyValue(this.context, "click", "clickDeleteContent_MainActivity_RecentFrag");
        } else if (this.type == MODE_GAME) {
            Ps2Tracker.saveKeyValue(this.context, "click", "clickDeleteContent_MainActivity_GameFrag");
        } else if (this.type == MODE_EMU) {
            Ps2Tracker.saveKeyValue(this.context, "click", "clickDeleteContent_EmuActivity");
        }

    }

    /**
     * Confirmation starts the background deletion; the dialog itself closes through AlertDialog's
     * normal button handling.
     */
    public final void onPositiveClick(DialogInterface dialog, int which) {
        this.deleteContent();
    }

    public final void onMultiChoiceClick(DialogInterface dialog, int which, boolean isChecked) {
        // In recent mode the first item (remove from recent) is mandatory. Unticking it re-ticks
        // both the list row and checkedItems[0] and shows a toast, whatever isChecked was.
        if (this.type == MODE_RECENT && which == 0) {
            ((AlertDialog)dialog).getListView().setItemChecked(which, true);
            this.checkedItems[which] = true;
            AppUtils2.showToastRes(R.string.DeleteDialog_MultiChoiceThisItemMustBeSelected);
        }

    }

    public final void onNegativeClick(DialogInterface dialog, int which) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }

    }

    public final void onNextClick(DialogInterface dialog, int which) {
        // Game mode needs at least one of its two items. If neither is ticked, only a toast is
        // shown and no confirmation dialog follows.
        if (this.type == MODE_GAME && !this.checkedItems[0] && !this.checkedItems[1]) {
            AppUtils2.showToastRes(R.string.DeleteDialog_MultiChoiceSelectAtLeastOneItem);
        } else {
            // Recent mode maps items as 0 recent, 1 ROM, 2 savestates, 3 shader cache. Index 2
            // exists only in the online and free builds and index 3 only in the free build,
            // matching the arrays built in showChoiceDialog.
            if (this.type == MODE_RECENT) {
                this.deleteRecent = this.checkedItems[0];
                this.deleteRom = this.checkedItems[1];
                if (AppConfig.isOnlineBuild()) {
                    this.deleteSavestates = this.checkedItems[2];
                } else if (AppConfig.isFreeBuild()) {
                    this.deleteSavestates = this.checkedItems[2];
                    this.deleteShaderCache = this.checkedItems[3];
                }
            } else if (this.type == MODE_GAME) {
                this.deleteSavestates = this.checkedItems[1];
                // In game mode item 0 covers both the recent record and the ROM, and item 1 covers
                // savestates.
                this.deleteRecent = this.deleteRom = this.checkedItems[0];
            }

            this.refreshFileList();
        }

    }

    /**
     * Fills romFilePath, shaderPath and deleteFiles from the current flags, then shows the
     * confirmation dialog. It runs after onNextClick, or directly from setRomInfo in emulator
     * mode.
     */
    public final void refreshFileList() {
        this.romFilePath = "";
        if (this.deleteRom && DamonFileFactory.pathExists(this.romPath)) {
            this.romFilePath = this.romPath;
        }

        if (this.deleteShaderCache && AppConfig.isFreeBuild()) {
            String hexSerial;
            try {
                // The shader folder name is "0" plus the lowercase hex of the numeric serial; for
                // example serialId "255" gives ".../shader/0ff". A serial that is not a number
                // returns early, so no confirmation dialog appears.
                hexSerial = "0" + Long.toHexString(Long.parseLong(this.serialId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            this.shaderPath = MyApp.getFilesPath() + "/shader/" + hexSerial;
        }

        // Cleared on every call so that repeated calls do not add duplicate paths.
        this.deleteFiles.clear();
        if (this.deleteSavestates) {
            if (AppConfig.isFreeBuild()) {
                // The free build does not scan savestate folders. It fills deleteFiles through the
                // hex-serial search in collectShaderFiles instead.
                this.collectShaderFiles();
            } else {
                this.collectSaveStates(MyApp.getSstatesDir());
                // The plain savestate folder is tried only when the first folder matched nothing
                // and useSstates64 is set.
                if (this.deleteFiles.isEmpty() && MyApp.useSstates64) {
                    this.collectSaveStates(MyApp.getSstatesPlain());
                }

                if (this.deleteFiles.size() > 1) {
                    // Sorting by natural String order groups files of the same serial and disc
                    // together for display; for example ".01.jpg" comes before ".01.zip".
                    Collections.sort(this.deleteFiles, new Comparator<String>() {
                        public int compareStrings(String first, String second) {
                            return first.compareTo(second);
                        }

                        @Override
                        public int compare(String first, String second) {
                            return compareStrings(first, second);
                        }
                    });
                }
            }
        }

        this.showDeleteDialog();
    }

    /**
     * Builds the message as blank-line-separated sections, one per selected kind of content,
     * listing display paths under each heading. "├─ " marks files that belong to the item above.
     */
    public final void showDeleteDialog() {
        String message = "";
        if (this.type == MODE_RECENT) {
            message = this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRecent) + "\n\n";
        }

        if (this.deleteRom) {
            if (this.romFilePath.isEmpty()) {
                message = message + this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRom) + ":\n";
                message = message + "(" + this.context.getString(R.string.NotFound) + ")\n\n";
            } else {
                // A cache ROM uses its own heading and lists each non-empty side path that
                // deleteContent will also remove.
                if (GameDbModel.isDamonCache(this.romFilePath)) {
                    message = message + this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRom_Flash) + ":\n";
                    message = message + DamonFileFactory.toDisplayPath(this.romFilePath) + "\n";
                    if (!TextUtils.isEmpty(this.blockPath)) {
                        message = message + "├─ " + DamonFileFactory.toDisplayPath(this.blockPath) + "\n";
                    }

                    if (!TextUtils.isEmpty(this.dataPath)) {
                        message = message + "├─ " + DamonFileFactory.toDisplayPath(this.dataPath) + "\n";
                    }

                    if (!TextUtils.isEmpty(this.tmpPath)) {
                        message = message + "├─ " + DamonFileFactory.toDisplayPath(this.tmpPath) + "\n";
                    }

                    if (!TextUtils.isEmpty(this.isoIdxPath)) {
                        message = message + "├─ " + DamonFileFactory.toDisplayPath(this.isoIdxPath) + "\n";
                    }

                    if (!TextUtils.isEmpty(this.isoTmpPath)) {
                        message = message + "├─ " + DamonFileFactory.toDisplayPath(this.isoTmpPath) + "\n";
                    }
                } else {
                    message = message + this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRom) + ":\n";
                    message = message + DamonFileFactory.toDisplayPath(this.romFilePath) + "\n";
                }

                message = message + "\n";
            }
        }

        String name;
        if (this.deleteSavestates) {
            if (this.deleteFiles.size() == 0) {
                message = message + this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteAllSavestate) + ":\n";
                message = message + "(" + this.context.getString(R.string.string_none) + ")\n\n";
            } else {
                message = message + this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteAllSavestate) + ":\n";
                ArrayList plainNames = new ArrayList();
                ArrayList sstates64Names = new ArrayList();

                Iterator iterator;
                for(iterator = this.deleteFiles.iterator(); iterator.hasNext(); ) {
                    name = (String)iterator.next();
                    // Paths are split by whether they contain "sstates64". That group is listed
                    // first, and in the online build each group is headed by its folder.
                    if (name.contains("sstates64")) {
                        sstates64Names.add(DamonFileFactory.toDisplayPath(name));
                    } else {
                        plainNames.add(DamonFileFactory.toDisplayPath(name));
                    }
                }

                if (!sstates64Names.isEmpty()) {
                    if (AppConfig.isOnlineBuild()) {
                        message = message + DamonFileFactory.toDisplayPath(MyApp.getSstatesDir()) + "/\n";
                    }

                    iterator = sstates64Names.iterator();

                    while(iterator.hasNext()) {
                        name = (String)iterator.next();
                        message = message + "├─ " + name + "\n";
                    }

                    message = message + "\n";
                }

                if (!plainNames.isEmpty()) {
                    if (AppConfig.isOnlineBuild()) {
                        // This header prints the raw folder value, while the sstates64 header
                        // above goes through toDisplayPath.
                        message = message + MyApp.getSstatesPlain() + "/\n";
                    }

                    iterator = plainNames.iterator();

                    while(iterator.hasNext()) {
                        name = (String)iterator.next();
                        message = message + "├─ " + name + "\n";
                    }

                    message = message + "\n";
                }
            }
        }

        if (this.deleteShaderCache) {
            message = message + this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteDiskPipelineCahe) + ":\n";
            // Whether the cache is listed depends only on whether vulkan.bin.dm exists inside
            // shaderPath, but deleteContent removes the whole shaderPath directory.
            name = this.shaderPath + "/vulkan.bin.dm";
            File shaderFile = new File(name);
            LogUtil.logError("shader", "shaderName:" + name);
            if (shaderFile.exists()) {
                message = message + "├─ " + this.shaderPath + "\n";
            } else {
                message = message + "(" + this.context.getString(R.string.string_none) + ")\n\n";
            }
        }

        AlertDialog.Builder builder = (new AlertDialog.Builder(this.context, R.style.MySimpleAlertDialogStyle)).setTitle(this.title).setMessage(message).setPositiveButton(R.string.DeleteDialog_YesDeleteNow, (dialogInterface, which) -> {
            this.onPositiveClick(dialogInterface, which);
        }).setNegativeButton(this.negativeText, (dialogInterface, which) -> {
            this.onNegativeClick(dialogInterface, which);
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view is looked up after show(), once the dialog's content has been created;
        // the null check keeps a missing view from crashing the 10sp resize.
        TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        }

    }

    /**
     * A match needs serialId somewhere in the name or path and a .jpg or .zip ending. When a disc
     * index is set, the ending must also start with discSuffix, so ".01" accepts "x.01.jpg" but
     * not "x.02.jpg".
     */
    public final void collectSaveStates(String dir) {
        if (DamonFileFactory.isContentUri(dir)) {
            String[] rows = ((MyApp)MyApp.getContext()).getDamonFileFactory().listDirectoryRows(dir);
            if (rows != null && rows.length > 0) {
                int count = rows.length;

                for(int index = 0; index < count; ++index) {
                    String row = rows[index];
                    // Each row is split on "|" and its third field is used as the file name, so
                    // every row must have at least three fields.
                    String fileName = row.split("\\|")[2];
                    if (fileName.contains(this.serialId)) {
                        if (this.diskIndex == -1) {
                            if (fileName.endsWith(".jpg") || fileName.endsWith(".zip")) {
                                this.deleteFiles.add(dir + MyApp.pathSeparator + fileName);
                            }
                        } else if (fileName.endsWith(this.discSuffix + ".jpg") || fileName.endsWith(this.discSuffix + ".zip")) {
                            this.deleteFiles.add(dir + MyApp.pathSeparator + fileName);
                        }
                    }
                }
            }
        } else {
            File dirFile = new File(dir);
            if (dirFile.exists() && dirFile.isDirectory()) {
                // listFiles can return null for an unreadable folder, which is why null is checked
                // before looping.
                File[] files = dirFile.listFiles();
                if (files != null) {
                    int count = files.length;

                    for(int index = 0; index < count; ++index) {
                        File child = files[index];
                        if (child.isFile()) {
                            String absolutePath = child.getAbsolutePath();
                            if (absolutePath.contains(this.serialId)) {
                                if (this.diskIndex == -1) {
                                    if (absolutePath.endsWith(".jpg") || absolutePath.endsWith(".zip")) {
                                        this.deleteFiles.add(absolutePath);
                                    }
                                } else if (absolutePath.endsWith(this.discSuffix + ".jpg") || absolutePath.endsWith(this.discSuffix + ".zip")) {
                                    this.deleteFiles.add(absolutePath);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    public final void collectShaderFiles() {
        String hexSerial;
        try {
            // Uppercase hex without a leading zero is used as a substring keyword; serialId "255"
            // gives "FF". A non-numeric serial returns with deleteFiles left empty.
            hexSerial = Long.toHexString(Long.parseLong(this.serialId)).toUpperCase();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        String searchDir = "" + MyApp.getFilesPath();
        // The app files folder is searched first, then the emulator folder, and both searches add
        // to the same deleteFiles list.
        this.collectFiles(this.deleteFiles, hexSerial, searchDir);
        searchDir = MyApp.getDamonPs2Dir() + "".replaceAll("/", "%2F");
        // With legacy external storage access, any "%2F" in the path is turned into "/" so that
        // collectFiles takes its java.nio branch instead of the content-URI branch.
        if (AppUtils2.hasExternalStorageLegacyAccess()) {
            searchDir = searchDir.replace("%2F", "/");
        }

        this.collectFiles(this.deleteFiles, hexSerial, searchDir);
    }

    /**
     * Call this after construction to start the flow. It records the target, resolves side files
     * for cache ROMs, resets all four flags, and then opens the dialog that matches type.
     */
    public void setRomInfo(String romPath, String serialId, int diskIndex, int type) {
        LogUtil.logError("xxx3", "romSerialID=" + serialId + ", romPath=" + romPath + ", type=" + type);
        this.romPath = romPath;
        this.serialId = serialId;
        this.diskIndex = diskIndex;
        this.type = type;

        try {
            if (GameDbModel.isDamonCache(this.romPath)) {
                // The serial is the fourth "_"-separated part of the file name, so a cache file
                // name must have at least four parts. A shorter name throws, which is caught
                // below, and no side paths are set.
                String serial = DamonFileFactory.getFileName(this.romPath).split("_")[3];
                this.romRecord = RomSyncManager.getInstance().findRomBySerial(serial);
                if (this.romRecord != null) {
                    // Each side file sits in the emulator folder as damon_group_version_key plus a
                    // suffix; for example group "g", version "1", key "k" gives
                    // "damon_g_1_k.damonblock".
                    this.blockPath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + String.format("damon_%s_%s_%s.%s", this.romRecord.group, this.romRecord.version, this.romRecord.key, "damonblock");
                    this.dataPath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + String.format("damon_%s_%s_%s.%s", this.romRecord.group, this.romRecord.version, this.romRecord.key, "damondata");
                    this.tmpPath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + String.format("damon_%s_%s_%s.%s", this.romRecord.group, this.romRecord.version, this.romRecord.key, "damontmp");
                    this.isoIdxPath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + String.format("damon_%s_%s_%s.%s", this.romRecord.group, this.romRecord.version, this.romRecord.key, "iso.idx");
                    this.isoTmpPath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + String.format("damon_%s_%s_%s.%s", this.romRecord.group, this.romRecord.version, this.romRecord.key, "iso.tmp");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.deleteRecent = false;
        this.deleteRom = false;
        this.deleteSavestates = false;
        this.deleteShaderCache = false;
        // Recent and game modes ask the user first. Emulator mode with a disc index skips the
        // choice dialog and collects only that disc's savestates. Emulator mode without a disc
        // index, and unknown types, show nothing.
        if (this.type != MODE_RECENT && this.type != MODE_GAME) {
            if (this.type == MODE_EMU && this.diskIndex != -1) {
                this.deleteSavestates = true;
                this.discSuffix = String.format(".%02d", diskIndex);
                this.refreshFileList();
            }
        } else {
            this.showChoiceDialog();
        }

        this.logClick();
    }

    public final void showChoiceDialog() {
        // The number of items depends on the build type: recent mode offers two, three or four,
        // and game mode always offers two. Every item starts ticked, so confirming without changes
        // deletes everything offered.
        if (this.type == MODE_RECENT) {
            if (AppConfig.isOnlineBuild()) {
                this.itemLabels = new String[]{this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRecent), this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRom), this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteAllSavestate)};
                this.checkedItems = new boolean[]{true, true, true};
            } else if (AppConfig.isFreeBuild()) {
                this.itemLabels = new String[]{this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRecent), this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRom), this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteAllSavestate), this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteDiskPipelineCahe)};
                this.checkedItems = new boolean[]{true, true, true, true};
            } else {
                this.itemLabels = new String[]{this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRecent), this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRom)};
                this.checkedItems = new boolean[]{true, true};
            }
        } else if (this.type == MODE_GAME) {
            // Game mode's items are ROM (which also clears the recent record) and savestates, in
            // that order, as onNextClick expects.
            this.itemLabels = new String[]{this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteRom), this.context.getString(R.string.DeleteDialog_MultiChoiceDeleteAllSavestate)};
            this.checkedItems = new boolean[]{true, true};
        }

        (new AlertDialog.Builder(this.context, R.style.MySimpleAlertDialogStyle)).setIcon(R.drawable.ic_delete_grey_56).setTitle(R.string.DeleteDialog_MultiChoiceTitle).setMultiChoiceItems(this.itemLabels, this.checkedItems, (dialogInterface, which, isChecked) -> {
            this.onMultiChoiceClick(dialogInterface, which, isChecked);
        }).setPositiveButton(R.string.string_next, (dialogInterface, which) -> {
            this.onNextClick(dialogInterface, which);
        }).setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> {
        }).create().show();
    }

    /**
     * Called only from the cancel button of the confirmation dialog; the choice dialog's cancel
     * button does nothing.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * Receives the dialog's type once deleteContent finishes, on the background thread.
     */
    public interface ResultListener {
        void onResult(int type);
    }
}
