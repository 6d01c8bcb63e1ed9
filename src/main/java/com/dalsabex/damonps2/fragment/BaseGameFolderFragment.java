/*
 * Shows a folder screen's games in a RecyclerView, with a text per game for its download state. In
 * modes 16 and 18 a tap toggles a game in selectedGames. In any other mode a tap opens a game that
 * is already downloaded or queues its download, and a long tap reports removal to the host
 * activity. Scrolling to the bottom while more pages remain calls dispatchStart once, and loading
 * blocks repeats until hideLoading clears it on the main thread. All view changes that may come
 * from other threads are posted through handler, so loaders and SyncFolderTask can report from the
 * executor or any other thread.
 */
package com.dalsabex.damonps2.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.model.DownloadDatabase;
import com.dalsabex.damonps2.model.GameFolderManager;
import com.dalsabex.damonps2.utils.DownloadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppUtils2;
import unnamed.DownloadState;
import unnamed.GameFolder;
import unnamed.GameFolderEntry;
import unnamed.GameModel;
import unnamed.GameRecord;
import unnamed.LogUtil;

/**
 * The game list of a folder screen (GameFolderActivity): the folder's games with their download
 * state. In modes 16 (new folder) and 18 (add games) a tap selects games; otherwise a tap queues the
 * game's download (or opens it when downloaded) and a long tap removes it from the folder. Reaching
 * the end of the list asks for the next page. Subclasses pass the list events on.
 */
public abstract class BaseGameFolderFragment extends Fragment {
    private static final String TAG = "BaseGameFolderFragment";
    /**
     * Action codes passed to OnGameActionListener.onGameAction for a downloaded game's tap and for
     * a long tap.
     */
    public static final int ACTION_OPEN = 30;
    public static final int ACTION_REMOVE = 31;
    /**
     * Value of GameRecord.state that counts as finished; onGameClick then opens the game instead
     * of queueing it again.
     */
    private static final int STATE_FINISHED = 1;

    /**
     * A single worker thread runs submitted tasks such as SyncFolderTask one at a time, in the
     * order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * contains and remove here rely on GameModel equality; each add is guarded by contains, so a
     * game is never listed twice.
     */
    public final List<GameModel> selectedGames = new ArrayList<>();
    /**
     * The games already in the folder; notifySelectionChanged merges them into the selection.
     */
    public final List<GameModel> folderGames = new ArrayList<>();
    /**
     * Download state text by resId, from updateDownloadProgress.
     */
    public final Map<String, String> progressTexts = new HashMap<>();
    public final DownloadHelper downloadHelper = new DownloadHelper();
    public GameListAdapter gameAdapter;
    public OnGameActionListener gameActionListener;
    public TextView diskSpaceText;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProgressBar loadingView;
    /**
     * Screen mode set through setAction; 16 and 18 put the list into selection mode (see
     * isSelecting).
     */
    public int action;
    /**
     * True means there is no further page. It starts true, so scrolling asks for nothing until
     * onGamesLoaded reports more pages.
     */
    public boolean readEnd = true;
    /**
     * Set by the scroll listener before dispatchStart and cleared only in hideLoading's posted
     * block, so only one page request is pending at a time.
     */
    public boolean loading;
    /**
     * resIds kept by saveState; every later load re-selects the games whose resId is in it.
     */
    public ArrayList<Integer> savedSelection;

    /**
     * Implemented by the activity holding the fragment.
     */
    public interface OnGameActionListener {
        void onCancel();

        void onGameAction(GameModel game, int action);
    }

    public abstract void notifyRefresh();

    public abstract void dispatchStart();

    public abstract void dispatchFinish();

    public abstract void dispatchProgress(int progress);

    public abstract void dispatchFailed(String msg);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, gameActionListener stays null and taps to
        // open or remove do nothing.
        if (context instanceof OnGameActionListener) {
            gameActionListener = (OnGameActionListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The layout is built in code: the disk space text on top, and below it a frame that
        // stacks the list, the empty text and a centred spinner.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        diskSpaceText = new TextView(context);
        root.addView(diskSpaceText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        gameAdapter = new GameListAdapter();
        recyclerView.setAdapter(gameAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Only a downward scroll (dy > 0) that reaches the bottom, where
                // canScrollVertically(1) is false, triggers a request, and only while pages remain
                // and none is loading.
                if (dy > 0 && !readEnd && !loading && !view.canScrollVertically(1)) {
                    loading = true;
                    dispatchStart();
                }
            }
        });
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText(R.string.new_folder_tip1);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Height 0 with weight 1 gives the frame all the height left under the disk space text.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    public final boolean isSelecting() {
        return action == 16 || action == 18;
    }

    public void setAction(int action) {
        this.action = action;
        // The adapter is null before onCreateView; a full rebind shows or hides the checkboxes for
        // the new mode.
        if (gameAdapter != null) gameAdapter.notifyDataSetChanged();
    }

    public void showLoading() {
        // The update is posted so callers on any thread can use it; the null check covers calls
        // made before the view exists. This method does not set loading.
        handler.post(() -> {
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        });
    }

    public void hideLoading() {
        handler.post(() -> {
            // loading is cleared on the main thread, which is where the scroll listener reads it.
            loading = false;
            if (loadingView != null) loadingView.setVisibility(View.GONE);
        });
    }

    public void showEmptyView(final boolean show) {
        handler.post(() -> {
            if (emptyView != null) emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            // Showing the empty text also hides the spinner; hiding the empty text leaves the
            // spinner as it is.
            if (show && loadingView != null) loadingView.setVisibility(View.GONE);
        });
    }

    public void setContentEnabled(boolean enabled) {
        if (recyclerView == null) return;
        recyclerView.setEnabled(enabled);
        recyclerView.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Shows these games from the first page on, e.g. the downloaded games a new folder is made of.
     */
    public void setGames(List<GameModel> games) {
        // A fixed list has no further pages, so readEnd is set and scrolling will not call
        // dispatchStart.
        readEnd = true;
        gameAdapter.setGames(games);
        showEmptyView(games.isEmpty());
        hideLoading();
    }

    /**
     * refresh: the games replace the list (first page), else they are added to it.
     */
    public void onGamesLoaded(boolean refresh, boolean readEnd, List<GameModel> games) {
        this.readEnd = readEnd;
        // Each loaded game whose resId was saved is added to the selection, once. For example, a
        // saved [5] selects the game with resId 5 on whichever page it arrives.
        if (savedSelection != null) {
            for (GameModel game : games) {
                if (savedSelection.contains(game.resId) && !selectedGames.contains(game)) selectedGames.add(game);
            }
        }
        if (refresh) {
            gameAdapter.setGames(games);
        } else {
            gameAdapter.addGames(games);
        }
        // After an append, the count includes earlier pages, so the empty text shows only when
        // every page so far was empty.
        showEmptyView(gameAdapter.getItemCount() == 0);
        hideLoading();
    }

    /**
     * The folder's own games count as selected (mode 18 starts from them).
     */
    public void notifySelectionChanged() {
        // Games are only added and never removed here, so repeated calls do not duplicate entries
        // or undo the user's other picks.
        for (GameModel game : folderGames) {
            if (!selectedGames.contains(game)) selectedGames.add(game);
        }
        if (gameAdapter != null) gameAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the selection for the games of the next load.
     */
    public void saveState() {
        // Each call replaces the earlier saved list with the current selection.
        savedSelection = new ArrayList<>();
        for (GameModel game : selectedGames) savedSelection.add(game.resId);
    }

    public void onNetworkChanged(boolean hasNetwork) {
        LogUtil.d(TAG, "onNetworkChanged " + hasNetwork);
        // A reload is requested only when the list is still empty; a list that already has games
        // is left alone.
        if (hasNetwork && gameAdapter != null && gameAdapter.getItemCount() == 0) {
            notifyRefresh();
        }
    }

    public void updateDownloadProgress(String resId, int state, float percent, String speed) {
        String text;
        // Completed and paused states use fixed strings; any other state shows the percent with
        // two decimals, so 42.5 becomes "42.50%". The text is stored even with no adapter, so a
        // later bind picks it up.
        if (state == DownloadState.COMPLETED) {
            text = getString(R.string.sync_download_completed);
        } else if (state == DownloadState.PAUSED) {
            text = getString(R.string.sync_download_state_paused);
        } else {
            text = String.format("%.2f%%", percent);
        }
        progressTexts.put(resId, text);
        if (gameAdapter == null) return;
        List<GameModel> games = gameAdapter.getGames();
        // resId is compared as a string, and every row with that id is rebound.
        for (int i = 0; i < games.size(); i++) {
            if (String.valueOf(games.get(i).resId).equals(resId)) {
                gameAdapter.notifyItemChanged(i);
            }
        }
    }

    public final void onGameClick(GameModel game, int position) {
        // In selection mode a tap only toggles the game and rebinds its row; nothing is opened or
        // downloaded.
        if (isSelecting()) {
            if (selectedGames.contains(game)) {
                selectedGames.remove(game);
            } else {
                selectedGames.add(game);
            }
            gameAdapter.notifyItemChanged(position);
            return;
        }
        // A download record in the finished state means the game is on the device, so it is handed
        // to the host to open.
        GameRecord record = DownloadDatabase.getInstance().findById(String.valueOf(game.resId));
        if (record != null && record.state == STATE_FINISHED) {
            if (gameActionListener != null) gameActionListener.onGameAction(game, ACTION_OPEN);
            return;
        }
        // The queued text and the toast appear only when queueGame returns true; otherwise the row
        // keeps its old state text.
        if (downloadHelper.queueGame(game)) {
            progressTexts.put(String.valueOf(game.resId), getString(R.string.sync_download_state_queue));
            gameAdapter.notifyItemChanged(position);
            AppUtils2.showToastText(getString(R.string.sync_start_download) + game.gameName);
        }
    }

    public final boolean onGameLongClick(GameModel game) {
        // Returning false leaves the long press unconsumed, both in selection mode and when there
        // is no listener.
        if (isSelecting() || gameActionListener == null) return false;
        gameActionListener.onGameAction(game, ACTION_REMOVE);
        return true;
    }

    /**
     * Stores the user's folder list locally, then reloads (first flag) and reports the end (second
     * flag) on the main thread.
     */
    public class SyncFolderTask implements Runnable {
        public final boolean refresh;
        public final boolean finish;
        public final List<GameFolderEntry> entries;

        public SyncFolderTask(boolean refresh, boolean finish, List<GameFolderEntry> entries) {
            this.refresh = refresh;
            this.finish = finish;
            this.entries = entries;
        }

        @Override
        public void run() {
            // For each entry, the local folder with that id is reused, or a new one is created
            // with the id; its name and game ids are overwritten and it is saved. Any exception
            // ends the loop and reports its message, which is "null" when the exception has none.
            try {
                GameFolderManager manager = GameFolderManager.getInstance();
                for (GameFolderEntry entry : entries) {
                    GameFolder folder = manager.getFolder(entry.folderId);
                    if (folder == null) {
                        folder = new GameFolder();
                        folder.id = entry.folderId;
                    }
                    folder.name = entry.name;
                    folder.gameResIds = entry.gameResIds;
                    manager.saveLocal(folder);
                }
                // The callbacks run on the main thread, with the reload before the end report when
                // both flags are set.
                handler.post(() -> {
                    if (refresh) notifyRefresh();
                    if (finish) dispatchFinish();
                });
            } catch (Exception e) {
                final String msg = String.valueOf(e.getMessage());
                handler.post(() -> dispatchFailed(msg));
            }
        }
    }

    public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {
        /**
         * The adapter keeps its own list; setGames and addGames copy the given games into it
         * rather than keeping the caller's list.
         */
        public final List<GameModel> games = new ArrayList<>();

        public List<GameModel> getGames() {
            return games;
        }

        public void setGames(List<GameModel> newGames) {
            games.clear();
            games.addAll(newGames);
            notifyDataSetChanged();
        }

        public void addGames(List<GameModel> newGames) {
            int start = games.size();
            games.addAll(newGames);
            // Only the appended range is announced, so rows already shown are not rebound.
            notifyItemRangeInserted(start, newGames.size());
        }

        public void removeItems(List<GameModel> removed) {
            games.removeAll(removed);
            // Removed games also leave the selection, so they are not kept as selected after they
            // disappear from the list.
            selectedGames.removeAll(removed);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

        @NonNull
        @Override
        public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GameViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
            GameModel game = games.get(position);
            holder.checkBox.setVisibility(isSelecting() ? View.VISIBLE : View.GONE);
            // The checked state comes from selectedGames even while the checkbox is hidden, so
            // switching modes shows the right ticks.
            holder.checkBox.setChecked(selectedGames.contains(game));
            holder.nameText.setText(game.gameName);
            String state = progressTexts.get(String.valueOf(game.resId));
            holder.stateText.setText(state == null ? "" : state);
            // The position is read at click time, so it is still correct after rows were inserted
            // above this one.
            holder.itemView.setOnClickListener(v -> onGameClick(game, holder.getAdapterPosition()));
            holder.itemView.setOnLongClickListener(v -> onGameLongClick(game));
        }

        public class GameViewHolder extends RecyclerView.ViewHolder {
            public final CheckBox checkBox;
            public final TextView nameText;
            public final TextView stateText;

            public GameViewHolder(Context context) {
                super(new LinearLayout(context));
                LinearLayout row = (LinearLayout) itemView;
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                checkBox = new CheckBox(context);
                // The checkbox does not take clicks itself; taps go to the row's listener, which
                // toggles the selection and rebinds the row.
                checkBox.setClickable(false);
                row.addView(checkBox);
                nameText = new TextView(context);
                row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                stateText = new TextView(context);
                stateText.setTextColor(Color.GRAY);
                row.addView(stateText);
            }
        }
    }
}
