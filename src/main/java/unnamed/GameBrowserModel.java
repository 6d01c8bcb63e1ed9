/*
 * Builds, in shared static lists, the entries a game browser shows for one location.
 * browseDirectory2 first refills the storage roots. For the special path HOME it lists each root
 * as a storage entry; for a real directory it lists a parent link, then sorted visible subfolders,
 * then sorted files whose extension the ROM filter accepts. Item types are 4 for a storage root, 3
 * for the parent link, 2 for a folder and 1 for a ROM. romPaths mirrors the ROM items in order,
 * and removeItemByPath deletes from both lists under the class lock.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class GameBrowserModel {
   /**
    * One row in items: type selects the row kind, and path is the target to open, or for type 3
    * the place to go back to, which may be HOME.
    */
   public static class BrowserItem {
      public String label;
      public String path;
      public int type;
      public long timestamp;
      public BrowserItem(int type, String label, String path, long timestamp) {
         this.type = type;
         this.label = label;
         this.path = path;
         this.timestamp = timestamp;
      }
   }
   //文件类型过滤器
   public static FileTypeFilter romFilter = BiosCatalog.buildScanFilter();
   //游览是否开始
   public static boolean browsing = false;
   //item
   public static final List items = new ArrayList<>();
   public static String parentPath;
   public static String currentPath;
   //是否是空集合
   public static boolean emptyDirectory = false;
   /**
    * Index into items, not into romPaths, of the ROM matching MyApp.pendingText; -1 when nothing
    * matches.
    */
   public static int romSelectedPosition = -1;
   /**
    * Paths of the ROM items only, in the order they were appended to items.
    */
   public static final List romPaths = new ArrayList<>();
   //根路径
   public static final List storageRoots = new ArrayList<>();

   public static void browseDirectory2(String path) {
      LogUtil.logError("xxx","GameBrowserModel::browseDirectory(): path=" + path);
      // Stays true for the whole rebuild and is reset only at the end of the method.
      browsing = true;
      Resources resources = ((MyApp)MyApp.getContext()).getLocaleResources();
      storageRoots.clear();
      //如果根路径为空且有权限则从外部获取文件
      if(!storageRoots.isEmpty() || ! AppUtils2.hasExternalStorageLegacyAccess()){
          // The list was just cleared, so only missing legacy storage access leads here, and the
          // default directory preference becomes the sole root.
          storageRoots.add(MyApp.getDefaultDirPref());
      } else {
         DamonFile[] externalFiles = DamonFileFactory.filterFiles(true,MyApp.getContext().getExternalMediaDirs());
         if(externalFiles != null){
            for(DamonFile file : externalFiles){
               if(file != null) {
                  // Each media dir is cut before its /Android segment, so
                  // /storage/emulated/0/Android/media/app yields the root /storage/emulated/0;
                  // dirs without that segment are skipped.
                  int pathIndex = file.getPath().indexOf("/Android");
                  if(pathIndex != -1){
                     String newPath = file.getPath().substring(0,pathIndex);
                     storageRoots.add(newPath);
                  }
               }
            }
         }
      }
      currentPath = path;
      // parentPath starts equal to path and moves only when a parent entry is added below.
      parentPath = path;
      emptyDirectory = false;
      romSelectedPosition = -1;
      //获取存储路径
      if(path.equals("HOME")){
         AppUtils2.putPrefString("GameBrowserLastPath",path);
         items.clear();
         romPaths.clear();
         if(storageRoots.isEmpty()){
            emptyDirectory = true;
         }else {
            int rootSize = storageRoots.size();
            for(String itemPath : (List<String>) storageRoots){
               String storageName;
               // Roots under /emulated get the internal label and any other root the SD card
               // label. With more than two roots, the SD label also gets the last path segment so
               // that cards can be told apart.
               if(itemPath.contains("/emulated")){
                  storageName = resources.getString(R.string.internal_storage);
               }else {
                  storageName = resources.getString(R.string.sdcard_storage);
                  if(rootSize > 2){
                     storageName = storageName + "(" + AppUtils2.substringAfterLast(itemPath,"/") + ")";
                  }
               }
               // Two-line label: storage name first, usage text second.
               String label = storageName + "\n" + AppUtils.getStorageUsage(itemPath);
               items.add(new BrowserItem(4,label,itemPath,0));
            }
         }
      }else{
         DamonFile curDir = new DamonFile(path);
         if(curDir.exists() && curDir.isDirectory()) {
            // A null listing marks the directory empty, but the parent entry is still added; an
            // empty array leaves the flag false.
            DamonFile[] files = curDir.listFiles(true);
            String parentDirpath = curDir.getParentPath();
            if(files == null){
               emptyDirectory = true;
            }
            AppUtils2.putPrefString("GameBrowserLastPath",path);
            // Path of the ROM to preselect, compared below against each listed ROM.
            String lastRomPath = MyApp.pendingText;
            items.clear();
            romPaths.clear();
            LogUtil.logError("xxx","GameBrowserModel::browseDirectory(): parentDirpath=" + parentDirpath);
            if(parentDirpath != null){
               if(AppUtils2.hasExternalStorageLegacyAccess()){
                  // With legacy access, a parent inside a known root is shown directly. A parent
                  // above every root, such as /storage for the root /storage/emulated/0, links
                  // back to HOME instead.
                  if(isInStorageRoot(parentDirpath)){
                     items.add(new BrowserItem(3,"",parentDirpath,0));
                     parentPath = parentDirpath;
                  } else {
                     items.add(new BrowserItem(3,"","HOME",0));
                     parentPath = "HOME";
                  }
               } else {
                  // Without legacy access the parent path is always used. Its label is empty when
                  // the path is missing or empty, lies in a root, or is a home parent per
                  // DamonFileFactory, and HOME otherwise.
                  String name = (!DamonFileFactory.pathExists(parentDirpath) || parentDirpath.isEmpty()
                          || isInStorageRoot(parentDirpath) || DamonFileFactory.isHomeParent(parentDirpath))? "" : "HOME";
                  items.add(new BrowserItem(3,name,parentDirpath,0));
                  parentPath = parentDirpath;
               }
            }
            if (files != null) {
               List folder = new ArrayList();
               List childs = new ArrayList();
               for(DamonFile file : files){
                  if(file.isDirectory()){
                     folder.add(file);
                  }
               }
               // Folders and files are sorted by name with case-sensitive String.compareTo, so
               // Zelda sorts before alpha.
               if(folder.size() > 1){
                  Collections.sort(folder, new Comparator<DamonFile>() {
                     @Override
                     public int compare(DamonFile o1, DamonFile o2) {
                        return o1.getName().compareTo(o2.getName());
                     }
                  });
               }
               for(DamonFile file : files){
                  if(file.isFile()){
                     String fileName = file.getName().toLowerCase();
                     // The extension comes from the lower-cased name, so only lower-case entries
                     // in the filter can match.
                     if(!romFilter.getExtensions().contains(AppUtils2.getFileExtension(fileName))) continue;
                     childs.add(file);
                  }
               }
               if(childs.size() > 1){
                  Collections.sort(childs, new Comparator<DamonFile>() {
                     @Override
                     public int compare(DamonFile o1, DamonFile o2) {
                        return o1.getName().compareTo(o2.getName());
                     }
                  });
               }
               if(folder.size() > 0){
                  Iterator iterator = folder.iterator();
                  while (iterator.hasNext()){
                     DamonFile folderFile = (DamonFile)iterator.next();
                     // Names that are empty or start with a dot are skipped, for folders here and
                     // for ROMs below.
                     if(!TextUtils.isEmpty(folderFile.getName())){
                        if(!folderFile.getName().startsWith(".")){
                           items.add(new BrowserItem(2,folderFile.getName(),folderFile.getPath(),0));
                        }
                     }
                  }
               }
               if(childs.size() > 0){
                  Iterator iterator = childs.iterator();
                  while (iterator.hasNext()){
                     DamonFile childFile = (DamonFile)iterator.next();
                     if(!TextUtils.isEmpty(childFile.getName())){
                        if(!childFile.getName().startsWith(".")){
                           items.add(new BrowserItem(1,childFile.getName(),childFile.getPath(),childFile.length()));
                           romPaths.add(childFile.getPath());
                           // With a parent entry and two folders ahead of it, the first ROM lands
                           // at items index 3, so a match there sets romSelectedPosition to 3.
                           if(lastRomPath.equals(childFile.getPath())){
                              romSelectedPosition = items.size() - 1;
                              LogUtil.logError("xxx8","mRomSelectedPosition=" + romSelectedPosition);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      browsing = false;
   }
   
   public static String getCurrentPathName(){
      return DamonFileFactory.toBrowserName(currentPath);
   }
   
   public static boolean isItemsEmpty(){
      return items.isEmpty();
   }
   
   /**
    * Matches by substring, not by prefix: a path counts as inside a root whenever that root's text
    * appears anywhere in it.
    */
   public static boolean isInStorageRoot(String path){
      Iterator iterator = storageRoots.iterator();
      while (iterator.hasNext()){
         if(path.contains((String)iterator.next()))return true;
      }
      return false;
   }

   public static void removeItemByPath(String path){
      // Removes only the first matching entry from each list; the class lock keeps both removals
      // together for other callers that lock the same class.
      synchronized(GameBrowserModel.class){
         for(int i = 0;i < items.size();i++){
            if(((BrowserItem)items.get(i)).path.equals(path)){
               items.remove(i);
               break;
            }
         }
         for(int j = 0;j < romPaths.size();j++){
            if(((String)romPaths.get(j)).equals(path)){
               romPaths.remove(j);
               break;
            }
         }
      }
   }


}
