package unnamed;

/**
 * One game of the encrypted catalog (subs4.db) that GameInfoCache loads: one '|'-separated record
 * per game, keyed by serial. Constructor arguments follow the record's field order (the same
 * order as the GameDb columns from CRC on); rank is the IGN top-100 place (1000 when unranked),
 * tags the comma-separated attribute codes (SearchFilter.getTagMap gives their names).
 */
public class GameInfo {
    public String crc;
    public String serial;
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
    public int playerCount;
    public String discs;
    public String edition;
    public int rank;
    public String tags;
    public String rating;
    public String theGameDbId;
    public String imageUrl;
    public float bestSeller;
    public float heat;
    public String goldFinger;
    public String wideScreen;
    public String folderName;
    public String note;

    public GameInfo(String crc, String serial, String titleEn, String titleCn, String titleJp, String titleKo, String region, String languages, String developer, String publisher, String platform, String releaseDate, String genres, int playerCount, String discs, String edition, int rank, String tags, String rating, String theGameDbId, String imageUrl, float bestSeller, float heat, String goldFinger, String wideScreen, String folderName, String note) {
        this.crc = crc;
        this.serial = serial;
        this.titleEn = titleEn;
        this.titleCn = titleCn;
        this.titleJp = titleJp;
        this.titleKo = titleKo;
        this.region = region;
        this.languages = languages;
        this.developer = developer;
        this.publisher = publisher;
        this.platform = platform;
        this.releaseDate = releaseDate;
        this.genres = genres;
        this.playerCount = playerCount;
        this.discs = discs;
        this.edition = edition;
        this.rank = rank;
        this.tags = tags;
        this.rating = rating;
        this.theGameDbId = theGameDbId;
        this.imageUrl = imageUrl;
        this.bestSeller = bestSeller;
        this.heat = heat;
        this.goldFinger = goldFinger;
        this.wideScreen = wideScreen;
        this.folderName = folderName;
        this.note = note;
    }
}
