package unnamed;

/**
 * One folder of the user's folder list, as the folder sync stores it (SyncGameFolderFragment).
 */
public class GameFolderEntry {
    public String folderId;
    public String name;
    public String gameResIds;

    public GameFolderEntry(String folderId, String name, String gameResIds) {
        this.folderId = folderId;
        this.name = name;
        this.gameResIds = gameResIds;
    }
}
