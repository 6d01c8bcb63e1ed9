package unnamed;

/**
 * Local broadcast actions; each name is its field name in lower case, as in ActionConstants.
 */
public abstract class BroadcastActions {
    public static final String ACTION_CLOSE_DIALOG = "action_close_dialog";
    public static final String GAME_FOLDER_CHANGED = "game_folder_changed";
}
