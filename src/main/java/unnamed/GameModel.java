package unnamed;

/**
 * A game of a shared cloud folder: its resource id and key on the server, name, type ("EnterBIOS"
 * for a BIOS) and cover url.
 */
public class GameModel {
    public int resId;
    public String resKey = "";
    public String gameName = "";
    public String gameType = "";
    public String iconUrl = "";

    /**
     * The id that a folder share lists for this game.
     */
    public String getShareId() {
        return String.valueOf(resId);
    }
}
