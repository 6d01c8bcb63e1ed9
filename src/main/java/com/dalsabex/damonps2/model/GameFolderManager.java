/*
 * Keeps an in-memory map of folders, loaded once from preferences when the singleton is built.
 * saveLocal writes each change back, updating both the map and the stored JSON. Every server
 * action builds its parameters with params(), which always adds the user id, then goes through
 * post. post reads the body and counts any non-200 status or JSON error as failure; otherwise a
 * ReplyReader updates local state and picks the text for the callback. Readers run on whatever
 * thread RestApiClient answers on, and results are handed to the main-thread handler.
 */
package com.dalsabex.damonps2.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dalsabex.damonps2.utils.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Call;
import unnamed.GameFolder;
import unnamed.GameModel;
import unnamed.HttpResponse;
import unnamed.LogUtil;
import unnamed.PageState;
import unnamed.ResponseCallback;
import unnamed.RestApiClient;
import unnamed.UserSession;

/**
 * The user's game folders on the cloud disk. Folders are kept locally (preferences
 * "GameFolders") and changed through the server actions cloudfoldercreate, cloudfolderupdate,
 * cloudfoldershare and cloudfolderget. Callbacks run on the main thread with errorCode 2 for
 * success (errorText then carries the folder id) and 1 for failure (errorText the reason).
 */
public class GameFolderManager {
    private static final String TAG = "GameFolderManager";
    public static final int SUCCESS = 2;
    public static final int FAILURE = 1;

    private static GameFolderManager instance;

    /**
     * Keyed by folder id. LinkedHashMap keeps the order in which folders were loaded or first
     * saved, and saving an existing id keeps its place. Access is guarded by this object's lock.
     */
    public final Map<String, GameFolder> folders = new LinkedHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One entry per folder: the key is the folder id, the value the folder's fields as JSON text.
     */
    public final SharedPreferences prefs;

    public interface ResultCallback {
        void onResult(int errorCode, String errorText);
    }

    public interface GamesCallback {
        /**
         * On failure readEnd stays at its default of true, and the games list may be empty or
         * partly filled.
         */
        void onResult(int errorCode, String errorText, List<GameModel> games, boolean readEnd);
    }

    private GameFolderManager(Context context) {
        prefs = context.getSharedPreferences("GameFolders", Context.MODE_PRIVATE);
        // String.valueOf turns any stored value into text. An entry that is not valid JSON is
        // logged and skipped, so one bad entry does not lose the others.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            try {
                JSONObject o = new JSONObject(String.valueOf(e.getValue()));
                GameFolder folder = new GameFolder();
                folder.id = e.getKey();
                folder.name = o.optString("name");
                folder.gameResIds = o.optString("gameResIds");
                folder.iconNames = o.optString("iconNames");
                folder.coverPaths = o.optString("coverPaths");
                // optLong gives 0 when a time is missing, so an absent time becomes the epoch.
                folder.updateTime = new Date(o.optLong("updateTime"));
                folder.editTime = new Date(o.optLong("editTime"));
                folder.shared = o.optBoolean("shared");
                folders.put(folder.id, folder);
            } catch (JSONException ex) {
                LogUtil.e(TAG, "bad folder " + e.getKey());
            }
        }
    }

    /**
     * Always uses MyApp's application context, whatever context the caller holds.
     */
    public static synchronized GameFolderManager getInstance() {
        if (instance == null) {
            instance = new GameFolderManager(MyApp.getAppContext());
        }
        return instance;
    }

    /**
     * The context is ignored; every caller gets the same singleton.
     */
    public static GameFolderManager from(Context context) {
        return getInstance();
    }

    public synchronized GameFolder getFolder(String id) {
        return id == null ? null : folders.get(id);
    }

    /**
     * Replaces any earlier entry for the same id in both the map and the preferences. updateTime
     * and editTime must be set, since both are read with getTime().
     */
    public synchronized void saveLocal(GameFolder folder) {
        folders.put(folder.id, folder);
        JSONObject o = new JSONObject();
        try {
            o.put("name", folder.name);
            o.put("gameResIds", folder.gameResIds);
            o.put("iconNames", folder.iconNames);
            o.put("coverPaths", folder.coverPaths);
            o.put("updateTime", folder.updateTime.getTime());
            o.put("editTime", folder.editTime.getTime());
            o.put("shared", folder.shared);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // apply() writes in the background, but the map was already updated, so getFolder sees the
        // change at once. folder.games is not written, so loaded games exist only in memory.
        prefs.edit().putString(folder.id, o.toString()).apply();
    }

    public void markShared(GameFolder folder) {
        // Local only; no server call is made.
        folder.shared = true;
        saveLocal(folder);
    }

    /**
     * resIds: the games' ids, "3,8". On success errorText is the new folder's id.
     */
    public void createFolder(Context context, final String name, final String resIds, final ResultCallback callback) {
        Map<String, String> params = params();
        params.put("name", name);
        params.put("content", resIds);
        // The reader runs only on a 200 reply. The server's folderid becomes the local key, and a
        // reply without it fails with the JSONException message.
        post(context, "cloudfoldercreate", params, callback, json -> {
            GameFolder folder = new GameFolder();
            folder.id = json.getString("folderid");
            folder.name = name;
            folder.gameResIds = resIds;
            saveLocal(folder);
            return folder.id;
        });
    }

    /**
     * addRes / delRes: the games added and removed, "resId|resKey,...", each may be "".
     */
    public void updateFolder(Context context, final GameFolder folder, String addRes, String delRes, final ResultCallback callback) {
        Map<String, String> params = params();
        params.put("folderid", folder.id);
        params.put("name", folder.name);
        params.put("content", folder.gameResIds);
        params.put("icons", folder.iconNames);
        params.put("addres", addRes);
        params.put("delres", delRes);
        // After the server accepts, updateTime is stamped with the local time; editTime is left as
        // it was.
        post(context, "cloudfolderupdate", params, callback, json -> {
            folder.updateTime = new Date();
            saveLocal(folder);
            return folder.id;
        });
    }

    public void shareFolder(Context context, final String folderId, final ResultCallback callback) {
        Map<String, String> params = params();
        params.put("folderid", folderId);
        // On success the callback gets folderId back, and no local state changes; marking the
        // folder shared is done separately through markShared.
        post(context, "cloudfoldershare", params, callback, json -> folderId);
    }

    /**
     * One page of the folder's games; page 1 replaces the folder's game list, later pages add to it.
     */
    public void loadFolderGames(Context context, final String folderId, final PageState page, final GamesCallback callback) {
        Map<String, String> params = params();
        params.put("folderid", folderId);
        params.put("pageSize", String.valueOf(page.getPageSize()));
        params.put("currentPage", String.valueOf(page.getCurrentPage()));
        params.put("sortType", page.query.sortType);
        // The categories are joined with commas, e.g. rpg and race become "rpg,race".
        params.put("categories", String.join(",", page.query.categories));
        final List<GameModel> games = new ArrayList<>();
        // One-element array so the reader lambda can set the flag the callback lambda reads; true
        // by default, so a failure reads as having no more pages.
        final boolean[] readEnd = {true};
        // Adapts the plain ResultCallback: on success text is folderId, and games and readEnd come
        // from the reader.
        post(context, "cloudfolderget", params, (code, text) -> callback.onResult(code, text, games, readEnd[0]), json -> {
            games.addAll(parseGames(json.optString("romlist")));
            readEnd[0] = !json.optBoolean("hasNext");
            // The reader runs off the main thread, so it takes the same lock as the synchronized
            // methods before touching the map.
            synchronized (GameFolderManager.this) {
                GameFolder folder = folders.get(folderId);
                // A folder not yet known locally is created under this id and saved by saveLocal
                // below.
                if (folder == null) {
                    folder = new GameFolder();
                    folder.id = folderId;
                }
                if (json.has("name")) folder.name = json.getString("name");
                // The first page clears the older games so a refresh does not duplicate them; with
                // 20 games per page, page 1 then page 2 leaves 40.
                if (page.isFirstPage()) folder.games.clear();
                folder.games.addAll(games);
                saveLocal(folder);
            }
            return folderId;
        });
    }

    /**
     * "resId|resKey|gameName|gameType|iconUrl" entries, comma-separated.
     */
    public static List<GameModel> parseGames(String data) {
        List<GameModel> games = new ArrayList<>();
        if (data == null || data.isEmpty()) return games;
        for (String line : data.split(",")) {
            // The -1 limit keeps trailing empty fields, so "3|k|Name|RPG|" still has five fields
            // with an empty iconUrl. An entry with fewer than five fields is skipped, and any
            // extra fields are ignored.
            String[] f = line.split("\\|", -1);
            if (f.length < 5) continue;
            GameModel game = new GameModel();
            try {
                // An entry with a non-numeric resId is skipped, not the whole list.
                game.resId = Integer.parseInt(f[0]);
            } catch (NumberFormatException e) {
                continue;
            }
            game.resKey = f[1];
            game.gameName = f[2];
            game.gameType = f[3];
            game.iconUrl = f[4];
            games.add(game);
        }
        return games;
    }

    private static Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        // Every request sends the user id under the key "id".
        params.put("id", UserSession.getId2().toString());
        return params;
    }

    private interface ReplyReader {
        /**
         * Returns the text handed to the callback on success; throwing a JSONException turns the
         * reply into a FAILURE.
         */
        String read(JSONObject json) throws JSONException;
    }

    private void post(Context context, String action, Map<String, String> params, final ResultCallback callback, final ReplyReader reader) {
        RestApiClient.getInstance(context).post(action, UserSession.getSessionToken(), null, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                deliver(callback, FAILURE, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                // The body is read before the status check, so a failure reply's body becomes the
                // error text.
                String body = response.body().string();
                if (response.code() != 200) {
                    LogUtil.i(TAG, action + ": " + response.code() + " " + body);
                    deliver(callback, FAILURE, body);
                    return;
                }
                try {
                    deliver(callback, SUCCESS, reader.read(new JSONObject(body)));
                } catch (JSONException e) {
                    deliver(callback, FAILURE, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void deliver(final ResultCallback callback, final int code, final String text) {
        // Hands the callback over to the main thread, even when the response arrived on a
        // background thread.
        handler.post(() -> callback.onResult(code, text));
    }
}
