package unnamed;

import java.util.Date;

/**
 * One game's local play history: what was started, from where, with which BIOS, how often and
 * when last.
 */
public class PlayRecord {
    public String serial;
    public long romSize;
    public String title;
    /**
     * "PlayDrive" for games from the cloud drive, "LocalStorage" otherwise.
     */
    public String storage;
    public String biosName;
    public int playCount;
    public Date lastPlayed;
    public String userId;

    public PlayRecord(String serial, long romSize, String title, String storage, String biosName, int playCount, Date lastPlayed, String userId) {
        this.serial = serial;
        this.romSize = romSize;
        this.title = title;
        this.storage = storage;
        this.biosName = biosName;
        this.playCount = playCount;
        this.lastPlayed = lastPlayed;
        this.userId = userId;
    }
}
