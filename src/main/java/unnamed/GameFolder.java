package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user's game folder on the cloud disk (GameFolderManager): its games, their ids ("3,8"), up to
 * five game names for the folder icon and the cached cover files ("a|b").
 */
public class GameFolder {
    public String id = "";
    public String name = "";
    public String gameResIds = "";
    public String iconNames = "";
    public String coverPaths = "";
    public Date updateTime = new Date();
    public Date editTime = new Date();
    public boolean shared;
    public List<GameModel> games = new ArrayList<>();

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }
}
