/*
 * Keeps the emulator's in-memory game library and syncs it with the Room-style game table and the
 * BIOS store. GameEntry records live in the static gameList, which is filled either from stored
 * rows (loadGameDbFromStorage2 then loadFromList2) or from scanned ROM paths (addNewGames,
 * tryAddGame). refreshValidGames then derives validGames: unique, existing paths sorted
 * newest-played first, with an optional EnterBIOS entry at the end. Edits set bits in dirtyFlags,
 * and removals and duplicates are queued in removedPaths and duplicatePaths; saveGameDbToStorage2
 * later writes all of these back through gameDao. Locking uses both gameList's own monitor and the
 * GameDbModel class monitor, and requestRomInfo merges server rating data into validGames.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.model.AppDatabase;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDbModel {

    /**
     * Mutable record for one game or library item, shared by reference between gameList and
     * validGames, so edits to an entry show in both lists.
     */
    public static class GameEntry {
        public boolean loadState; // 启动后读取存档 (ArchiveDetailDialog -> AppUtils2.broadcastLoadRecord)
        public int loadSlot;
        public String displayTitle; // 按选定的标题语言显示的游戏标题

        public Date createdAt;
        public String fileSize;

        public boolean dirty;   // set for entries built from a resource item
        public boolean marked;

        public int dirtyFlags; // 内存中游戏列表有更新, 标志是否要保存到database, 1=新增一条, 2=更新imageUrl, 4=更新playCount和lastPlayed
        public String path;
        public long lastPlayed;
        public int playCount;

        public boolean extraEnabled = false;
        public int flags;

        public int priority = 1000;
        public int extraCount;

        public String serial;
        public String titleCn;
        public String titleAlt;
        public String titleRaw;
        public String titleDefault;
        public String titleJp;
        public String titleDisplay;
        public String imageUrlLocal;
        public String teamName;
        public String publisher;
        public String genre;
        public String coverPath;
        public String gameTag;
        public String boxArt;

        public float rating;
        public float ratingCount;
        public float score;
        public int releaseYear;
        public float weight;

        public String titleEn;
        public String platformInfo;
        public String versionInfo;
        public String imageUrl;

        public String extra;
        public String extra1;
        public String extra2;

        public int region;
        //----------------------------------------

        // resource item this entry was built from
        public ResourceInfo source;
        public String lastPlayedText;

        /**
         * Arguments are positional and many differ from the field names. loadFromList2 maps
         * GameEntity getters onto them and saveGameDbToStorage2 maps the fields back to the
         * matching setters, so reordering parameters changes which stored column each value lands
         * in.
         */
        public GameEntry(int dirtyFlags, int playCount, long lastPlayed, String path, String serial,
                         String titleCn, String titleAlt, String titleRaw, String titleDefault,
                         String titleJp, String titleDisplay, String imageUrlLocal,
                         String teamName, String publisher, String genre, String coverPath, String gameTag, String boxArt,
                         float rating, float ratingCount, float score, int priority, int releaseYear, float weight,
                         String titleEn, String platformInfo, String versionInfo, String imageUrl, String extra1, String extra2, int region) {
            this.dirtyFlags = dirtyFlags;
            this.playCount = playCount;
            this.lastPlayed = lastPlayed;
            this.path = path;
            this.serial = serial;

            this.titleCn = titleCn;
            this.titleAlt = titleAlt;
            this.titleRaw = titleRaw;
            this.titleDefault = titleDefault;
            this.titleJp = titleJp;
            this.titleDisplay = titleDisplay;
            this.imageUrlLocal = imageUrlLocal;
            // Null teamName or publisher become "" so later string use of these two fields does
            // not meet null; the other strings are kept as passed.
            this.teamName = teamName != null ? teamName : "";

            this.publisher = publisher != null ? publisher : "";
            this.genre = genre;
            this.coverPath = coverPath;
            this.gameTag = gameTag;
            this.boxArt = boxArt;

            this.rating = rating;
            this.ratingCount = ratingCount;
            this.score = score;
            this.priority = priority;
            this.releaseYear = releaseYear;
            this.weight = weight;
            this.titleEn = titleEn;
            this.platformInfo = platformInfo;
            this.versionInfo = versionInfo;
            this.imageUrl = imageUrl;

            // createdAt is the construction time, not a stored value, so it resets on every load.
            this.createdAt = new Date();
            // fileSize stays null when the path is null or missing, as for the EnterBIOS entry
            // whose path is the literal "EnterBIOS".
            if (path != null && DamonFileFactory.pathExists(path)) {
                long fileSize = DamonFileFactory.getFileSize(path);
                this.fileSize = AppUtils2.formatByteSize(fileSize);
            }

            // extra always starts empty, while extra1 and extra2 carry the caller's flags ("1" or
            // "" in addNewGames).
            this.extra = "";
            this.extra1 = extra1;
            this.extra2 = extra2;
            this.region = region;
        }

        /**
         * Fills displayTitle only while it is empty, so an already resolved title is kept; to
         * switch language, clear displayTitle first. selectedTitle 0 picks titleRaw, 1
         * titleDefault, 2 titleJp, 4 the StringEncoder form of titleRaw, and any other value, such
         * as 3, titleAlt.
         */
        public void resolveTitle(int selectedTitle) {
            if (TextUtils.isEmpty(this.displayTitle)) {
                if (selectedTitle == 0) {
                    this.displayTitle = this.titleRaw;
                } else if (selectedTitle == 1) {
                    this.displayTitle = this.titleDefault;
                } else if (selectedTitle == 2) {
                    this.displayTitle = this.titleJp;
                } else if (selectedTitle == 4) {
                    this.displayTitle = StringEncoder.encode(this.titleRaw);
                } else {
                    this.displayTitle = this.titleAlt;
                }
                // If the chosen title is null or empty, titleAlt is the first fallback.
                if (displayTitle == null || displayTitle.isEmpty())
                    this.displayTitle = this.titleAlt;
                // Last fallback is the file name without its extension in brackets, e.g.
                // "/roms/Game.iso" gives "[Game]"; the file name needs a dot for the substring
                // call to succeed.
                if (displayTitle == null || displayTitle.isEmpty()) {
                    String fileName = DamonFileFactory.getFileName(this.path);
                    displayTitle = fileName.substring(0, fileName.lastIndexOf("."));
                    displayTitle = "[" + displayTitle + "]";
                }
            }
        }

        @Override
        public String toString() {
            // e.g. titleRaw "Title" and serial "ABC" give "Title[ABC]".
            return this.titleRaw + "[" + this.serial + "]";
        }
    }


    /**
     * The synchronized wrapper guards single calls only, so each loop over gameList here runs
     * inside synchronized (gameList).
     */
    public static final List<GameEntry> gameList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Rebuilt from gameList by refreshValidGames; most readers and writers hold the GameDbModel
     * class lock while using it.
     */
    public static final List<GameEntry> validGames = new ArrayList<>();
    /**
     * Paths whose rows the next save deletes; filled by loadFromList2 for files no longer on disk
     * and by removeByPath.
     */
    public static final List<String> removedPaths = new ArrayList<>();
    /**
     * Paths that refreshValidGames rejected; the next save keeps only the first stored row for
     * each of them.
     */
    public static final List<String> duplicatePaths = new ArrayList<>();
    /**
     * Every string column passes through cryptString both when rows are loaded and when entries
     * are saved, so both directions must use the same codec.
     */
    public Rc4Cipher textCodec = new Rc4Cipher();
    public AppDatabase database;
    public GameDao gameDao;

    /**
     * Being static synchronized, this holds the class lock, the same monitor used by removeGame,
     * removeByPath and findGameBySerial, and then also takes gameList's lock.
     */
    public static synchronized void refreshValidGames() {
        //获取有效的游戏列表
        Set<String> tempList = new HashSet<>();
        validGames.clear();

        synchronized (gameList) {
            int all_count = gameList.size();
            if (all_count > 0) {
                boolean isPathUnique;

                for (GameEntry itm : gameList) {
                    // Entries with a negative playCount are skipped entirely: they go into neither
                    // validGames nor duplicatePaths.
                    if (itm.playCount < 0) {
                        continue;
                    }

                    // unique path that still exists in the file system
                    isPathUnique = tempList.add(itm.path);
                    if (isPathUnique && DamonFileFactory.pathExists(itm.path)) {
                        validGames.add(itm);
                    } else {
                        LogUtil.logError("xxx9", "found duplicate: playCount=" + itm.playCount + ", date=" + itm.lastPlayed + ", path=" + itm.path);
                        duplicatePaths.add(itm.path);
                    }

                }
            }
        }

        // auto sort by timestamp
        if (validGames.size() > 0) {
            // Sorts by lastPlayed descending, e.g. 100, 300, 200 becomes 300, 200, 100. Equal
            // timestamps return 0, and Collections.sort is stable, so ties keep gameList order.
            Collections.sort(validGames, (o1, o2) -> {
                if (o2.lastPlayed == o1.lastPlayed)
                    return 0;
                else {
                    return o2.lastPlayed >= o1.lastPlayed ? 1 : -1;
                }
            });
        }

        // append the EnterBIOS entry at the end
        boolean shouldAppendDummy;
        // The EnterBIOS entry is added when there is any valid game, any stored BIOS item or a
        // selected BIOS, and only in the online build; it is added after sorting, so it is always
        // last.
        shouldAppendDummy = (validGames.size() != 0);
        shouldAppendDummy = shouldAppendDummy || (getStoredItems().size() != 0);
        shouldAppendDummy = shouldAppendDummy || (!TextUtils.isEmpty(AppUtils2.getBiosSelect()));
        if (shouldAppendDummy && AppConfig.isOnlineBuild()) {
            // Placeholder entry whose strings are all "EnterBIOS", with scores of -1 and
            // lastPlayed 0. Its serial lets findGameBySerial("EnterBIOS") find it, and
            // requestRomInfo skips it.
            GameEntry msg = new GameEntry(0, 0, 0, "EnterBIOS", "EnterBIOS",
                    "EnterBIOS", "EnterBIOS", "EnterBIOS", "EnterBIOS",
                    "EnterBIOS", "EnterBIOS", "EnterBIOS",
                    "EnterBIOS", "EnterBIOS", "EnterBIOS", "EnterBIOS",
                    "EnterBIOS", "EnterBIOS", -1, -1, -1, 1000, 1, 0.0f,
                    "EnterBIOS", "EnterBIOS", "EnterBIOS", "EnterBIOS", "EnterBIOS", "EnterBIOS", 0);
            validGames.add(msg);
        }
   }

    public static List<GameEntry> getValidGames() {
        return validGames;
    }

    /**
     * Sends the serials of validGames to the "rominfo" endpoint and merges the returned ratings
     * into matching entries. The callback runs on each early exit, on the UI thread after a
     * network failure, and at the end of onResponse on the client's response thread.
     */
    public static void requestRomInfo(Activity activity, Callback callback) {
        // fetch the rating info for all local games
        if (validGames.size() == 0) {
            callback.run();
            return;
        }
        if (!((MainActivity) activity).isNetworkOnline) {
            callback.run();
            return;
        }
        //串联多个serial
        StringBuffer sbf = new StringBuffer();
        synchronized (GameDbModel.class) {
            for (GameEntry itm : validGames) {
                if ("EnterBIOS".equals(itm.serial)) continue;
                sbf.append(itm.serial);
                sbf.append("|");
            }
        }
        // A length below 2 means nothing useful was appended: the buffer is empty, or holds a
        // single "|" from an empty serial.
        if (sbf.length() < 2) {
            callback.run();
            return;
        }
        /*
            获取本地游戏的评分
        */
        if (AppConfig.isFreeBuild()) {
            callback.run();
            return;
        }

        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", UserSession.getId2().toString());
        params.put("content", sbf.substring(0, sbf.length() - 1));

        String sessionToken = UserSession.getSessionToken();
        // A real session token is sent only for a logged-in user (id not -1) with a non-empty
        // token; otherwise DefaultSettings.emptyValueA is used.
        String finalToken = (UserSession.getId2() == -1 || sessionToken.isEmpty() ? DefaultSettings.emptyValueA : sessionToken);
        RestApiClient.getInstance(activity).post("rominfo", finalToken, null, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logInfo("GameDbModel.rominfo", "onFailure() " + activity.getString(R.string.network_fail));
                activity.runOnUiThread(() -> {
                    callback.run();
                    AppUtils2.showToastRes(R.string.network_error);
                });
            }

            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                final String res = response.getBody().string();
                // romlist is comma-separated records of the form
                // serial|titleEn|rating|ratingCount|score|region|flags. The four numeric fields
                // after the serial are divided by 10, e.g. "A|85|42|10|73|2|0" gives titleEn
                // "8.5", rating 4.2, ratingCount 1.0, score 7.3, region 2 and flags 0.
                if (response.getCode() == 200) { // 평가 정보 update
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String ratingArray = jsonObject.optString("romlist");
                        if (ratingArray == null || ratingArray.isEmpty()) { // empty 일 경우
                        } else {
                            String[] ratingSp = ratingArray.split(",");
                            for (String s : ratingSp) {
                                String[] s1 = s.split("\\|");
                                synchronized (GameDbModel.class) {
                                for (GameEntry itm : GameDbModel.getValidGames()) {
                                    // Every valid entry with this serial is updated, not just the
                                    // first; serials that match nothing are ignored.
                                    if (itm.serial.equals(s1[0])) { // 본인 게임이 있다면
                                        // Bit 1 is the bit saveGameDbToStorage2 treats as an
                                        // insert, so updated entries are written as new rows on
                                        // the next save.
                                        itm.dirtyFlags |= 1;
                                        // An entry whose titleEn is empty or null gets "-1"
                                        // instead of the server value; entries from addNewGames
                                        // start with "-1", which is non-empty, so they take the
                                        // server value.
                                        String titleEnValue = "-1";
                                        if (!AppUtils2.isEmptyOrNull(itm.titleEn)) {
                                            try {
                                                titleEnValue = "" + (Float.valueOf(s1[1]) / 10.0f);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        itm.titleEn = titleEnValue;
                                        try {
                                            // A missing or non-numeric part falls back to -1 for
                                            // the scores and to 0 for region and flags; the broad
                                            // catch also covers short records that raise an index
                                            // error.
                                            itm.rating = (Float.valueOf(s1[2]) / 10.0f);
                                        } catch (Exception e) {
                                            itm.rating = -1;
                                            e.printStackTrace();
                                        }
                                        try {
                                            itm.ratingCount = (Float.valueOf(s1[3]) / 10.0f);
                                        } catch (Exception e) {
                                            itm.ratingCount = -1;
                                            e.printStackTrace();
                                        }
                                        try {
                                            itm.score = (Float.valueOf(s1[4]) / 10.0f);
                                        } catch (Exception e) {
                                            itm.score = -1;
                                            e.printStackTrace();
                                        }
                                        try {
                                            itm.region = Integer.valueOf(s1[5]);
                                        } catch (Exception e) {
                                            itm.region = 0;
                                            e.printStackTrace();
                                        }
                                        try {
                                            itm.flags = Integer.valueOf(s1[6]);
                                        } catch (Exception e) {
                                            itm.flags = 0;
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        LogUtil.logInfo("getConfig response", e.getMessage());
                    }
                }
                // Reached for non-200 codes and after JSON errors too, so the caller always
                // continues once a response body has been read.
                callback.run();
            }
        });
    }

    /**
     * Builds entries outside any lock and appends them to gameList under its lock. It does not
     * check for paths already in gameList (filterNewPaths and tryAddGame do that first) and does
     * not rebuild validGames, so callers must run refreshValidGames for new games to appear.
     */
    public static void addNewGames(List<String> pathList) {
        if(pathList.isEmpty()) return;

        List<GameEntry> newEntries = new ArrayList<>();
        Map<String, String> platformMap = SearchFilter.getTagMap();
        Map<String, String> serialMap = SearchFilter.buildCategoryMap();

        for(String path : pathList) {
            String[] strArr1 =  EmulatorActions.getPrsValues(path);
            // getPrsValues returns the serial at index 0 and a second value at index 1, used as
            // titleCn here; a null result or an empty serial skips the path.
            if (strArr1 == null || strArr1[0].isEmpty()) continue;

            String serial = strArr1[0];
            String filePath = strArr1[1];
            String sessionId = MyApp.sessionInfo.getName();
            boolean validVersion = EmulatorActions.isValidPath(filePath);
            boolean isOriginal = EmulatorActions.isExistingFile(filePath);

            if(serial.isEmpty()) {
                LogUtil.logError("xxx9", "GameDbModel::addNewGame(): get SerialID failed, path=" + path);
                continue;
            }

            String titleTw = "", titleKr = "", titleDe = "", titleFr = "";
            String titleEs = "", titleRu = "";
            String developer = "", publisher = "", genre = sessionId, coverPath = "", regionId = "", boxArt = "";
            String platformInfo = "", versionInfo = "";
            int regionIndex = 0;
            int sysScale = 1000,sysRatio = 4;
            float sysMinScale = 0.0f;

            // Online and restricted-channel builds take metadata from GameInfoCache. The local
            // names are positional: titleTw becomes titleAlt, titleKr titleRaw, titleDe
            // titleDefault, titleFr titleJp, titleEs titleDisplay and titleRu imageUrlLocal.
            if (AppConfig.isOnlineBuild() || (AppConfig.isRestrictedChannel())) {
                GameInfo gameInfo = GameInfoCache.getGame(serial);
                if (gameInfo != null) {
                    titleTw = gameInfo.titleEn;
                    titleKr = gameInfo.titleCn;
                    titleDe = gameInfo.titleJp;
                    titleFr = gameInfo.titleKo;
                    titleEs = gameInfo.region;
                    titleRu = gameInfo.languages;
                    developer = gameInfo.developer;
                    publisher = gameInfo.publisher;
                    genre = gameInfo.platform;
                    // Only the year is kept as coverPath, e.g. "2004-03-01" gives "2004"; a null,
                    // empty or shorter date gives "".
                    coverPath = AppUtils2.isEmptyOrNull(gameInfo.releaseDate) || gameInfo.releaseDate.length() < 4 ? "" : gameInfo.releaseDate.substring(0, 4);
                    // Only the first comma-separated genre is looked up in the category map; an
                    // unknown genre leaves gameTag null.
                    regionId = serialMap.get(AppUtils2.isEmptyOrNull(gameInfo.genres) ? "" : gameInfo.genres.split(",")[0]);
                    boxArt = "" + SearchFilter.resolveTags(platformMap, gameInfo);
                    sysScale = gameInfo.rank;
                    sysRatio = gameInfo.playerCount;
                    sysMinScale = gameInfo.bestSeller;
                    platformInfo = gameInfo.discs;
                    versionInfo = gameInfo.edition;

                    // regionIndex comes from the synced ROM item whose cachePath equals this path;
                    // when none matches, it stays 0.
                    List<ResourceInfo> resourceList = RomSyncManager.getInstance().findRomList(serial);
                    if (resourceList != null && resourceList.size() > 0) {
                        for (ResourceInfo item : resourceList) {
                            if (path.equals(item.cachePath)) {
                                regionIndex = item.rows;
                                break;
                            }
                        }
                    }
                }
            }else if (AppConfig.isFreeBuild()) {
                titleTw = strArr1[1];
                titleKr = strArr1[1];
                titleDe = strArr1[1];
                titleFr = strArr1[1];
                filePath = "";
            }

            // New entries carry dirtyFlags 1, so the next save inserts them, plus playCount 0 and
            // lastPlayed 0, so they sort after any played game. extra1 is "1" when isValidPath
            // holds and extra2 is "1" when isExistingFile holds.
            GameEntry dbObj = new GameEntry(1, 0, 0L, path,
                    serial, filePath, titleTw, titleKr, titleDe, titleFr,
                    titleEs, titleRu,
                    developer, publisher, genre, coverPath, regionId, boxArt,
                    -1, -1, -1,
                    sysScale, sysRatio, sysMinScale,
                    "-1", platformInfo, versionInfo, null, validVersion ? "1" : "", isOriginal ? "1" : "", regionIndex);
            newEntries.add(dbObj);

        }
        LogUtil.logError("xxx9", "GameDbModel::addNewGame(): scan all roms' Serial done!!!!!!!!!!!!!!!!!");

        synchronized (gameList) {
            for (GameEntry itm : newEntries)
                gameList.add(itm);
        }

    }

    /**
     * Removal and the validGames rebuild run in one class-lock section, so no reader holding that
     * lock sees the entry in only one list.
     */
    public static void removeGame(String path) {
        synchronized (GameDbModel.class) {
            removeByPath(path);
            refreshValidGames();
        }
    }

    public static final void onGameChanged(GameEntry item) {
    }

    /**
     * Returns the first entry whose path equals the given one, including entries with a negative
     * playCount that validGames leaves out; null when none matches.
     */
    public static GameEntry findGameByPath(String path) {
        synchronized (gameList) {
            for (GameEntry itm : gameList) {
                if (itm.path.equals(path)) return itm;
            }
        }
        return null;
    }

    /**
     * Searches a snapshot of validGames taken under the class lock. A serial of "EnterBIOS" matches the
     * EnterBIOS entry.
     */
    public static GameEntry findGameBySerial(String serial) {
        // Cheap unlocked check; the real search happens under the class lock below.
        if (validGames.size() == 0)
            return null;

        List<GameEntry> gamesCopy = new ArrayList<>();

        synchronized (GameDbModel.class) {
            gamesCopy.addAll(validGames);
            if (AppUtils2.isEmptyOrNull(serial)) {
                return null;
            }
            for(GameEntry itm : gamesCopy) {
                // Returns the first entry with an equal serial; "EnterBIOS" matches the
                // placeholder added by refreshValidGames.
                if((itm != null) && itm.serial.equals(serial)) {
                    return itm;
                }
            }
        }
        return null;
    }

    public static List<GameEntry> getScannedGames() {
        return validGames;
    }

    /**
     * Reads the BIOS store on every call rather than caching, so refreshValidGames sees current
     * contents.
     */
    public static List<BiosEntity> getStoredItems() {
        return BiosStore.getInstance(MyApp.getContext()).getAll();
    }

    public static int getValidGameCount() {
        synchronized (GameDbModel.class) {
            return validGames.size();
        }
    }

    /**
     * Matches by suffix only, e.g. "x_SER_damoncache" is true; null is false.
     */
    public static boolean isDamonCache(String path)
    {
        if (path == null) return false;
        return path.endsWith("damoncache");
    }

    /**
     * Returns true when the path is already known or a serial was read and the path was added, and
     * false when no serial could be read. Holds the class lock while findGameByPath and
     * addNewGames take gameList's lock, so the class lock is always taken first here.
     */
    public static boolean tryAddGame(String filePath) {
        synchronized (GameDbModel.class) {
            GameEntry e = GameDbModel.findGameByPath(filePath);
            if (e != null) return true;

            // Only checks that a serial exists; addNewGames reads the values again with
            // getPrsValues to build the entry.
            String serial = EmulatorActions.getPrsFirstValue(filePath);
            if (!TextUtils.isEmpty(serial)) {
                LogUtil.logWarning("MainActivity", String.format("MyB.getSerial(absolute_path): Serial=%s, filePath=%s", serial, filePath));
                List<String> fileList = new ArrayList<>();
                fileList.add(filePath);
                addNewGames(fileList);
                return true;
            }
            return false;
        }
    }

    // for GameDb
    public static void loadFromList2(List<GameEntity> list) {
        LogUtil.logError("xxx9", "GameDbModel::loadFromList()");

        boolean isPathFound;
        gameList.clear();
        removedPaths.clear();
        duplicatePaths.clear();

        for (GameEntity dbObj : list) {
            isPathFound = DamonFileFactory.pathExists(dbObj.getPath());
            if (isPathFound) {
                // Getter-to-parameter order mirrors the setter order in saveGameDbToStorage2, e.g.
                // getTitleEn feeds titleAlt, which is saved back with setTitleEn, and getRating
                // feeds titleEn, saved with setRating.
                GameEntry itm = new GameEntry(0, dbObj.getPlayCount(), dbObj.getDate(), dbObj.getPath(), dbObj.getSerial(),
                        dbObj.getCrc(), dbObj.getTitleEn(), dbObj.getTitleCn(),
                        dbObj.getTitleJp(), dbObj.getTitleKo(), dbObj.getRegion(), dbObj.getLanguages(),
                        dbObj.getDeveloper(), dbObj.getPublisher(), dbObj.getPlatform(), dbObj.getReleaseDate(), dbObj.getGenres(), dbObj.getShowAttributes(),
                        dbObj.getCompatibleScore(), dbObj.getAffluentScore(), dbObj.getHeat(),
                        dbObj.getIgnTop100(), dbObj.getNumberOfPlayers(), dbObj.getBestSeller(),
                        dbObj.getRating(), dbObj.getDiscs(), dbObj.getEdition(), dbObj.getImageUrl(), dbObj.getGoldFinger(), dbObj.getWideScreen(), dbObj.getFlashtag());
                gameList.add(itm);
            } else {

                removedPaths.add(dbObj.getPath());
            }
        }

        // Rebuilding here makes validGames match the freshly loaded list.
        refreshValidGames();
    }

    // for BiosDb
    public static void replaceStoredItems(List<BiosEntity> otherList) {
        synchronized (GameDbModel.class) {
            List<BiosEntity> oldList =  BiosStore.getInstance(MyApp.getContext()).getAll();
            BiosStore.getInstance(MyApp.getContext()).clearAll();
            for(BiosEntity entity : oldList) {
                if (!otherList.contains(entity)) {
                    BiosStore.getInstance(MyApp.getContext()).deleteEntity(entity);
                }
            }
             BiosStore.getInstance(MyApp.getContext()).replaceAll(otherList);
        }
    }

    /**
     * Keeps input order and returns only paths not yet in gameList, e.g. [a, b] with a already
     * known gives [b]; repeats within otherList are all kept.
     */
    public static List<String> filterNewPaths(List<String> otherList) {
        List<String> newList = new ArrayList<>();
        for (String path : otherList) {
            GameEntry itm = GameDbModel.findGameByPath(path);
            if (itm != null) continue;
            newList.add(path);
        }

        return newList;
    }

    /**
     * ROMs fetched by the cloud sync are saved as damon_<code>_<tag>_<serial>.<ext> (RomSyncManager).
     */
    public static boolean isSlashRom(String path) {
        // Checks only the part after the last '/', e.g. "/roms/damon_1_t_S.iso" is true. With no
        // slash, lastIndexOf gives -1 and the whole string is checked.
        return path != null && path.substring(path.lastIndexOf('/') + 1).startsWith("damon_");
    }

    /**
     * Removes at most the first matching entry from each list and queues the path for deletion
     * even when nothing matched, so the next save issues the delete anyway.
     */
    public static void removeByPath(String path) {
        synchronized (GameDbModel.class) {
            for (int i = 0; i < gameList.size(); i++) {
                if (gameList.get(i).path.equals(path)) {
                    gameList.remove(i);
                    break;
                }
            }

            for (int i = 0; i < validGames.size(); i++) {
                if (validGames.get(i).path.equals(path)) {
                    validGames.remove(i);
                    break;
                }
            }

            // 标记数据库中删除该项
            removedPaths.add(path);
        }
    }

    // builds a GameEntry from a ResourceInfo
    public static final GameEntry toGameEntry(ResourceInfo source) {
        String titleCn = "";
        String genre = "";
        String platformInfo = "";
        String versionInfo = "";
        String coverPath = "";

        GameInfo g = GameInfoCache.getGame(source.group);
        if (g != null) {
            titleCn = g.crc;
            platformInfo = g.discs;
            versionInfo = g.edition;
            genre = g.genres;
        }

        // The cache path is used when set; when it is empty and columns is 1, it is computed first
        // with updateCachePath; otherwise the path stays "".
        if (!TextUtils.isEmpty(source.cachePath)) {
            coverPath = source.cachePath;
        } else if (source.columns == 1) {
            source.updateCachePath();
            coverPath = source.cachePath;
        }

        String imageUrl = UrlUtils.toUrl(source.group);
        GameEntry t = new GameEntry(1, source.sortOrder, source.fileSize, coverPath, source.group,
                titleCn, source.localTitleB, source.localTitleC, source.localTitleD, source.localTitleE,
                source.author, source.description, source.note1, source.note2, source.note3, source.note4, genre, source.note6,
                source.minScale, source.scale, source.progress, source.width, source.height, source.ratio, source.icon,
                platformInfo, versionInfo, imageUrl, source.extraA, source.extraB, source.rows);
        t.dirty = true;
        t.source = source;
        return t;
    }

    /**
     * Returns a shallow copy taken under the list lock, so the save loop can run without holding
     * it; the entries themselves are still shared.
     */
    public static List<GameEntry> copyOfGameList2() {
        LogUtil.logError("xxx9", "GameDbModel::saveToList()");

        synchronized (gameList) {
            return new ArrayList<>(gameList);
        }
    }

    /**
     * Updates the first entry with this path and sets bit 2, so the next save writes only imageUrl
     * for it, unless bit 1 is also set. If no entry matches, it only logs.
     */
    public static void updateImageUrl2(String path, String imageUrl) {
        synchronized (gameList) {
            int i = 0;
            for (; i < gameList.size(); i++) {
                GameEntry itm = gameList.get(i);
                if (itm.path.equals(path)) {
                    itm.imageUrl = imageUrl;
                    itm.dirtyFlags |= 2; // Image Url changed, mark it dirty

                    // Stores the same reference back; the list content is unchanged beyond the
                    // field edit.
                    gameList.set(i, itm);
                    return;
                }
            }
        }

        Log.e("xxx9", "GameDbModel::updateImageUrl(): no such path found in game list, path=" + path);
    }

    public static void init(Context context) {
    }

    /**
     * For paths ending in "damoncache", the match is by serial, taken as the second "_"-separated
     * part of the whole path, e.g. "/c/d_SER_damoncache" gives "SER". Other paths match by path.
     * The first match gets playCount + 1, lastPlayed set to now and bit 4.
     */
    public static void updatePlayCount(String path) {
        synchronized (gameList) {
            boolean cacheItem = isDamonCache(path);
            String serial = null;
            if (cacheItem) {
                try {
                    // A path with no "_" raises an index error that is caught; serial stays null
                    // and the loop falls back to matching by path.
                    String[] vs = path.split("_");
                    serial = vs[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < gameList.size(); i++) {
                GameEntry itm = gameList.get(i);
                boolean found = false;
                if (cacheItem && serial != null) {
                    if (itm.serial.equals(serial)) {
                        found = true;
                    }
                } else {
                    if (itm.path.equals(path)) {
                        found = true;
                    }
                }
                if (found) {
                    itm.playCount++;
                    itm.lastPlayed = (new Date()).getTime();
                    itm.dirtyFlags |= 4;

                    gameList.set(i, itm);
                    return;
                }
            }
        }

        Log.e("xxx9", "GameDbModel::updateImageUrl(): no such path found in game list, path=" + path);
    }

    //-------------------------------------------------------------------------

    public GameDbModel() {
        this.database = AppDatabase.getInstance(MyApp.getContext());
        this.gameDao = database.getGameDbDao();
    }

    /**
     * Runs on an AppExecutors thread, and the callback is invoked on that same background thread,
     * not the UI thread.
     */
    public void loadGamesAsync(Consumer<List<BiosEntity>> callback) {
        AppExecutors.getInstance().execute(() -> {
            List<BiosEntity> games = BiosStore.getInstance(MyApp.getContext()).getAll();
            callback.accept(games);
        });
    }

    //loadData
    public final void loadGameDbFromStorage2() {
        List<GameEntity> list = gameDao.getAll();
        if (list.isEmpty()) {
            LogUtil.logError("xxx9", "MainActivity::loadGameDbFromStorage(): database is empty");
        } else {
            List<GameEntity> list2 = new ArrayList<>();

            for (GameEntity itm : list) {
                GameEntity dbObj = new GameEntity();
                dbObj.setPath(itm.getPath());
                dbObj.setDate(itm.getDate());
                dbObj.setPlayCount(itm.getPlayCount());

                dbObj.setSerial(textCodec.cryptString(itm.getSerial()));
                dbObj.setTitleEn(textCodec.cryptString(itm.getTitleEn()));
                dbObj.setTitleCn(textCodec.cryptString(itm.getTitleCn()));
                dbObj.setTitleJp(textCodec.cryptString(itm.getTitleJp()));
                dbObj.setTitleKo(textCodec.cryptString(itm.getTitleKo()));
                dbObj.setRegion(textCodec.cryptString(itm.getRegion()));
                dbObj.setLanguages(textCodec.cryptString(itm.getLanguages()));
                dbObj.setPlatform(textCodec.cryptString(itm.getPlatform()));
                dbObj.setReleaseDate(textCodec.cryptString(itm.getReleaseDate()));
                dbObj.setGenres(textCodec.cryptString(itm.getGenres()));
                dbObj.setShowAttributes(textCodec.cryptString(itm.getShowAttributes()));
                dbObj.setCompatibleScore(itm.compatibleScore);
                dbObj.setAffluentScore(itm.affluentScore);
                dbObj.setHeat(itm.heat);
                dbObj.setIgnTop100(itm.getIgnTop100());
                dbObj.setNumberOfPlayers(itm.getNumberOfPlayers());
                dbObj.setBestSeller(itm.getBestSeller());
                dbObj.setRating(textCodec.cryptString(itm.getRating()));
                dbObj.setDiscs(textCodec.cryptString(itm.getDiscs()));
                dbObj.setEdition(textCodec.cryptString(itm.getEdition()));
                dbObj.setTheGameDbId(textCodec.cryptString(itm.getTheGameDbId()));
                dbObj.setImageUrl(itm.getImageUrl());
                dbObj.setFlashtag(itm.flashtag);
                list2.add(dbObj);

                LogUtil.logError("xxx9", "id=" + itm.getId() + ", playCount=" + itm.getPlayCount() + ", date=" + itm.getDate() + ", Title_EN=" + textCodec.cryptString(itm.getTitleEn()) + ", path=" + itm.getPath());
            }
            loadFromList2(list2);
        }
    }

    public void startLoadGameDb() {
        LogUtil.logError("xxx9", "MainActivity::loadGameDbFromStorage()");
        AppExecutors.getInstance().execute(this::loadGameDbFromStorage2);
    }

    /**
     * Writes pending changes in three phases, each in its own try so a failure in one still lets
     * the next run: delete queued removed paths, trim duplicate rows, then insert or update
     * entries by their dirtyFlags.
     */
    public void saveGameDbToStorage2() {
        LogUtil.logError("xxx9", "saveGameDbToStorage()");

        try {
            // 1. delete removed paths
            ArrayList<String> tempList = new ArrayList<>();
            // Iterates over a copy so additions to removedPaths during the loop do not disturb it.
            tempList.addAll(removedPaths);
            synchronized (tempList) {
                for (String path : tempList) {
                    this.gameDao.deleteByPath(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // dup. delete
            for (String s : duplicatePaths) {
                LogUtil.logError("xxx9", "MainActivity::saveGameDbToStorage(): duplicate item, path=" + s);

                List<GameEntity> list = this.gameDao.findByPath(s);

                LogUtil.logError("xxx9", "MainActivity::saveGameDbToStorage(): database found duplicate item count=" + list.size());
                if (list.size() > 1) {
                    // Index 0 is kept, e.g. three stored rows for one path lead to deleting rows 1
                    // and 2.
                    for (int i = 1; i < list.size(); i++) // keep the first row, delete the rest
                    {
                        GameEntity[] array = new GameEntity[]{list.get(i)};
                        this.gameDao.delete(array);
                        LogUtil.logError("xxx9", "MainActivity::saveGameDbToStorage(): delete duplicate, path=" + s);
                    }
                } else {
                    LogUtil.logInfo("xxx9", "MainActivity::saveGameDbToStorage(): try delete, not found the item to be updated in database, path=" + s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 2. insert or update
            List<GameDbModel.GameEntry> gameListCopy = copyOfGameList2();
            for (GameDbModel.GameEntry itm : gameListCopy) {

                // Bit 1 takes priority: an insert writes every column from the entry even when
                // bits 2 or 4 are also set, and the field-to-setter pairs mirror loadFromList2's
                // getter order.
                if ((itm.dirtyFlags & 1) == 1) {  // insert operation
                    GameEntity[] array = new GameEntity[]{new GameEntity()};

                    array[0].setPath(itm.path);
                    array[0].setDate(itm.lastPlayed);
                    array[0].setPlayCount(itm.playCount);
                    array[0].setSerial(textCodec.cryptString(itm.serial));
                    array[0].setTitleEn(textCodec.cryptString(itm.titleAlt));
                    array[0].setTitleCn(textCodec.cryptString(itm.titleRaw));
                    array[0].setTitleJp(textCodec.cryptString(itm.titleDefault));
                    array[0].setTitleKo(textCodec.cryptString(itm.titleJp));
                    array[0].setRegion(textCodec.cryptString(itm.titleDisplay));
                    array[0].setLanguages(textCodec.cryptString(itm.imageUrlLocal));
                    array[0].setPlatform(textCodec.cryptString(itm.genre));
                    array[0].setReleaseDate(textCodec.cryptString(itm.coverPath));
                    array[0].setGenres(textCodec.cryptString(itm.gameTag));
                    array[0].setShowAttributes(textCodec.cryptString(itm.boxArt));
                    array[0].setCompatibleScore(itm.rating);
                    array[0].setAffluentScore(itm.ratingCount);
                    array[0].setHeat(itm.score);
                    array[0].setIgnTop100(itm.priority);
                    array[0].setNumberOfPlayers(itm.releaseYear);
                    array[0].setBestSeller(itm.weight);
                    array[0].setRating(textCodec.cryptString(itm.titleEn));
                    array[0].setDiscs(textCodec.cryptString(itm.platformInfo));
                    array[0].setEdition(textCodec.cryptString(itm.versionInfo));
                    // TheGameDbId is always saved empty for newly inserted rows.
                    array[0].setTheGameDbId("");
                    array[0].setImageUrl(itm.imageUrl);
                    array[0].setFlashtag(itm.region);

                    this.gameDao.insert(array);
                    LogUtil.logError("xxx9", "MainActivity::saveGameDbToStorage(): insert, Title_EN=" + array[0].getTitleEn());
                } else if (itm.dirtyFlags != 0) // update operation
                {
                    List<GameEntity> list = this.gameDao.findByPath(itm.path);

                    if (list.isEmpty()) {
                        LogUtil.logInfo("xxx9", "MainActivity::saveGameDbToStorage(): try update, not found the item to be updated in database, path=" + itm.path);
                    } else {
                        GameEntity stored = list.get(0);

                        LogUtil.logError("xxx9", "MainActivity::saveGameDbToStorage(): query find db: " + stored.getTitleEn());

                        if ((itm.dirtyFlags & 2) == 2) {
                            stored.setImageUrl(itm.imageUrl);
                            LogUtil.logError("xxx9", "MainActivity::saveGameDbToStorage(): update ImageUrl, Title_EN=" + stored.getTitleEn());
                        }

                        if ((itm.dirtyFlags & 4) == 4) {
                            stored.setPlayCount(itm.playCount);
                            stored.setDate(itm.lastPlayed);
                            LogUtil.logError("xxx9", "MainActivity::saveGameDbToStorage(): update PlayCountAndDate, Title_EN=" + stored.getTitleEn());
                        }

                        this.gameDao.update(stored);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-argument completion hook that requestRomInfo runs when it finishes or gives up.
     */
    public interface Callback {
        void run();
    }
}
