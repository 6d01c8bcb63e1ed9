package unnamed;

/**
 * Catalog facts (GameInfoCache) of a game file, found by the serial read from the file.
 */
public class GameInfoRepository {
    private static final GameInfoRepository instance = new GameInfoRepository();

    public static GameInfoRepository getInstance() {
        return instance;
    }

    /**
     * null when no serial can be read or the catalog has no such game.
     */
    public GameInfo find(DamonFile file) {
        if (!file.exists()) return null;
        String serial = EmulatorActions.getPrsFirstValue(file.getPath());
        return android.text.TextUtils.isEmpty(serial) ? null : GameInfoCache.getGame(serial);
    }
}
