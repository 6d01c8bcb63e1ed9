/*
 * Holds the same 36 columns as GameDb, named in camel case and with the last play time as a
 * primitive long instead of a Date. There is no constructor beyond Java's implicit empty one, so
 * an entity is built by setters or direct field writes. Every field has a getter and a setter that
 * only read or assign it, with no checks. There is no copy method, so moving a row between the two
 * classes means assigning each column and converting the date.
 */
package unnamed;

/**
 * One row of the Room table `GameDb` (see GameDaoImpl): a scanned game file, its play count and
 * last play time (date, epoch ms) and the catalog data shown in the library. Fields follow the
 * table's column order.
 */
public class GameEntity {
    /**
     * Boxed so it can stay null on a new object; the primitive columns start at 0 instead.
     */
    public Long id;
    public String path;
    /**
     * Being primitive, a new entity has date 0, the epoch itself, and playCount 0 until they are
     * set.
     */
    public long date;
    public int playCount;
    /**
     * Text columns start null, not empty, so readers of serial, crc, the titles and the rest must
     * allow for null.
     */
    public String serial;
    public String crc;
    public String titleEn;
    public String titleCn;
    public String titleJp;
    public String titleKo;
    public String region;
    public String languages;
    public String developer;
    public String publisher;
    public String platform;
    public String releaseDate;
    public String genres;
    public String showAttributes;
    /**
     * Float columns: a score that was never set reads 0.0f, the same as a stored zero.
     */
    public float compatibleScore;
    public float affluentScore;
    public float heat;
    public int flashtag;
    public int mod;
    public int videotag;
    public int ignTop100;
    public int numberOfPlayers;
    public float bestSeller;
    public String rating;
    public String discs;
    public String edition;
    public String theGameDbId;
    public String imageUrl;
    public String folderId;
    public String folderName;
    public String goldFinger;
    public String wideScreen;

    public Long getId() {
        return id;
    }

    /**
     * Takes any value, including null; nothing here keeps ids unique.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDate() {
        return date;
    }

    /**
     * Expects epoch milliseconds; from a GameDb row, pass its date.getTime(), e.g. a Date 1000 ms
     * after the epoch gives 1000.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * Any int is accepted, negatives included; counting a new play is up to the caller, e.g.
     * setPlayCount(getPlayCount() + 1).
     */
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public String getTitleJp() {
        return titleJp;
    }

    public void setTitleJp(String titleJp) {
        this.titleJp = titleJp;
    }

    public String getTitleKo() {
        return titleKo;
    }

    public void setTitleKo(String titleKo) {
        this.titleKo = titleKo;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getShowAttributes() {
        return showAttributes;
    }

    public void setShowAttributes(String showAttributes) {
        this.showAttributes = showAttributes;
    }

    public float getCompatibleScore() {
        return compatibleScore;
    }

    public void setCompatibleScore(float compatibleScore) {
        this.compatibleScore = compatibleScore;
    }

    public float getAffluentScore() {
        return affluentScore;
    }

    public void setAffluentScore(float affluentScore) {
        this.affluentScore = affluentScore;
    }

    public float getHeat() {
        return heat;
    }

    public void setHeat(float heat) {
        this.heat = heat;
    }

    public int getFlashtag() {
        return flashtag;
    }

    public void setFlashtag(int flashtag) {
        this.flashtag = flashtag;
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public int getVideotag() {
        return videotag;
    }

    public void setVideotag(int videotag) {
        this.videotag = videotag;
    }

    /**
     * Same getter name as in GameDb, though here the field is ignTop100 rather than IGNTop100, so
     * code written against either class reads it the same way.
     */
    public int getIgnTop100() {
        return ignTop100;
    }

    public void setIgnTop100(int ignTop100) {
        this.ignTop100 = ignTop100;
    }

    public int getNumberOfPlayers() {
        return numberOfPlayers;
    }

    public void setNumberOfPlayers(int numberOfPlayers) {
        this.numberOfPlayers = numberOfPlayers;
    }

    public float getBestSeller() {
        return bestSeller;
    }

    public void setBestSeller(float bestSeller) {
        this.bestSeller = bestSeller;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDiscs() {
        return discs;
    }

    public void setDiscs(String discs) {
        this.discs = discs;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    /**
     * Matches GameDb.getTheGameDbId(), which reads TheGameDB_ID there.
     */
    public String getTheGameDbId() {
        return theGameDbId;
    }

    public void setTheGameDbId(String theGameDbId) {
        this.theGameDbId = theGameDbId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * folderId and folderName are independent strings; setting one does not update the other.
     */
    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getGoldFinger() {
        return goldFinger;
    }

    public void setGoldFinger(String goldFinger) {
        this.goldFinger = goldFinger;
    }

    /**
     * goldFinger and wideScreen are kept as opaque strings; nothing in this class parses them.
     */
    public String getWideScreen() {
        return wideScreen;
    }

    public void setWideScreen(String wideScreen) {
        this.wideScreen = wideScreen;
    }
}
