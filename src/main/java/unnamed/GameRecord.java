package unnamed;

import android.text.TextUtils;

import com.dalsabex.damonps2.utils.MyApp;

import java.util.Date;

/**
 * A game of the download list: one SYNC_GAME row (see DownloadDatabase) plus what the download
 * screen shows while it runs. The screen's names are kept in columns of the row: name = title,
 * posterUrl = imageUrl, filePath = path, state = downloadType, sizeText = sizeFormat, gameCode =
 * serialStr, resKey = md5Str, type = language, queueTime = createDate. store() copies them into the
 * columns before a save, restore() back after a load.
 */
public class GameRecord extends SyncGame {
    /**
     * 0 to download, 1 finished, 3 paused, 4 waiting, 5 downloading (DownloadManageActivity).
     */
    public int state;
    public String name = "";
    public String posterUrl = "";
    public String filePath = "";
    public String sizeText = "";
    public String gameCode = "";
    /**
     * The resource's file name on the server; the download URL is UrlBuilder.buildUrl(resKey).
     */
    public String resKey = "";
    /**
     * "EnterBIOS" for a BIOS.
     */
    public String type = "";
    public Date queueTime = new Date();

    // Shown while downloading, not stored.
    public int retryCount;
    public boolean pausing;
    public String progressInfo = "";
    public String percentText = "";
    public String timeLeft = "";

    public GameRecord() {
        ext = "bin";
    }

    /**
     * A game of a shared folder, to be downloaded from its key.
     */
    public static GameRecord fromGame(GameModel game) {
        GameRecord record = new GameRecord();
        record.resId = String.valueOf(game.resId);
        record.resKey = game.resKey;
        record.name = game.gameName;
        record.type = game.gameType;
        record.posterUrl = game.iconUrl;
        int dot = game.resKey.lastIndexOf('.');
        if (dot > 0 && dot < game.resKey.length() - 1) {
            record.ext = game.resKey.substring(dot + 1);
        }
        return record;
    }

    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? resId : name;
    }

    /**
     * The file the download is written to, named like the game files RomSyncManager finds:
     * damon_&lt;code&gt;_&lt;region&gt;_&lt;resId&gt;.&lt;ext&gt; in the RetroBox folder.
     */
    public void initFilePath() {
        filePath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator
                + String.format("damon_%s_%s_%s.%s", gameCode, RegionUtils.detectRegion(MyApp.getContext()), resId, ext);
    }

    public String getUrl() {
        return UrlBuilder.buildUrl(resKey);
    }

    public void store() {
        title = name;
        imageUrl = posterUrl;
        path = filePath;
        downloadType = state;
        sizeFormat = sizeText;
        serialStr = gameCode == null ? "" : gameCode;
        md5Str = resKey;
        language = type;
        createDate = queueTime;
    }

    public void restore() {
        name = title;
        posterUrl = imageUrl;
        filePath = path;
        state = downloadType;
        sizeText = sizeFormat;
        gameCode = serialStr;
        resKey = md5Str == null ? "" : md5Str;
        type = language;
        queueTime = createDate == null ? new Date() : createDate;
        percentText = String.format("%.2f", percent);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameRecord && resId != null && resId.equals(((GameRecord) o).resId);
    }

    @Override
    public int hashCode() {
        return resId == null ? 0 : resId.hashCode();
    }

    @Override
    public String toString() {
        return String.format("resId=%s, name=%s, state=%d, percent=%.2f, filePath=%s", resId, name, state, percent, filePath);
    }
}
