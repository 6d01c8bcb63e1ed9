/*
 * A plain holder for one row's values, with two constructors (empty and all-column), a getter for
 * each field that returns it unchanged, setId as the only setter, and copyFrom, which overwrites
 * every field of this instance from another. The fields are public, so callers may also set them
 * directly.
 */
package unnamed;

import java.util.Date;

/**
 * One shared-folder game of the SYNC_GAME table (see SyncGameDao): constructor arguments follow the column order.
 */
public class SyncGame {
    /**
     * The only boxed numeric field, so it alone among the numbers can hold null.
     */
    public Long id;
    public String resId;
    public String serialStr;
    public long size;
    public String md5Str;
    public String title;
    public String imageUrl;
    public Date createDate;
    public String path;
    public String server;
    public String region;
    public String language;
    public String rating;
    public Date lastPlay;
    public float heat;
    public String firstLetter;
    public String title_EN;
    public String title_CN;
    public String title_JP;
    public String title_KO;
    public int downloadType;
    public int priorityOrder;
    public int waitingOrder;
    public String sizeFormat;
    public float compatibleScore;
    public float affluentScore;
    public String developer;
    public String publisher;
    /**
     * Platform, ReleaseDate, Genres, IGNTop100, NumberOfPlayers and BestSeller keep their
     * capitalised names, and their getters simply put get in front, as in getPlatform and
     * getIGNTop100.
     */
    public String Platform;
    public String ReleaseDate;
    public String Genres;
    public String showAttributes;
    public int IGNTop100;
    public int NumberOfPlayers;
    public float BestSeller;
    public int flashTag;
    public int mod;
    public int videoTag;
    public String ext;
    public String goldFinger;
    public String wideScreen;
    public int playCount;
    public int dataType;
    public float percent;
    public String speedStr;

    /**
     * Leaves every field at Java's default: null for object fields and id, and 0 for the primitive
     * numbers.
     */
    public SyncGame() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks; Date arguments are kept
     * by reference, so later changes to those objects show through this instance.
     */
    public SyncGame(Long id, String resId, String serialStr, long size, String md5Str, String title, String imageUrl, Date createDate, String path, String server, String region, String language, String rating, Date lastPlay, float heat, String firstLetter, String title_EN, String title_CN, String title_JP, String title_KO, int downloadType, int priorityOrder, int waitingOrder, String sizeFormat, float compatibleScore, float affluentScore, String developer, String publisher, String Platform, String ReleaseDate, String Genres, String showAttributes, int IGNTop100, int NumberOfPlayers, float BestSeller, int flashTag, int mod, int videoTag, String ext, String goldFinger, String wideScreen, int playCount, int dataType, float percent, String speedStr) {
        this.id = id;
        this.resId = resId;
        this.serialStr = serialStr;
        this.size = size;
        this.md5Str = md5Str;
        this.title = title;
        this.imageUrl = imageUrl;
        this.createDate = createDate;
        this.path = path;
        this.server = server;
        this.region = region;
        this.language = language;
        this.rating = rating;
        this.lastPlay = lastPlay;
        this.heat = heat;
        this.firstLetter = firstLetter;
        this.title_EN = title_EN;
        this.title_CN = title_CN;
        this.title_JP = title_JP;
        this.title_KO = title_KO;
        this.downloadType = downloadType;
        this.priorityOrder = priorityOrder;
        this.waitingOrder = waitingOrder;
        this.sizeFormat = sizeFormat;
        this.compatibleScore = compatibleScore;
        this.affluentScore = affluentScore;
        this.developer = developer;
        this.publisher = publisher;
        this.Platform = Platform;
        this.ReleaseDate = ReleaseDate;
        this.Genres = Genres;
        this.showAttributes = showAttributes;
        this.IGNTop100 = IGNTop100;
        this.NumberOfPlayers = NumberOfPlayers;
        this.BestSeller = BestSeller;
        this.flashTag = flashTag;
        this.mod = mod;
        this.videoTag = videoTag;
        this.ext = ext;
        this.goldFinger = goldFinger;
        this.wideScreen = wideScreen;
        this.playCount = playCount;
        this.dataType = dataType;
        this.percent = percent;
        this.speedStr = speedStr;
    }

    public Long getId() {
        return id;
    }

    public String getResId() {
        return resId;
    }

    public String getSerialStr() {
        return serialStr;
    }

    public long getSize() {
        return size;
    }

    public String getMd5Str() {
        return md5Str;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getPath() {
        return path;
    }

    public String getServer() {
        return server;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }

    public String getRating() {
        return rating;
    }

    public Date getLastPlay() {
        return lastPlay;
    }

    public float getHeat() {
        return heat;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getTitle_EN() {
        return title_EN;
    }

    public String getTitle_CN() {
        return title_CN;
    }

    public String getTitle_JP() {
        return title_JP;
    }

    public String getTitle_KO() {
        return title_KO;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getPriorityOrder() {
        return priorityOrder;
    }

    public int getWaitingOrder() {
        return waitingOrder;
    }

    public String getSizeFormat() {
        return sizeFormat;
    }

    public float getCompatibleScore() {
        return compatibleScore;
    }

    public float getAffluentScore() {
        return affluentScore;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPlatform() {
        return Platform;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public String getGenres() {
        return Genres;
    }

    public String getShowAttributes() {
        return showAttributes;
    }

    public int getIGNTop100() {
        return IGNTop100;
    }

    public int getNumberOfPlayers() {
        return NumberOfPlayers;
    }

    public float getBestSeller() {
        return BestSeller;
    }

    public int getFlashTag() {
        return flashTag;
    }

    public int getMod() {
        return mod;
    }

    public int getVideoTag() {
        return videoTag;
    }

    public String getExt() {
        return ext;
    }

    public String getGoldFinger() {
        return goldFinger;
    }

    public String getWideScreen() {
        return wideScreen;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getDataType() {
        return dataType;
    }

    public float getPercent() {
        return percent;
    }

    public String getSpeedStr() {
        return speedStr;
    }

    /**
     * The only setter; other fields change through their public declarations or through copyFrom.
     */
    public void setId(Long id) {
        this.id = id;
    }

    // Takes every column value of another row (SyncGameDao.readEntity into an existing entity).
    public void copyFrom(SyncGame other) {
        // Copies field by field, so afterwards both instances share the same Date objects, and a
        // null other throws NullPointerException at this first read.
        this.id = other.id;
        this.resId = other.resId;
        this.serialStr = other.serialStr;
        this.size = other.size;
        this.md5Str = other.md5Str;
        this.title = other.title;
        this.imageUrl = other.imageUrl;
        this.createDate = other.createDate;
        this.path = other.path;
        this.server = other.server;
        this.region = other.region;
        this.language = other.language;
        this.rating = other.rating;
        this.lastPlay = other.lastPlay;
        this.heat = other.heat;
        this.firstLetter = other.firstLetter;
        this.title_EN = other.title_EN;
        this.title_CN = other.title_CN;
        this.title_JP = other.title_JP;
        this.title_KO = other.title_KO;
        this.downloadType = other.downloadType;
        this.priorityOrder = other.priorityOrder;
        this.waitingOrder = other.waitingOrder;
        this.sizeFormat = other.sizeFormat;
        this.compatibleScore = other.compatibleScore;
        this.affluentScore = other.affluentScore;
        this.developer = other.developer;
        this.publisher = other.publisher;
        this.Platform = other.Platform;
        this.ReleaseDate = other.ReleaseDate;
        this.Genres = other.Genres;
        this.showAttributes = other.showAttributes;
        this.IGNTop100 = other.IGNTop100;
        this.NumberOfPlayers = other.NumberOfPlayers;
        this.BestSeller = other.BestSeller;
        this.flashTag = other.flashTag;
        this.mod = other.mod;
        this.videoTag = other.videoTag;
        this.ext = other.ext;
        this.goldFinger = other.goldFinger;
        this.wideScreen = other.wideScreen;
        this.playCount = other.playCount;
        this.dataType = other.dataType;
        this.percent = other.percent;
        this.speedStr = other.speedStr;
    }
}
