/*
 * Keeps an in-memory list of rom entries and fills it from server replies. fetchUserRemoteResource
 * and judgeRom post requests through RestApiClient, and their rom list text goes to
 * saveSyncDataToDb. That method parses the text into ResourceInfo objects and checks each against
 * scanned games and files in the app directory to decide whether it is on the device. It then
 * merges the entries into roms, which the find methods search by key or group. fetchUserCloudData
 * separately refreshes coin values, throttled to once per 60 seconds unless forced, and
 * getInstance hands out one shared manager.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RomSyncManager {

    /**
     * Created lazily by either getInstance overload; whichever runs first builds it, and later
     * calls return the same object whatever their argument.
     */
    public static RomSyncManager instance;

    public final String tag = getClass().getSimpleName();
    /**
     * Set while saveSyncDataToDb parses; a call arriving while it is set returns null and parses
     * nothing.
     */
    public boolean syncing = false;
    public Bundle savedState = null;
    public ResourceInfo currentRom = null;
    public Context context;
    /**
     * The cloud (PlayDrive) roms kept from the "cloudget" and "romjudge" answers, one per key.
     */
    public List<ResourceInfo> roms = new CopyOnWriteArrayList<>();

    /**
     * The stored context always comes from MyApp.getContext(), whatever is passed, so a null
     * argument is accepted.
     */
    public RomSyncManager(Context context) {
        if (context == null) {
            MyApp.getContext();
        }
        this.context = MyApp.getContext();
    }

    public static String getTag(RomSyncManager manager) {
        return manager.tag;
    }

    public static RomSyncManager getInstance() {
        if (instance == null) {
            instance = new RomSyncManager(null);
        }
        return instance;
    }

    /**
     * The context matters only when no instance exists yet.
     */
    public static RomSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new RomSyncManager(context);
        }
        return instance;
    }

    public void reset() {
        roms.clear();
    }

    /**
     * judgeRom calls this with each newly parsed list; the body does nothing.
     */
    public void onRomListLoaded(List list) {
    }

    public void onRomSelected(ResourceInfo ri) {
    }

    public void onRomRemoved(String serial) {
        // Looks up by key; when nothing matches, remove(null) leaves the list unchanged.
        roms.remove(findRomByName(serial));
    }

    // cloudget
    public void fetchUserRemoteResource(boolean isForeground, PageState pageState, RemoteCallback callback) {
        // Builds the paging parameters from pageState and grows the comma-separated invoker string
        // with one token per active query part. It then posts to cloudsearch when a search key is
        // set, otherwise to cloudget.
        LogUtil.logInfo(tag, "getUserRemoteResource() cloudget response : isForeground " + isForeground);
        // Without a page state, a fresh one with a reset query is used, so the request carries the
        // PageState defaults.
        if (pageState == null) {
            pageState = new PageState();
            pageState.query.reset();
        }
        String t = "";
        Map map = new LinkedHashMap();
        map.put("id", UserSession.getId2().toString());
        // Concatenating with the empty string t turns the page numbers into strings.
        map.put("pageSize", t + pageState.getPageSize());
        map.put("currentPage", t + pageState.getCurrentPage());

        String invoker = pageState.query.getInvoker();
        // Language is always appended; for example, a search key plus a type 2 filter gives the
        // query's invoker followed by ",Language,Search1,ReleaseDateFilter".
        invoker += ",Language";

        if (!TextUtils.isEmpty(pageState.query.searchKey)) {
            invoker += ",Search1";
            map.put("searchKey1", pageState.query.searchKey);
        }
        if (!pageState.query.filters.isEmpty()) {
            // Type 2 sends its value as releaseDate and type 3 sends it as searchKey2. Any other
            // type adds only its key to the invoker and sends no value. A second filter of the
            // same type overwrites the map value, but its token is appended again.
            for (SearchFilter searchFilter : (List<SearchFilter>) pageState.query.filters) {
                if (searchFilter.type == 2) {
                    map.put("releaseDate", searchFilter.value);
                    invoker += ",ReleaseDateFilter";
                } else if (searchFilter.type == 3) {
                    invoker += ",Search2";
                    map.put("searchKey2", searchFilter.value);
                } else {
                    invoker += "," + searchFilter.key;
                }
            }
        }

        String url = "cloudget";
        // TextUtils.isEmpty treats a missing map value as empty, so cloudget stays only when both
        // search keys are absent or empty.
        if (!(TextUtils.isEmpty((CharSequence) map.get("searchKey1")) && TextUtils.isEmpty((CharSequence) map.get("searchKey2")))) {
            url = "cloudsearch";
        }

        // 请求Url
        LogUtil.logInfo("response", url + " invoker: " + invoker);
        // Put last, so with the LinkedHashMap the invoker follows the paging and search
        // parameters.
        map.put("invoker", invoker);
        LogUtil.logInfo("cloudget", map.toString());
        RestApiClient.getInstance(this.context).post(url, UserSession.getSessionToken(), null, map, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) {
                try {
                    String body = response.body().string();
                    // Only a 200 reply with a body is parsed: romlist goes to saveSyncDataToDb
                    // with counter 0, and folderlist goes to parseFolderList.
                    if (body != null && response.code() == 200) {
                        JSONObject json = new JSONObject(body);
                        String romListData = json.optString("romlist");
                        String folderListData = json.optString("folderlist");

                        json.optBoolean("hasNext");
                        json.optBoolean("hasPrevious");

                        // 解析
                        saveSyncDataToDb(romListData, 0);
                        parseFolderList(folderListData);
                        return;
                    }
                    LogUtil.logInfo(getTag(RomSyncManager.this), "cloudget response : " + body);
                    if (response.code() == 401) {
                        body.startsWith("\"DamonPS2: Can't find user");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only printed and logged.
                e.printStackTrace();
                LogUtil.logInfo("response", e.getMessage());
            }
        });
    }

    // cloudget 回调
    public interface RemoteCallback {
    }

    /**
     * Resolves a serial to rom entries and reports through callback.onResult. An entry already
     * kept under localSerial answers at once with status 2. Otherwise romjudge is posted, and an
     * ok reply's list is parsed with counter 1 and reported with status 2.
     */
    public void judgeRom(String serial, String localSerial, RomListCallback callback) {
        // An empty or null serial fails with status 1 before any lookup or request.
        if (TextUtils.isEmpty(serial)) {
            callback.onResult(1, null);
            return;
        }

        // A localSerial of "0", null or empty becomes "", so the local lookup then matches only an
        // entry whose key is empty.
        ResourceInfo localRom = findRomBySerial("0".equals(localSerial)
                || AppUtils2.isEmptyOrNull(localSerial) ? "" : localSerial);
        // 本地索引
        if (localRom != null) {
            List arrayList = new ArrayList();
            arrayList.add(localRom);
            callback.onResult(2, arrayList);
            return;
        }

        Map params = new LinkedHashMap();
        params.put("id", UserSession.getId2().toString());
        params.put("serial", serial);
        LogUtil.logWarning("romjudge", "params:" + params);
        RestApiClient.getInstance(this.context).post("romjudge", UserSession.getSessionToken(), null, params, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                String body = response.body().string();
                // A reply other than 200 is reported as status 1.
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // Any status other than "ok", including a missing one, reports status 1.
                        if (json.optString("status").equals("ok")) {
                            String romlist = json.optString("romlist");

                            // If saveSyncDataToDb returns null because romlist is empty or a parse
                            // is already running, the callback still gets status 2, with a null
                            // list.
                            List romList = saveSyncDataToDb(romlist, 1);

                            onRomListLoaded(romList);
                            callback.onResult(2, romList);
                            return;
                        }
                        callback.onResult(1, null);
                    } catch (JSONException e) {
                        LogUtil.logInfo("romjudge response", e.getMessage());
                        callback.onResult(1, null);
                    }
                } else {
                    callback.onResult(1, null);
                }
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                // A network failure reports status 1, so the callback is called on each reply or
                // failure.
                callback.onResult(1, null);
            }
        });
    }

    // 判断游戏 回调
    public interface RomListCallback {
        /**
         * status 2 carries the found entries; status 1 always comes with a null list.
         */
        void onResult(int status, List list);
    }

    public long getRomTime(ResourceInfo ri) {
        // Always 0; saveSyncDataToDb calls this for downloaded entries not yet kept and does not
        // use the result.
        return 0;
    }

    // 按Serial号查找
    public ResourceInfo findRomBySerial(String serial) {
        // Compares the serial with each entry's key, through findRomByName.
        return findRomByName(serial);
    }

    // 查找Rom列表
    public List findRomList(String key) {
        // Collects every kept entry whose group equals key, in list order, and returns an empty
        // list when none match. Each entry's group must be non-null, or equals throws
        // NullPointerException.
        List list = new ArrayList<>();
        for (ResourceInfo ri : roms) {
            if (ri.group.equals(key)) list.add(ri);
        }
        return list;
    }

    // 按Key查找
    public ResourceInfo findRomByName(String key) {
        // The first match wins. Since ri.key.equals is called, a null argument matches nothing,
        // but each entry's key must be non-null.
        for (ResourceInfo ri : roms) {
            if (ri.key.equals(key)) return ri;
        }
        return null;
    }

    // 全部Rom
    public List getAllRoms() {
        // Returns the kept list object itself, so callers see later updates; iterating the
        // CopyOnWriteArrayList walks a snapshot.
        return roms;
    }

    // 全部文件夹
    public List getAllFolders() {
        return roms;
    }

    // 更新用户信息
    public void fetchUserCloudData(boolean forceRefresh, DoneCallback callback) {
        // Refreshes the coin values from cloudgetdata. On the not-logged-in, throttled, reply and
        // failure paths, a non-null callback gets onDone once.
        if (UserSession.isLoggedIn()) {
            // 非强制刷新时，60秒内不重复请求
            if (!forceRefresh && System.currentTimeMillis() - MyApp.getDataStore().getLong("WarnLeve21", 0L) < 60000) {
                LogUtil.logWarning(this.tag, "getUserCloudData() cloudgetdata forceRefresh=False, cause of time not refresh");
                if (callback != null) {
                    callback.onDone();
                    return;
                }
                return;
            }
            LogUtil.logInfo(this.tag, "getUserCloudData() cloudgetdata ");
            Map params = new LinkedHashMap();
            params.put("id", UserSession.getId2().toString());
            RestApiClient.getInstance(this.context).post("cloudgetdata", UserSession.getSessionToken(), null, params, new ResponseCallback() {
                @Override
                public void onResponse(Call call, HttpResponse response) {
                    try {
                        String body = response.body().string();
                        // This early return still runs the finally block, so onDone is called.
                        if (response.code() != 200 || TextUtils.isEmpty(body)) {
                            return;
                        }
                        JSONObject json = new JSONObject(body);
                        String coinData = json.optString("data");
                        String flashData = json.optString("dataFlash");
                        try {
                            // Each value is parsed as a long and stored as its decimal string, for
                            // example "0012" becomes "12". A non-number fails only its own field,
                            // and the other value is still stored.
                            UserSession.setCoinTotal("" + Long.valueOf(coinData).longValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            UserSession.setCoinBase("" + Long.valueOf(flashData).longValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyApp.getDataStore().putLong("WarnLeve21", System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        DoneCallback done = callback;
                        if (done != null) {
                            done.onDone();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException iOException) {
                    iOException.printStackTrace();
                    LogUtil.logInfo(getTag(RomSyncManager.this), iOException.getMessage());
                    DoneCallback done = callback;
                    if (done != null) {
                        done.onDone();
                    }
                }
            });
            return;
        }
        LogUtil.logWarning(this.tag, "getUserCloudData() cloudgetdata User not Logged!");
        if (callback != null) {
            callback.onDone();
        }
    }

    // 用户信息 回调
    public interface DoneCallback {
        void onDone();
    }

    // 保存游戏列表到本地db
    public List saveSyncDataToDb(String data, int counter) {
        LogUtil.logWarning(tag, " saveSyncData2DB : " + data);

        if (AppUtils2.isEmptyOrNull(data)) {
            return null;
        }
        if (syncing) {
            return null;
        }
        // Cleared only at the normal end of the method, after the merge into roms.
        syncing = true;

        long startTime = System.currentTimeMillis();
        List romList = new ArrayList<>();
        String[] entries = data.split(",");
        Map tagMap = SearchFilter.getTagMap();
        Map categoryMap = SearchFilter.buildCategoryMap();
        List<String> localFiles = new ArrayList<>();
        FileTypeFilter gBakPlstFilter = BiosCatalog.buildScanFilter();

        // Collects the paths of files in the app directory named damon_* whose lowercased
        // extension is accepted by the scan filter. They are matched later against names built
        // from each record.
        DamonFile damonFile = new DamonFile(MyApp.getDamonPs2Dir());
        for (DamonFile f : damonFile.listFiles(true)) {
            if (!f.isDirectory()) {
                String name = f.getName();
                if (name.startsWith("damon_")) {
                    // A name without a dot gives lastIndexOf -1, so the whole name is taken as the
                    // extension.
                    String ex = name.substring((name.lastIndexOf(".") + 1)).toLowerCase();
                    if (gBakPlstFilter.getExtensions().contains(ex)) { localFiles.add(f.getPath());}
                }
            }
        }

        int titleLanguage = AppUtils2.getLanguageIndex();
        List scannedGames = GameDbModel.getScannedGames();
        HashMap<String, GameDbModel.GameEntry> scannedMap = new HashMap<>();
        // Indexes scanned games by serial_fileSize, skipping EnterBIOS entries, while holding the
        // GameDbModel class lock; a later game with the same key replaces an earlier one.
        synchronized (GameDbModel.class) {
        Iterator it = scannedGames.iterator();
        while (it.hasNext()) {
            GameDbModel.GameEntry gameEntry = (GameDbModel.GameEntry) it.next();
            if (!gameEntry.serial.equals("EnterBIOS")) {
                scannedMap.put(gameEntry.serial + "_" + gameEntry.fileSize, gameEntry);
            }
        }
        }

        int count = 0;
        for (String line : entries) {
            // split drops trailing empty fields, so "a|b|c|d|" yields four fields. Records with
            // fewer than five fields are logged, skipped and not counted.
            String[] fields = line.split("\\|");
            if (fields.length < 5) {
                LogUtil.logWarning(tag, "" + line);
            } else {
                count++;
                String serial = fields[0];
                String gameCode = fields[1];
                String title = fields[2];
                long fileSize;
                String sizeText;
                try {
                    // A bad size gives fileSize 0 and an empty sizeText; sizeText also forms part
                    // of entryKey below.
                    fileSize = Long.valueOf(fields[3]);
                    sizeText = AppUtils2.formatByteSize(fileSize);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    fileSize = 0L;
                    sizeText = "";
                }
                String rawLabel = fields[4];
                // The label "n" means no label and becomes "".
                String labelText = "n".equals(rawLabel) ? "" : rawLabel;
                int length = fields.length;
                float criticScore = -1.0F;
                String scoreText = "-1";
                String note;
                float userScore;
                float compatScore;
                int memory;
                String fileExt;
                int mtap;
                int extraFlag;
                // Only records with at least 12 fields carry scores, memory, mtap and a flag;
                // shorter ones take the defaults in the else branch.
                if (length >= 12) {
                    try {
                        // Raw scores are in tenths: field 5 "85" gives scoreText "8.5", while an
                        // unparsable field keeps "-1".
                        scoreText = new StringBuilder().append("").append(Float.valueOf(fields[5]).floatValue() / 10.0F)
                                .toString();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        userScore = Float.valueOf(fields[6]) / 10.0F;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        userScore = -1.0F;
                    }
                    try {
                        criticScore = Float.valueOf(fields[7]) / 10.0F;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        compatScore = Float.valueOf(fields[8]) / 10.0F;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        compatScore = 0.0F;
                    }
                    try {
                        memory = Integer.valueOf(fields[9]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        memory = 0;
                    }
                    int mtapValue;
                    try {
                        mtapValue = Integer.valueOf(fields[10]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        mtapValue = 1;
                    }
                    // mtap 0 or unparsable becomes 1, so "0" gives 1 and "4" stays 4.
                    mtap = mtapValue == 0 ? 1 : mtapValue;
                    try {
                        extraFlag = Integer.valueOf(fields[11]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        extraFlag = 0;
                    }
                    // The extension defaults to bin and the note to "" when those trailing fields
                    // are absent.
                    fileExt = fields.length >= 13 ? fields[12] : "bin";
                    if (fields.length >= 14) {
                        note = fields[13];
                    } else {
                        note = "";
                    }
                } else {
                    memory = 0;
                    extraFlag = 0;
                    note = "";
                    mtap = 1;
                    compatScore = 0.0F;
                    userScore = -1.0F;
                    criticScore = -1.0F;
                    scoreText = "-1";
                    fileExt = "bin";
                }
                // count is incremented before this check, so cover URLs are built for the first
                // 19999 valid records only, and never for BIOS codes.
                String coverUrl = count < 20000 && !gameCode.startsWith("PS2-BIOS_") ? UrlUtils.buildCoverUrl(gameCode) : "";
                String localTag = RegionUtils.detectRegion(context);
                long currentTimeMillis = new Date().getTime();
                // Default version; a catalogued game replaces it with its platform.
                String version = MyApp.sessionInfo.getName();
                String region;
                String developer;
                String publisher;
                String releaseYear;
                String tags;
                String remark;
                String comment;
                int playerCount;
                float rating;
                String titleSecond;
                String titleThird;
                String titleFourth;
                int rank;
                String entryType;
                String genre;
                String titleMain;
                if (gameCode.startsWith("PS2-BIOS_")) {
                    // The hash after the PS2-BIOS_ prefix looks up the BIOS region, and an unknown
                    // hash leaves it empty. Like an uncatalogued game, a BIOS record uses the
                    // server title for all four title slots.
                    BiosEntity biosInfo = BiosCatalog.findBiosByHash(gameCode.replace("PS2-BIOS_", ""));
                    region = biosInfo != null ? biosInfo.getBiosRegion() : "";
                    developer = "";
                    publisher = "";
                    releaseYear = "";
                    tags = "";
                    remark = "";
                    comment = "";
                    playerCount = 1;
                    rating = 0.0F;
                    titleMain = title;
                    titleSecond = titleMain;
                    titleThird = titleSecond;
                    titleFourth = titleThird;
                    rank = 1000;
                    entryType = "EnterBIOS";
                    genre = "EnterBIOS";
                } else {
                    GameInfo gameInfo = GameInfoCache.getGame(gameCode);
                    if (gameInfo != null) {
                        region = gameInfo.region;
                        entryType = gameInfo.languages;
                        developer = gameInfo.developer;
                        publisher = gameInfo.publisher;
                        titleSecond = gameInfo.titleCn;
                        titleThird = gameInfo.titleJp;
                        titleFourth = gameInfo.titleKo;
                        titleMain = gameInfo.titleEn;
                        version = gameInfo.platform;
                        // Takes the first four characters only when releaseDate is longer than
                        // four: "2004-03-12" gives "2004", but a bare "2004" gives "".
                        releaseYear = !AppUtils2.isEmptyOrNull(gameInfo.releaseDate) && gameInfo.releaseDate.length() > 4
                                ? gameInfo.releaseDate.substring(0, 4) : "";
                        // The first comma-separated genre is mapped through categoryMap. A missing
                        // genre looks up "", and a key absent from the map yields null.
                        genre = (String) categoryMap.get(!AppUtils2.isEmptyOrNull(gameInfo.genres) ? gameInfo.genres.split(",")[0] : "");
                        tags = SearchFilter.resolveTags(tagMap, gameInfo);
                        rank = gameInfo.rank;
                        playerCount = gameInfo.playerCount;
                        rating = gameInfo.bestSeller;
                        remark = gameInfo.goldFinger;
                        comment = gameInfo.wideScreen;
                    } else {
                        region = "Jp";
                        playerCount = 1;
                        rating = 0.0F;
                        titleMain = title;
                        titleSecond = titleMain;
                        titleThird = titleSecond;
                        titleFourth = titleThird;
                        rank = 1000;
                        entryType = "";
                        developer = "";
                        publisher = "";
                        releaseYear = "";
                        tags = "";
                        remark = "";
                        comment = "";
                        genre = "EnterBIOS";
                    }
                }

                String entryKey = gameCode + "_" + sizeText;
                String localPath;
                int downloaded;
                // A scanned match counts only while its path still exists. Otherwise its entry is
                // removed through GameDbModel.removeByPath, so it is not matched again.
                if (scannedMap.containsKey(entryKey)) {
                    GameDbModel.GameEntry scannedEntry = scannedMap.get(entryKey);
                    if (scannedEntry != null) {
                        if (DamonFileFactory.pathExists(scannedEntry.path)) {
                            localPath = scannedEntry.path;
                            downloaded = 1;
                        } else {
                            GameDbModel.removeByPath(scannedEntry.path);
                            localPath = "";
                            downloaded = 0;
                        }
                    } else {
                        localPath = "";
                        downloaded = 0;
                    }
                } else {
                    localPath = "";
                    downloaded = 0;
                }
                String filePath;
                // With no scanned path, looks in the collected files for damon_code_region_serial
                // with the record's extension, then with .bin, and either match marks the entry
                // downloaded. When no files were collected, filePath stays the empty localPath.
                if (TextUtils.isEmpty(localPath) && !localFiles.isEmpty()) {
                    filePath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + String.format("damon_%s_%s_%s.%s", gameCode, localTag, serial, fileExt);
                    String binPath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + String.format("damon_%s_%s_%s.bin", gameCode, localTag, serial, fileExt);
                    if (!localFiles.contains(filePath)) {
                        if (!localFiles.contains(binPath)) {
                            filePath = localPath;
                        } else {
                            filePath = binPath;
                            downloaded = 1;
                        }
                    } else {
                        downloaded = 1;
                    }
                } else {
                    filePath = localPath;
                }
                ResourceInfo resourceInfo = new ResourceInfo(serial, gameCode, fileSize, labelText, title, coverUrl,
                        currentTimeMillis, filePath, localTag, region, entryType, scoreText, currentTimeMillis, compatScore,
                        "", titleMain, titleSecond, titleThird, titleFourth, downloaded, 19, 1, sizeText, userScore,
                        criticScore, developer, publisher, version, releaseYear, genre, tags, rank, playerCount, rating,
                        memory, mtap, extraFlag, fileExt, remark, comment);
                // counter records the source: 0 from cloudget replies and 1 from romjudge replies.
                resourceInfo.counter = counter;
                resourceInfo.label = note;
                // Picks the displayed title from the four title slots by the app's language index.
                resourceInfo.selectTitle(titleLanguage);
                romList.add(resourceInfo);
                if (downloaded == 1 && findRomBySerial(serial) == null) {
                    getRomTime(resourceInfo);
                }
            }
        }

        // Entries with a key already kept replace the earlier ones.
        roms.removeAll(romList);
        // Appended after removeAll, so a refreshed entry moves to the tail of roms.
        roms.addAll(romList);
        syncing = false;
        LogUtil.logWarning(tag, " Saved Success! Spend Time : " + (System.currentTimeMillis() - startTime));
        return romList;
    }

    public List parseFolderList(String data) {
        return new ArrayList<>();
    }

    public void setSavedState(Bundle bundle) {
        // The only writer of savedState; the bundle reference is stored as given.
        savedState = bundle;
    }

    public void updateRom(ResourceInfo ri) {
    }

    public void handleFolderList(String path) {
    }
}
