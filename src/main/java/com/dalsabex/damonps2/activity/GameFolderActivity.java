/*
 * Shows and edits one game folder. onCreate reads an action code and a folder id from the intent,
 * and loadFolder sets up the embedded SyncGameFolderFragment and the header (title field, share
 * and edit buttons) for that mode. The fragment's FolderListener callbacks drive loadGames, which
 * fetches pages of folder games through GameFolderManager on worker threads while locking
 * searchParams. Header clicks in onViewClick lead to createFolder, saveFolder, selectMoreGames or
 * the share dialog; the first three send changes through GameFolderManager and, on result code 2,
 * reload or finish with a result. The fields action, folderId, editing, dirty and currentFolder
 * are changed from both UI and worker threads, and onPause writes cover paths back to the local
 * folder record.
 */
package com.dalsabex.damonps2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.fragment.BaseGameFolderFragment;
import com.dalsabex.damonps2.fragment.SyncGameFolderFragment;
import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.model.GameFolderManager;
import com.dalsabex.damonps2.model.DownloadDatabase;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyNetworkStateReceiver;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.GameModel;
import unnamed.HttpRequester;
import unnamed.BroadcastActions;
import unnamed.SearchFilter;
import unnamed.LogUtils;
import unnamed.GlideCacheUtils;
import unnamed.ShareQrCodeDialog;
import unnamed.UserSession;
import unnamed.PageState;
import unnamed.CommonUtils;
import unnamed.GameFolder;

/**
 * Implements the fragment's OnGameActionListener, so actions on list items come back here through
 * onGameAction and onCancel.
 */
public class GameFolderActivity extends FragmentActivity implements BaseGameFolderFragment.OnGameActionListener {

    private static final String TAG = "GameFolderActivity";
    /**
     * Id of the folder shown. When it is empty, loadGames shows the empty view instead of
     * querying. createFolder replaces it with the errorText its callback returns.
     */
    public String folderId;
    /**
     * Mode code from the intent extra, 0 if absent. On save, 16 leads to createFolder, 17 to
     * saveFolder and 18 to selectMoreGames. Success callbacks switch it to 17 before reloading.
     */
    public int action;
    public HttpRequester requestHelper;
    /**
     * Last position reported by the fragment's onProgress; only a change of position triggers a
     * refreshing load.
     */
    public int selectedIndex;
    /**
     * True while the header is in edit state. onViewClick uses it to choose between opening the
     * add-games screen and the share dialog, and between saving and entering edit state.
     */
    public boolean editing = false;
    /**
     * Set after successful changes; onBackPressed passes 41 instead of 0 as the result's action
     * extra when it is true.
     */
    public boolean dirty = false;
    /**
     * Folder record fetched from GameFolderManager by id. It stays null until loadFolder or
     * loadGames finds it, and the worker threads in removeGames, selectMoreGames and onPause read
     * it.
     */
    public GameFolder currentFolder;
    /**
     * One paging state reused by every loadGames call. Those calls also lock on it, so their page
     * changes don't interleave.
     */
    public final PageState searchParams = new PageState(120);
    public EditText mTitle;
    public TextView mShare;
    public TextView mEdit;
    public CoordinatorLayout layoutRoot;
    /**
     * Created in initViews, registered in onStart and unregistered in onStop, so network changes
     * only reach the fragment while the activity is visible.
     */
    public MyNetworkStateReceiver mNetworkReceiver;
    /**
     * Looked up by id from the layout in initViews. Most methods use it without a null check, so
     * initViews has to run before them.
     */
    public SyncGameFolderFragment syncFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamefolder);
        // Has to come before loadFolder, which uses the fragment and the header views found here.
        initViews();
        action = getIntent().getIntExtra("intent_action", 0);
        folderId = getIntent().getStringExtra("intent_folder_id");
        // Resets the shared global filter so that one left by another screen doesn't shape this
        // folder's query in buildSearchParams.
        MyApp.gameFilter.reset();
        // Nothing is loaded without a logged-in session; only a login toast is shown.
        if (UserSession.isLoggedIn()) {
            loadFolder();
        } else {
            CommonUtils.showLongToast(R.string.actionBar_Login);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets result code 142 before the default back handling runs. The action extra is 41 if
        // anything changed and 0 otherwise.
        finishWithResult(142, dirty ? 41 : 0);
        super.onBackPressed();
    }

    @Override
    public void onCancel() {
    }

    /**
     * Here action is the parameter, not the field. Action 31 removes this one game through
     * removeGames. Any other action shows the loading state and is passed on to the main activity
     * held by the application, if there is one.
     */
    @Override
    public void onGameAction(GameModel game, int action) {
        if (action == 31) {
            List<GameModel> shareList = new ArrayList<>();
            shareList.add(game);
            removeGames(shareList);
        } else {
            syncFragment.showLoading();
            MainActivity activity = ((MyApp) getApplicationContext()).mainActivity;
            if (activity != null)
                activity.onGameAction(game, action);
        }
    }

    /**
     * Creates the HttpRequester lazily on first use and sends no request once the activity is
     * finishing. onDestroy cancels it and clears it, so a later call would build a new one.
     */
    public void runRequest(int request_type, HttpRequester.OnHttpResponseListener onHttpResponseListener) {
        if (null == requestHelper) {
            requestHelper = new HttpRequester(this);
        }
        if (!isFinishing())
            requestHelper.request(request_type,
                    "MainActivity", "", onHttpResponseListener);
    }

    /**
     * Passed to the network receiver as its callback in initViews; forwards the connectivity flag
     * to the fragment.
     */
    private void onNetworkChanged(boolean mHasNetwork) {
        syncFragment.onNetworkChanged(mHasNetwork);
    }

    /**
     * Returns true only for an empty list, after showing an indefinite snackbar, clearing title
     * focus and hiding the loading state so that callers stop. For 1 to 99 games it shows a
     * different tip but returns false, so loading goes on. Example: 0 games gives tip1 and true;
     * 50 gives tip2 and false; 100 gives no snackbar and false.
     */
    public final boolean checkGameCount(List<GameModel> gameList) {
        if (gameList.size() == 0) {
            Snackbar.make(layoutRoot, R.string.new_folder_tip1, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, view -> onNewFolderTip1Click(view)).show();
            mTitle.clearFocus();
            syncFragment.hideLoading();
            return true;
        } else if (gameList.size() < 100) {
            Snackbar.make(layoutRoot, R.string.new_folder_tip2, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, view -> onNewFolderTip2Click(view)).show();

        }
        return false;
    }

    /**
     * The OK action has nothing more to do; clicking a snackbar action dismisses the snackbar.
     */
    public static void onNewFolderTip1Click(View view) {
    }

    public static void onNewFolderTip2Click(View view) {
    }


    /**
     * Hides the loading state and closes the screen, then resets the global filter so the next
     * screen starts from a fresh one.
     */
    public void exitFolder() {
        syncFragment.hideLoading();
        finish();
        MyApp.gameFilter.reset();
    }

    /**
     * 创建游戏收藏
     *
     * @param folderName 新游戏收藏名称
     */
    public final void createFolder(final String folderName) {
        // Runs off the UI thread. Builds the comma-separated resIds of the fragment's selected
        // games, then either just leaves edit state or asks GameFolderManager to create the
        // folder.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    StringBuffer buffer = null;
                    String selectedGames = "";
                    // Each id is followed by a comma and the last one is cut off, so resIds 5 and
                    // 9 give "5,9". With no selection the string stays empty.
                    if (syncFragment.selectedGames.size() > 0) {
                        buffer = new StringBuffer();
                        for (final GameModel gameModel : syncFragment.selectedGames) {
                            buffer.append(gameModel.resId);
                            buffer.append(",");
                        }
                        selectedGames = buffer.substring(0, buffer.length() - 1);
                    }
                    // No selection and a name equal to the current folder's name means there is
                    // nothing to save. Only the header leaves edit state, posted to the UI thread
                    // because it touches views.
                    if (CommonUtils.isEmpty(selectedGames) && null != currentFolder && folderName.equals(currentFolder.name)) {
                        runOnUiThread(() -> {
                            editing = false;
                            setEditMode(false);
                        });
                    } else {
                        // A new name without any selected game is refused with a toast and no
                        // request is sent.
                        if (TextUtils.isEmpty(selectedGames)) {
                            CommonUtils.showToast(R.string.DeleteDialog_MultiChoiceSelectAtLeastOneItem);
                            return;
                        }
                        GameFolderManager.getInstance().createFolder(GameFolderActivity.this,
                                folderName, selectedGames, (errorCode, errorText) -> {
                                    // Code 2 is the success path. errorText carries the new
                                    // folder's id, the screen switches to action 17 and reloads,
                                    // and dirty makes back return 41.
                                    if (2 == errorCode) {
                                        action = 17;
                                        folderId = errorText;
                                        loadFolder();
                                        dirty = true;
                                    } else {
                                        CommonUtils.showToast(R.string.network_error);
                                        // On failure the id from errorText is still stored, but
                                        // only action 17 leaves edit state.
                                        if (action == 17) {
                                            editing = false;
                                            folderId = errorText;
                                            setEditMode(false);
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }


    /**
     * Replaces the query with a new SearchFilter copied from the global filter's sort type and
     * categories, then applies it. The page position is left for the caller to reset or advance;
     * loadGames calls this while holding the searchParams lock.
     */
    public final PageState buildSearchParams() {
        searchParams.query = new SearchFilter();
        searchParams.query.sortType = MyApp.gameFilter.sortType;
        searchParams.query.categories.addAll(MyApp.gameFilter.categories);
        searchParams.query.apply();
        return searchParams;
    }

    /**
     * 移除游戏收藏里的游戏
     *
     * @param removedItems 移除的游戏列表
     */
    public void removeGames(final List<GameModel> removedItems) {
        // On a worker thread, takes the games out of currentFolder.games, builds delRes from their
        // resId|resKey pairs, rebuilds gameResIds from the games that remain, then sends the
        // deletion through updateFolder.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The second log line splits gameResIds, so currentFolder has to be loaded before
                // a removal starts.
                LogUtils.debug("removeFolderGames", "要删除的游戏数量 " + removedItems.size());
                LogUtils.debug("removeFolderGames", "mGameFolder.gameResIds 数量(原有) " + currentFolder.gameResIds.split(",").length);
                String delRes = "";
                for (int i = 0; i < removedItems.size(); i++) {
                    final GameModel gameModel = removedItems.get(i);
                    if (currentFolder.games.contains(gameModel)) {
                        currentFolder.games.remove(gameModel);
                    }
                    // Pairs are joined by commas with none after the last, e.g. removing (3,k3)
                    // and (7,k7) gives "3|k3,7|k7".
                    delRes += gameModel.resId + "|" + gameModel.resKey;
                    if (i < removedItems.size() - 1) {
                        delRes += ",";
                    }
                }
                StringBuffer buffer = new StringBuffer("");
                for (int i = 0; i < currentFolder.games.size(); i++) {
                    final GameModel gameModel = currentFolder.games.get(i);
                    buffer.append(gameModel.resId);
                    if (i < currentFolder.games.size() - 1) {
                        buffer.append(",");
                    }
                }
                // The local id list is updated before the server answers. If the remaining games
                // are 1 and 4 it becomes "1,4", and an empty string if none remain.
                currentFolder.gameResIds = buffer.toString();
                GameFolderManager.getInstance().updateFolder(GameFolderActivity.this, currentFolder, "", delRes, (errorCode, errorText) -> {
                    // On success the screen switches to action 17, reloads, removes the games from
                    // the adapter and hides the loading state.
                    if (2 == errorCode) {
                        action = 17;
                        loadFolder();
                        syncFragment.gameAdapter.removeItems(removedItems);
                        syncFragment.hideLoading();
                    } else {
                        CommonUtils.showToast(R.string.network_error);
                        if (action == 17) {
                            editing = false;
                            setEditMode(false);
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * 分享游戏收藏
     */
    public void shareFolder() {
        // On success, marks the folder as shared in the local manager and finishes with code 142
        // and action extra 41. On failure only action 17 leaves edit state.
        GameFolderManager.getInstance().shareFolder(GameFolderActivity.this, currentFolder.id, (errorCode, errorText) -> {
            if (2 == errorCode) {
                dirty = true;
                GameFolderManager.getInstance().markShared(currentFolder);
                finishWithResult(142, 41);
            } else {
                CommonUtils.showToast(R.string.network_error);
                if (action == 17) {
                    editing = false;
                    setEditMode(false);
                }
            }
        });
    }

    public void updateDownloadProgress(String mResId, int m款State, float mSize, String sSpeed) {
        LogUtils.debug("DownloadProgressDispatcher", "GameFolderActivity:updateDownloadProgress -> " +
                "resId : " + mResId +
                ", state : " + m款State +
                ", speed : " + sSpeed +
                ", percent : " + mSize);
        // Progress that arrives while the fragment is null is only logged.
        if (syncFragment != null) {
            syncFragment.updateDownloadProgress(mResId, m款State, mSize, sSpeed);
        }
    }

    /**
     * Switches the header between edit state (save, add new game, yellow style) and view state
     * (edit, share folder, blue style, title disabled). In action 18 the title stays disabled even
     * in edit state, so only the game selection can change. The caret is moved to the end of the
     * title text.
     */
    public final void updateEditButtons(boolean isEdit, boolean isRequestFocus) {
        if (isEdit) {
            mEdit.setText(R.string.save);
            mShare.setText(R.string.add_new_game);
            mShare.setTextColor(ContextCompat.getColor(this, R.color.colorMyDark));
            mShare.setBackgroundResource(R.drawable.my_button_yellow2);
            if (18 == action) {
                mTitle.setEnabled(false);
            } else {
                mTitle.setEnabled(true);
                // loadFolder passes false when starting a new folder, so the title does not take
                // focus there.
                if (isRequestFocus)
                    mTitle.requestFocus();
            }
            mTitle.setSelection(mTitle.getText().toString().length());
        } else {
            mEdit.setText(R.string.edit);
            mShare.setText(R.string.share_folder);
            mShare.setBackgroundResource(R.drawable.btn_backgroud_myblue);
            mShare.setTextColor(ContextCompat.getColor(this, R.color.colorMyGray));
            mTitle.setEnabled(false);
        }
    }

    public void setFragmentEnabled(boolean enabled) {
        if (syncFragment != null) {
            syncFragment.setContentEnabled(enabled);
        }
    }

    /**
     * The flag is the edit state. Entering edit state through here always asks for title focus.
     */
    public final void setEditMode(boolean bForSearch) {
        updateEditButtons(bForSearch, true);
    }

    /**
     * Installs the fragment's FolderListener and sets the header for the current action. onStart
     * loads the next page, and the other events reload from the first page. The method does not
     * call loadGames itself; pages come from the listener events, or from callers such as
     * saveFolder that follow it with loadGames(true).
     */
    public final void loadFolder() {
        if (syncFragment == null) {
            finish();
        }
        syncFragment.setAction(action);
        syncFragment.showLoading();
        syncFragment.setFolderListener(new SyncGameFolderFragment.FolderListener() {

            @Override
            public void onStart() {
                loadGames(false);
            }

            @Override
            public void onFinish() {
                loadGames(true);
            }

            @Override
            public void onProgress(int position) {
                // Reporting the same position again causes no reload; a new position reloads and
                // is then remembered.
                if (selectedIndex != position) {
                    loadGames(true);
                    selectedIndex = position;
                }
            }

            @Override
            public void onFailed(String reason) {
                loadGames(true);
            }

            @Override
            public void onRefresh() {
                loadGames(true);
            }
        });
        // Action 17: view state, title from the stored folder, share button shown.
        if (17 == action) {
            editing = false;
            setEditMode(false);
            currentFolder = GameFolderManager.getInstance().getFolder(folderId);
            if (null != currentFolder) {
                mTitle.setText(currentFolder.name);
            }
            mShare.setVisibility(View.VISIBLE);
        } else if (18 == action) {  //加游戏模式
            editing = false;
            setEditMode(true);
            currentFolder = GameFolderManager.getInstance().getFolder(folderId);
            if (null != currentFolder) {
                mTitle.setText(currentFolder.name);
            }
            mShare.setVisibility(View.GONE);
        } else if (16 == action) {
            editing = true;
            mTitle.setText("");
            mShare.setVisibility(View.GONE);
            // Without an id, the candidate games are the locally downloaded ones. An empty list
            // stops here through checkGameCount, which has already shown its tip.
            if (TextUtils.isEmpty(folderId)) {
                //新建收藏
                List<GameModel> games = DownloadDatabase.with(this).getDownloadedGames(0);
                if (checkGameCount(games)) {
                    return;
                }
                updateEditButtons(true, false);
                syncFragment.setGames(games);
            } else {
                editing = true;
                mTitle.setText("");
                mShare.setVisibility(View.GONE);
                setEditMode(true);
            }
        }
    }

    public final void loadGames(final boolean refresh) {
        // Without a folder id there is nothing to query, so the empty view is shown on the calling
        // thread.
        if (TextUtils.isEmpty(folderId)) {
            syncFragment.showEmptyView(true);
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The lock keeps two loads started by listener events close together from mixing
                // up the filter and page counter.
                synchronized (GameFolderActivity.this.searchParams) {
                PageState searchParams = buildSearchParams();
                // A refresh goes back to the first page; otherwise the page is advanced before the
                // request.
                if (refresh)
                    searchParams.resetPage();
                else {
                    searchParams.nextPage();
                }
                GameFolderManager.getInstance().loadFolderGames(GameFolderActivity.this, folderId, searchParams, (errorCode, errorText, Games, readEnd) -> {
                    if (null == syncFragment) {
                        return;
                    }
                    // Code 1 is the failure case. Otherwise errorText holds the folder id used to
                    // fetch the current record.
                    if (errorCode == 1) {
                        CommonUtils.showToast(R.string.small_problem);
                    } else {
                        currentFolder = GameFolderManager.getInstance().getFolder(errorText);
                        if (currentFolder != null) {
                            if ((17 == action) || (16 == action)) {
                                // In action 16 an empty page stops here through checkGameCount;
                                // otherwise the page goes straight to the fragment.
                                if (!(16 == action && checkGameCount(Games))) {
                                    syncFragment.onGamesLoaded(refresh, readEnd, Games);
                                }
                            } else if (18 == action) {
                                // The folder's games come first and downloaded games not already
                                // in the list follow. Example: folder [A,B] and downloaded [B,C]
                                // give [A,B,C]. folderGames is set to the folder's own games
                                // before the merged list is handed over.
                                List<GameModel> foldersList = new ArrayList<>();
                                foldersList.addAll(Games);
                                //这些是收藏里面没有的游戏, 要加在后面，把刚刚选中的(Games)加在前面
                                for (final GameModel gameModel : DownloadDatabase.getInstance().getDownloadedGames(0)) {
                                    if (!foldersList.contains(gameModel)) {
                                        foldersList.add(gameModel);
                                    }
                                }
                                syncFragment.folderGames.clear();
                                syncFragment.folderGames.addAll(Games);
                                syncFragment.notifySelectionChanged();
                                syncFragment.onGamesLoaded(refresh, readEnd, foldersList);
                            }
                        } else {
                            CommonUtils.showToast(R.string.small_problem);
                        }
                    }
                });
                }
            }
        };
        thread.start();
    }

    /**
     * 选择更多游戏
     */
    public final void selectMoreGames() {
        // Nothing is sent when the fragment is missing or no game is selected.
        if (syncFragment == null || syncFragment.selectedGames.isEmpty()) {
            return;
        }
        syncFragment.showLoading();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    long oldTime = System.currentTimeMillis();

                    // delRes collects the folder's games that are no longer selected, as
                    // resId|resKey followed by a comma.
                    StringBuffer buffer1 = new StringBuffer("");    //delRes
                    for (final GameModel gameModel : currentFolder.games) {
                        if (!syncFragment.selectedGames.contains(gameModel)) {
                            buffer1.append(gameModel.resId);
                            buffer1.append("|");
                            buffer1.append(gameModel.resKey);
                            buffer1.append(",");
                        }
                    }
                    StringBuffer buffer2 = new StringBuffer("");    //addRes
                    StringBuffer buffer3 = new StringBuffer("");
                    StringBuffer icons = new StringBuffer();
                    // buffer2 (addRes) collects selected games that are not yet in the folder.
                    // buffer3 lists every selected resId, which becomes the folder's new id list.
                    for (int i = 0, j = 0; i < syncFragment.selectedGames.size(); i++) {
                        final GameModel gameModel = syncFragment.selectedGames.get(i);
                        if (!currentFolder.games.contains(gameModel)) {
                            buffer2.append(gameModel.resId);
                            buffer2.append("|");
                            buffer2.append(gameModel.resKey);
                            buffer2.append(",");
                        }
                        buffer3.append(gameModel.resId);
                        buffer3.append(",");

                        // j starts at 0 and the check is j <= 4, so at most five names are
                        // collected. Names starting with "PS2-BIOS_" are skipped and not counted.
                        if (j <= 4 && !gameModel.gameName.startsWith("PS2-BIOS_")) {
                            j++;
                            icons.append(gameModel.gameName);
                            icons.append(",");
                        }
                    }
                    // The early return ensures at least one selected game, so buffer3 is never
                    // empty when its trailing comma is cut.
                    currentFolder.gameResIds = buffer3.substring(0, buffer3.length() - 1);
                    currentFolder.iconNames = icons.length() > 0 ? icons.substring(0, icons.length() - 1) : "";
                    currentFolder.updateTime = new Date(); //标记更新

                    // The length check avoids cutting an empty buffer. One added game (5,k) builds
                    // "5|k," and becomes "5|k".
                    String addRes = buffer2.length() > 1 ? buffer2.substring(0, buffer2.length() - 1) : "";
                    String delRes = buffer1.length() > 1 ? buffer1.substring(0, buffer1.length() - 1) : "";
                    LogUtils.debug(TAG, "selectMoreGames addRes " + addRes);
                    LogUtils.debug(TAG, "selectMoreGames delRes " + delRes);
                    LogUtils.debug(TAG, "selectMoreGames 本地计算SpendTime(ms)" + (System.currentTimeMillis() - oldTime));
                    GameFolderManager.getInstance().updateFolder(GameFolderActivity.this, currentFolder, addRes, delRes, (errorCode, errorText) -> {
                        LogUtils.debug(TAG, "selectMoreGames 联网返回SpendTime(ms)" + (System.currentTimeMillis() - oldTime));
                        if (2 == errorCode) {
                            // Success finishes with code 143, the request code onViewClick uses to
                            // open this add-games screen.
                            finishWithResult(143, 41);
                        } else {
                            CommonUtils.showToast(R.string.network_error);
                            if (action == 17) {
                                editing = false;
                                setEditMode(false);
                                syncFragment.hideLoading();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    /**
     * The second argument is stored as the "action" extra of the result, not in the action field.
     */
    public final void finishWithResult(final int resultCode, final int action) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 140 only re-enables the fragment's content. Any other request, such as the
        // add-games screen opened with 143, counts as a change whatever its result code: dirty is
        // set, the mode becomes 17 and the folder reloads from the first page.
        if (requestCode == 140) {
            syncFragment.setContentEnabled(true);
        } else {
            dirty = true;
            action = 17;
            loadFolder();
            loadGames(true);
        }
    }

    /**
     * Stamps the edit time and sends the folder with empty add and delete lists, so only its
     * metadata changes. Types 0 and 2 reload in action 17, type 1 finishes with 152, and the
     * loading state is hidden whenever the callback runs.
     */
    public final void saveFolder(final int type, GameFolder folder) {
        folder.setEditTime(new Date());
        GameFolderManager.from(GameFolderActivity.this).updateFolder(GameFolderActivity.this, folder, "", "", (errorCode, errorText) -> {
            if (2 == errorCode) {
                if (type == 0) {
                    action = 17;
                    loadFolder();
                    loadGames(true);
                    dirty = true;
                } else if (type == 1) {
                    finishWithResult(152, 41);
                } else if (type == 2) {
                    action = 17;
                    loadFolder();
                    loadGames(true);
                    dirty = true;
                }
            } else {
                CommonUtils.showToast(R.string.network_error);
                if (action == 17) {
                    editing = false;
                    setEditMode(false);
                }
            }
            syncFragment.hideLoading();
        });
    }

    public final void showShareDialog() {
        // Each game's share id is followed by "|", trailing one included, so ids a and b give
        // "a|b|". Needs currentFolder to be loaded.
        StringBuilder resIds = new StringBuilder();
        for (GameModel g : currentFolder.games) {
            resIds.append(g.getShareId()).append("|");
        }
        ShareQrCodeDialog shareDialog = new ShareQrCodeDialog(GameFolderActivity.this);
        shareDialog.content = resIds.toString();
        shareDialog.folderId = folderId;
        shareDialog.show();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.info("xxx1", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.info("xxx1", "onSaveInstanceState()");
        // The fragment saves its state before the activity's state is written.
        syncFragment.saveState();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNetworkReceiver != null) {
            mNetworkReceiver.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mNetworkReceiver != null) {
            mNetworkReceiver.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, so the remaining traffic shown is current whenever the screen
        // returns to the foreground.
        String s = getString(R.string.my_disk_space) + CommonUtils.formatSize(UserSession.getRemainingTraffic());
        LogUtils.debug(TAG, "updateCloudQuota " + s);
        syncFragment.diskSpaceText.setText(s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still running is cancelled and the helper dropped, so no response arrives
        // after the activity is destroyed.
        if (requestHelper != null) {
            if (requestHelper.isRunning()) {
                requestHelper.cancel();
            }
            requestHelper = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The adapter's list and the old cover paths are captured on the UI thread. The worker
        // then collects cached icon files for up to four distinct games, skips EnterBIOS entries,
        // saves the folder locally and broadcasts GAME_FOLDER_CHANGED only when the cover paths
        // changed.
        try {
            if (null != currentFolder && syncFragment != null
                    && syncFragment.gameAdapter != null) {
                final BaseGameFolderFragment.GameListAdapter mFGA = syncFragment.gameAdapter;
                final String oldResId = currentFolder.coverPaths;
                final List<GameModel> games = mFGA.getGames();
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        long oldTime = System.currentTimeMillis();
                        String text = "";
                        String names = "";
                        // at most 4 cached cover images
                        int count = 0;
                        for (GameModel gameModel : games) {
                            if (count >= 4) {
                                break;
                            }
                            if ("EnterBIOS".equals(gameModel.gameType)) {
                                continue;
                            }

                            // Names are de-duplicated by searching for "name;" and recorded even
                            // when no cached file exists, so iconNames can list more games than
                            // the four covers counted.
                            if (!names.contains(gameModel.gameName + ";")) {
                                names += gameModel.gameName + ";";
                                File file = GlideCacheUtils.getCacheFile(MyApp.getAppContext(), gameModel.iconUrl);
                                if (null != file && file.exists()) {
                                    LogUtils.debug("GlideCacheFile", file.getAbsolutePath());
                                    text += file.getAbsolutePath() + "|";
                                    count++;
                                }
                            }
                        }
                        // Drops the trailing separator; with no cached file the value is an empty
                        // string.
                        currentFolder.coverPaths = text.length() > 1 ? text.substring(0, text.length() - 1) : "";
                        currentFolder.iconNames = names.length() > 1 ? names.substring(0, names.length() - 1) : "";
                        GameFolderManager.getInstance().saveLocal(currentFolder);
                        LogUtils.debug(TAG, "onPause SpendTime(ms):" + (System.currentTimeMillis() - oldTime));

                        //在保存前值不相等说明图片有改动 更新游戏收藏列表
                        if (!currentFolder.coverPaths.equals(oldResId)) {
                            LocalBroadcastManager.getInstance(GameFolderActivity.this).sendBroadcast(
                                    new Intent(BroadcastActions.GAME_FOLDER_CHANGED));
                        }
                    }
                };
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back goes through onBackPressed, so the result is set before finishing. In edit state the
     * share button opens another instance of this activity in action 18 for the same folder with
     * request code 143; otherwise it shows the QR share dialog.
     */
    public void onViewClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.top_header_back:
                    onBackPressed();
                    break;
                case R.id.top_header_share:
                    if (editing) {
                        Intent intent = new Intent(GameFolderActivity.this, GameFolderActivity.class);
                        intent.putExtra("intent_folder_id", folderId);
                        intent.putExtra("intent_action", 18);
                        startActivityForResult(intent, 143);
                    } else {
                        showShareDialog();
                    }
                    break;
                case R.id.top_header_edit:
                    // In action 18 the edit button commits the selection. Otherwise, in edit state
                    // an empty title is refused; in action 17 an unchanged name just leaves edit
                    // state and a changed one is saved with type 0; in action 16 the folder is
                    // created.
                    if (18 == action) {
                        selectMoreGames();
                    } else {
                        if (editing) {
                            String title = mTitle.getText().toString();
                            if (CommonUtils.isEmpty(title)) {
                                CommonUtils.showToast(R.string.input_game_collection_name);
                                return;
                            }
                            if (17 == action) {
                                if (currentFolder.name.equals(title)) {
                                    editing = false;
                                    setEditMode(false);
                                    return;
                                }
                                currentFolder.name = title;
                                saveFolder(0, currentFolder);
                            } else if (16 == action) {
                                createFolder(title);
                            }
                        } else {
                            editing = true;
                            setEditMode(true);
                        }

                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception from any branch is only printed, and the click then does nothing more.
            e.printStackTrace();
        }
    }

    /**
     * Looks up the header views and the fragment declared in the layout. The title starts disabled
     * until edit state. The network receiver is created here but only registered in onStart.
     */
    public final void initViews() {
        mTitle = (EditText) findViewById(R.id.top_header_title);
        mTitle.setEnabled(false);
        mShare = (TextView) findViewById(R.id.top_header_share);
        mEdit = (TextView) findViewById(R.id.top_header_edit);
        layoutRoot = (CoordinatorLayout) findViewById(R.id.CoordinatorLayout);
        syncFragment = (SyncGameFolderFragment) getSupportFragmentManager().findFragmentById(R.id.game_folder_fragment);
        mNetworkReceiver = new MyNetworkStateReceiver(this, this::onNetworkChanged);
    }
}
