/*
 * Detects a run of a lower base version than one recorded earlier by keeping encoded marker files
 * on external storage. isDegraded derives two file names from the build UUID. It creates any
 * missing marker with "damonps2_versionBase=<base>," and otherwise reads the marker through
 * isDegradedFile. That method raises the stored base when the running base is higher, then decides
 * from either the stored and current bases or the remote update version against 268. All marker
 * contents pass through fileStore, keyed by the device id; degradeMessage is set as a side effect
 * when the local comparison finds a lower version.
 */
package unnamed;

import android.content.Context;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;

public class DegradeChecker {
	public Context context;
    /**
     * Build UUID, used both to derive the marker names and as the key for fileStore.
     */
    public String deviceId;
    public AesObfuscator fileStore;
    /**
     * Cleared at the start of each isDegraded call and set only in the local-comparison branch of
     * isDegradedFile.
     */
    public String degradeMessage = "";

	public DegradeChecker(Context context) {
		this.context = context;
        deviceId = DeviceInfo.getBuildUuid();
        fileStore = new AesObfuscator("com.dalsabex", deviceId);
	}

    /**
     * With an id of at least 36 characters, both names start with the characters at indexes 34–35.
     * The first then adds indexes 9–12 and the second adds 14–17; shorter ids keep the defaults. A
     * path stays "" when its directory is missing.
     */
    public static String[] getMarkPaths()
    {
        String name0 = ".b6e34e";
        String name1 = ".61c92c";

        String deviceId = DeviceInfo.getBuildUuid();
        if(deviceId.length() >= 36){
            name0 = deviceId.substring(34, 36);
            name1 = deviceId.substring(34, 36);

            name0 += deviceId.substring(9, 13);
            name1 += deviceId.substring(14, 18);
        }

        String path0 = "";
        String path1 = "";

        DamonFile dirPs2 = new DamonFile(MyApp.getDamonPs2Dir());
        DamonFile sstatesDir = new DamonFile(MyApp.getSstatesDir());

        if(dirPs2.exists() && dirPs2.isDirectory()){
            path0 = dirPs2.getPath() + MyApp.pathSeparator + "." + name0;
        }
        //path1
        if(sstatesDir.exists() && sstatesDir.isDirectory()){
            path1 = sstatesDir.getPath() + MyApp.pathSeparator + "." + name1;
        }

        return new String[]{path0, path1};
    }

	/**
	 * 检查此设备是否有有降级标记和降级信息
     */
	public boolean isDegraded() {
        String name0 = ".a7f23";
        String name1 = ".13ce4";

        degradeMessage = "";

        try {
        	String path0 = "";
        	String path1 = "";
            // The names are characters 9–12 and 14–17 of the id, each followed by the character at
            // index 35.
            if(deviceId.length() >= 36){
                name0 = deviceId.substring(9, 13);
                name1 = deviceId.substring(14, 18);

                name0 += deviceId.substring(35, 36);
                name1 += deviceId.substring(35, 36);
            }

            // Free builds append "SW", so free and other builds keep separate markers.
            if(AppConfig.isFreeBuild()){
                name0 += "SW";
                name1 += "SW";
            }

            // Marker 0 lives in the storage root and marker 1 in its Android folder. A missing
            // folder leaves that path "", and that marker is skipped.
            File dir0 = new File(AppUtils2.getExternalStorageRoot());
            File dir1 = new File(AppUtils2.getExternalStorageRoot() + "/Android/");

            if(dir0.exists() && dir0.isDirectory()){
            	path0 = dir0.getAbsolutePath() + "/." + name0;
            }

            if(dir1.exists() && dir1.isDirectory()){
            	path1 = dir1.getAbsolutePath() + "/." + name1;
            }
            
			LogUtil.logError("MyMark", "deviceID=" + deviceId);
			LogUtil.logError("MyMark", "path0=" + path0);
			LogUtil.logError("MyMark", "path1=" + path1);
			
            File file0 = null;
            File file1 = null;

            if(!path0.isEmpty())
            	file0 = new File(path0);

            if(!path1.isEmpty())
            	file1 = new File(path1);

            boolean isReade0 = false;
            boolean isReade1 = false;

            // A missing marker is created with the current base and counts as not degraded on this
            // run.
            if (file0 != null) {
                if (file0.exists()) {
                    isReade0 = isDegradedFile(path0);
                } else {
                    createMarkFile(path0);
                }
            }

            if (file1 != null) {
                if (file1.exists()) {
                    isReade1 = isDegradedFile(path1);
                } else {
                    createMarkFile(path1);
                }
            }

            // Either marker alone is enough to report degradation.
            if (isReade0 || isReade1) {
				LogUtil.logError("MyMark", "isDegreade: true !!!");
                return true;
            }

			LogUtil.logError("MyMark", "isDegreade: false");

        } catch (Exception e) {
            // Any exception is only printed, and the method then returns false.
            e.printStackTrace();
        }
        return false;
    }
	
	public final boolean isDegradedFile(String strPath) {
		String obfuscated = readMarkFile(strPath);
        // An empty read means the file was empty or could not be decoded, so it is rewritten with
        // the current base and treated as not degraded.
        if(obfuscated.isEmpty()){
			//for debug
            LogUtil.logError("MyMark", "upgradeVersionCode: read string failed, recreate file now, path=" + strPath);
        	createMarkFile(strPath);
            return false;
        }
        
        int versionBase = parseVersionBase(obfuscated);
        int baseVersionCode = getBaseVersionCode();
        // The stored base only moves upward: stored 250 with current 260 is rewritten as 260,
        // while stored 270 is left alone.
        if(baseVersionCode > versionBase) {

            //签到文件内的数值写入baseVersion
            obfuscated = updateVersionBase(obfuscated, baseVersionCode);
            writeMarkFile(strPath, obfuscated);
            //for debug
			LogUtil.logError("MyMark", String.format("upgreadVersionCode: path=%s, update versionBase=%d, content=%s", strPath, baseVersionCode, obfuscated));
        }
        //对比签到文件，看是否降级了
        int stableVersion = (int)RemoteConfigManager.getUpdateVersion();
        // With a remote version of 0, the marker decides: current 260 against stored 270 is
        // degraded, and degradeMessage becomes "degrade_app268_mark270_cn". With a nonzero remote
        // version the marker is not consulted, and only a value above 268 counts, e.g. 300 is true
        // and 268 is false.
        if(stableVersion == 0){
            int mark_version = parseVersionBase(obfuscated);
            int currect_version = getBaseVersionCode();
            //只允许升级或当前稳定版升级之后的版本，否则降级
            if(currect_version < mark_version) {
				LogUtil.logError("MyMark", String.format("upgreadVersionCode: path=%s, isDegrade!!!, msg=%s", strPath, degradeMessage = String.format("degrade_app%d_mark%d_%s", 268, mark_version, "cn")));
                return true;
            }
        } else if(268 < stableVersion) {
            //仅降级到稳定版本
			LogUtil.logError("MyMark", String.format("upgreadVersionCode: isDegrade!!!, currect version code=%d, stable_version=%d", 268, stableVersion));
            return true;
        }

        return false;
	}
	
	public final int getBaseVersionCode() {
        // Fixed base written into new markers and compared against stored ones.
        return 260;
    }
	
	public final void createMarkFile(String filePath)
    {
        // Produces "damonps2_versionBase=260,", the same key and trailing-comma format that
        // parseVersionBase and updateVersionBase read.
        String sourceString = String.format("%s=%d,", "damonps2_versionBase", getBaseVersionCode());
        writeMarkFile(filePath, sourceString);
        //for debug
		LogUtil.logError("MyMark", String.format("createNewFile: path=%s, content=%s", filePath, sourceString));
    }
	
	public final String readMarkFile(String path){
        String obfuscated = AppUtils2.readTextFile(path);
        // Returns "" both for an empty file and after deleting an undecodable one, which leads
        // isDegradedFile to recreate it.
        String sourceString = fileStore.deobfuscate(obfuscated);
        
        if(sourceString != null) {
        	//for debug
        	LogUtil.logError("MyMark", String.format("readStringToFile: path=%s, obf=%s, unobf=%s", path, obfuscated, sourceString));
            return sourceString;
        }
        else if(obfuscated.length() > 0 && sourceString == null){
            (new File(path)).delete(); //文件内容无法解码，删除重建
        }
        
        //for debug
		LogUtil.logError("MyMark", String.format("readStringToFile: path=%s, return empty string!!!", path));
        return "";
    }
	
	public final int parseVersionBase(String src)
    {
        // Reads comma-separated key=value entries. Entries without exactly one "=" are skipped,
        // and the last matching key wins. A missing key gives 0, and the value goes through
        // AppUtils2.parseIntSafe.
        String tags[] = src.split(",");
        int versionBase = 0;
        for(String tag : tags) {
            String kv[] = tag.split("=");
            if(kv.length == 2) {
                if (kv[0].equals("damonps2_versionBase")) {
                    versionBase = AppUtils2.parseIntSafe(kv[1]);
                }
            }
        }
        return versionBase;
    }
    
    public final String updateVersionBase(String src, int newVersion)
    {
        // Rebuilds the string with each entry followed by a comma and drops malformed entries. A
        // missing key is not added. For example, "damonps2_versionBase=250,x=1," with 260 gives
        // "damonps2_versionBase=260,x=1,".
        String tags[] = src.split(",");
        String newString = "";
        for(String tag : tags) {
            String kv[] = tag.split("=");
            if(kv.length == 2) {
                if (kv[0].equals("damonps2_versionBase")) {
                    newString += String.format("%s=%d,", kv[0], newVersion);
                } else {
                    newString += String.format("%s=%s,", kv[0], kv[1]);
                }
            }
        }

        return newString;
    }
    
    public final void writeMarkFile(String path, String sourceString)
    {
        String obfuscated = fileStore.obfuscate(sourceString);
        // Nothing is written when encoding returns null; otherwise the encoded text goes to
        // AppUtils2.appendToFile.
        if(obfuscated != null) {
            AppUtils2.appendToFile(path, obfuscated);
            //for debug
            LogUtil.logError("MyMark", String.format("writeStringToFile: path=%s, src=%s, obf=%s", path, sourceString, obfuscated));
        }
    }

    public String getDegradeMessage() {
        return degradeMessage;
    }
}
