/*
 * Holds one game library row in 36 public columns: identity (id, path), play history (date as a
 * java.util.Date, playCount), catalog text and numeric scores, and the folder, cheat and
 * wide-screen strings. A row is filled either all at once by the 36-argument constructor or field
 * by field after the no-argument one, and copyFrom overwrites an existing object with another's
 * values. Every column has a read-only getter, but only the id has a setter, so other columns
 * change by direct field writes. GameEntity carries the same columns with camel-case names and the
 * date as epoch milliseconds.
 */
package unnamed;

import java.util.Date;

/**
 * One row of the greenDAO GAME_DB table (see GameDbDao): constructor arguments follow the column order.
 */
public class GameDb {
    /**
     * Boxed Long rather than long so the key can be null; the no-argument constructor leaves it
     * null, while the numeric columns below start at 0.
     */
    public Long id;
    public String path;
    /**
     * The same play time GameEntity keeps as epoch milliseconds; Date.getTime() gives that form,
     * and new Date(ms) turns it back.
     */
    public Date date;
    public int playCount;
    /**
     * Capitalised column names are used as they stand; their getters use camel case instead, e.g.
     * getIgnTop100() reads IGNTop100 and getTheGameDbId() reads TheGameDB_ID.
     */
    public String Serial;
    public String CRC;
    public String Title_EN;
    public String Title_CN;
    public String Title_JP;
    public String Title_KO;
    public String Region;
    public String Languages;
    public String Developer;
    public String Publisher;
    public String Platform;
    public String ReleaseDate;
    public String Genres;
    public String showAttributes;
    /**
     * The three scores here and BestSeller below are float columns; an unset one reads 0.0f, which
     * cannot be told apart from a stored zero.
     */
    public float compatibleScore;
    public float affluentScore;
    public float heat;
    public int flashtag;
    public int mod;
    public int videotag;
    public int IGNTop100;
    public int NumberOfPlayers;
    public float BestSeller;
    public String Rating;
    public String Discs;
    public String Edition;
    public String TheGameDB_ID;
    public String imageUrl;
    public String folderId;
    public String folderName;
    public String goldFinger;
    public String wideScreen;

    public GameDb() {
    }

    /**
     * Arguments are assigned one to one in field order, so two neighbouring parameters of the same
     * type (e.g. Title_EN and Title_CN, or compatibleScore and affluentScore) swapped at a call
     * site still compile and silently land in the wrong columns.
     */
    public GameDb(Long id, String path, Date date, int playCount, String Serial, String CRC, String Title_EN, String Title_CN, String Title_JP, String Title_KO, String Region, String Languages, String Developer, String Publisher, String Platform, String ReleaseDate, String Genres, String showAttributes, float compatibleScore, float affluentScore, float heat, int flashtag, int mod, int videotag, int IGNTop100, int NumberOfPlayers, float BestSeller, String Rating, String Discs, String Edition, String TheGameDB_ID, String imageUrl, String folderId, String folderName, String goldFinger, String wideScreen) {
        this.id = id;
        this.path = path;
        this.date = date;
        this.playCount = playCount;
        this.Serial = Serial;
        this.CRC = CRC;
        this.Title_EN = Title_EN;
        this.Title_CN = Title_CN;
        this.Title_JP = Title_JP;
        this.Title_KO = Title_KO;
        this.Region = Region;
        this.Languages = Languages;
        this.Developer = Developer;
        this.Publisher = Publisher;
        this.Platform = Platform;
        this.ReleaseDate = ReleaseDate;
        this.Genres = Genres;
        this.showAttributes = showAttributes;
        this.compatibleScore = compatibleScore;
        this.affluentScore = affluentScore;
        this.heat = heat;
        this.flashtag = flashtag;
        this.mod = mod;
        this.videotag = videotag;
        this.IGNTop100 = IGNTop100;
        this.NumberOfPlayers = NumberOfPlayers;
        this.BestSeller = BestSeller;
        this.Rating = Rating;
        this.Discs = Discs;
        this.Edition = Edition;
        this.TheGameDB_ID = TheGameDB_ID;
        this.imageUrl = imageUrl;
        this.folderId = folderId;
        this.folderName = folderName;
        this.goldFinger = goldFinger;
        this.wideScreen = wideScreen;
    }

    public Long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the stored Date object itself, so calling setTime on the result also changes this
     * row.
     */
    public Date getDate() {
        return date;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getSerial() {
        return Serial;
    }

    public String getCRC() {
        return CRC;
    }

    public String getRegion() {
        return Region;
    }

    public String getLanguages() {
        return Languages;
    }

    public String getDeveloper() {
        return Developer;
    }

    public String getPublisher() {
        return Publisher;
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

    public float getCompatibleScore() {
        return compatibleScore;
    }

    public float getAffluentScore() {
        return affluentScore;
    }

    public float getHeat() {
        return heat;
    }

    public int getFlashtag() {
        return flashtag;
    }

    public int getMod() {
        return mod;
    }

    public int getVideotag() {
        return videotag;
    }

    public int getIgnTop100() {
        return IGNTop100;
    }

    public int getNumberOfPlayers() {
        return NumberOfPlayers;
    }

    public float getBestSeller() {
        return BestSeller;
    }

    public String getRating() {
        return Rating;
    }

    public String getDiscs() {
        return Discs;
    }

    public String getEdition() {
        return Edition;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getGoldFinger() {
        return goldFinger;
    }

    public String getWideScreen() {
        return wideScreen;
    }

    public String getTitleEn() {
        return Title_EN;
    }

    public String getTitleCn() {
        return Title_CN;
    }

    public String getTitleJp() {
        return Title_JP;
    }

    public String getTitleKo() {
        return Title_KO;
    }

    public String getTheGameDbId() {
        return TheGameDB_ID;
    }

    /**
     * The only setter: every other column is changed by writing its public field directly.
     */
    public void setId(Long id) {
        this.id = id;
    }

    // Takes every column value of another row (GameDbDao.readEntity into an existing entity).
    public void copyFrom(GameDb other) {
        // Assignment copies references, so after the call both rows hold the same Date instance in
        // date, and setTime on either moves both; the id is overwritten too, so the target takes
        // the other row's key.
        this.id = other.id;
        this.path = other.path;
        this.date = other.date;
        this.playCount = other.playCount;
        this.Serial = other.Serial;
        this.CRC = other.CRC;
        this.Title_EN = other.Title_EN;
        this.Title_CN = other.Title_CN;
        this.Title_JP = other.Title_JP;
        this.Title_KO = other.Title_KO;
        this.Region = other.Region;
        this.Languages = other.Languages;
        this.Developer = other.Developer;
        this.Publisher = other.Publisher;
        this.Platform = other.Platform;
        this.ReleaseDate = other.ReleaseDate;
        this.Genres = other.Genres;
        this.showAttributes = other.showAttributes;
        this.compatibleScore = other.compatibleScore;
        this.affluentScore = other.affluentScore;
        this.heat = other.heat;
        this.flashtag = other.flashtag;
        this.mod = other.mod;
        this.videotag = other.videotag;
        this.IGNTop100 = other.IGNTop100;
        this.NumberOfPlayers = other.NumberOfPlayers;
        this.BestSeller = other.BestSeller;
        this.Rating = other.Rating;
        this.Discs = other.Discs;
        this.Edition = other.Edition;
        this.TheGameDB_ID = other.TheGameDB_ID;
        this.imageUrl = other.imageUrl;
        this.folderId = other.folderId;
        this.folderName = other.folderName;
        this.goldFinger = other.goldFinger;
        // A column added to the class must also be added here and to the constructor, or copies
        // keep the target's old value for it.
        this.wideScreen = other.wideScreen;
    }
}
