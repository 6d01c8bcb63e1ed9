/*
 * Shows games whose downloads have finished, read from the download database, in a vertical list
 * under a header with their count and total size, and lets the user delete a game's file or start
 * playing it. onCreate binds the views, builds the RecyclerView and adapter, then loads; onResume
 * loads again. Each load reads the database on a background thread and hands the list back to the
 * UI thread, which fills the adapter and hides the progress overlay. Row buttons forward their
 * position through the adapter to the activity's itemListener, whose delete and reset paths write
 * the record back and reload the list.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalsabex.damonps2.MainActivity;

import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.model.DownloadDatabase;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ClickUtil;
import unnamed.CommonDialog;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.GameRecord;
import unnamed.LogUtil;
import unnamed.SpacingItemDecoration;

public class DownloadGameActivity extends BaseActivity {
    /**
     * Shared by every row to show the queue time; Locale.US keeps the digits and separators fixed
     * whatever the device locale is.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so nothing may touch them before
     * that call.
     */
    @BindView(R.id.download_recyclerview)
    RecyclerView mRecycleView;

    @BindView(R.id.titlebar_title_tv)
    TextView mTitle;

    @BindView(R.id.downloaded_info)
    TextView downloadedInfo;

    @BindView(R.id.progressbar_layout)
    FrameLayout mProgressBar;

    @OnClick({R.id.titlebar_back_ic})
    public void onClick(View v) {
        // Only the back icon is bound to this handler, and it closes the screen.
        if (v.getId() == R.id.titlebar_back_ic) {
            finish();
        }
    }

    public class GameItemViewHolder extends RecyclerView.ViewHolder {
        public TextView deleteButton;
        public TextView locationText;
        public TextView nameText;
        public ImageView poster;
        public TextView playButton;
        public TextView sizeText;
        public TextView timeText;

        /**
         * Looks each child up once when the row is created, so binding a recycled row needs no
         * further searches.
         */
        public GameItemViewHolder(View itemView) {
            super(itemView);
            this.poster = (ImageView) itemView.findViewById(R.id.game_item_poster);
            this.nameText = (TextView) itemView.findViewById(R.id.game_item_name);
            this.sizeText = (TextView) itemView.findViewById(R.id.game_item_size);
            this.locationText = (TextView) itemView.findViewById(R.id.game_item_location);
            this.timeText = (TextView) itemView.findViewById(R.id.game_item_time);
            this.playButton = (TextView) itemView.findViewById(R.id.game_item_play);
            this.deleteButton = (TextView) itemView.findViewById(R.id.game_item_delete);
        }
    }

    /**
     * Owns its own list of records; rows carry positions into that list, and the outer activity's
     * itemListener acts on those positions.
     */
    public class DownloadGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<GameRecord> items;
        public Drawable defaultPoster;
        public LayoutInflater inflater;

        public DownloadGameAdapter(Context context) {
            this.items = new ArrayList<>();
            // Reads the activity's context field, so the adapter must be built after onCreate has
            // set it, as setupRecyclerView is.
            this.defaultPoster = ContextCompat.getDrawable(DownloadGameActivity.getActivityContext(DownloadGameActivity.this), R.mipmap.ic_gamefile);
            this.inflater = LayoutInflater.from(context);
        }

        private void onDeleteClick(int position, View view) {
            DownloadGameActivity.getItemListener(DownloadGameActivity.this).onDeleteRequest(position);
        }

        private void onPlayClick(int position, View view) {
            DownloadGameActivity.getItemListener(DownloadGameActivity.this).onPlayRequest(position);
        }

        public GameRecord getItem(int position) {
            return this.items.get(position);
        }

        /**
         * Copies the given records into the adapter's own list rather than keeping the caller's
         * list, then rebinds every row so the positions captured by the click lambdas match the
         * new contents.
         */
        public void setItems(List<GameRecord> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            GameItemViewHolder itemViewHolder = (GameItemViewHolder) holder;
            GameRecord game = getItem(position);
            LogUtil.i("DownloadGameActivity", game.toString());
            // A record with a poster URL loads it through Glide with the default icon shown
            // meanwhile; otherwise the icon is set directly so a recycled row does not keep
            // another game's poster.
            if (!TextUtils.isEmpty(game.posterUrl)) {
                Glide.with(DownloadGameActivity.getActivityContext(DownloadGameActivity.this)).load(game.posterUrl).placeholder(this.defaultPoster).into(itemViewHolder.poster);
            } else {
                itemViewHolder.poster.setImageDrawable(this.defaultPoster);
            }
            itemViewHolder.nameText.setText(game.name);
            itemViewHolder.sizeText.setText(game.sizeText);
            itemViewHolder.locationText.setText(DownloadGameActivity.this.getString(R.string.sdcard_storage) + " > ");
            // A null queueTime would make format throw, so every listed record needs one; the
            // reset path in onDeleteRequest always sets a fresh one.
            itemViewHolder.timeText.setText(DownloadGameActivity.getDateFormat().format(game.queueTime));
            // The lambdas capture the position at bind time, which stays correct because setItems
            // rebinds all rows whenever the list changes.
            itemViewHolder.deleteButton.setOnClickListener(view -> onDeleteClick(position, view));
            itemViewHolder.playButton.setOnClickListener(view -> onPlayClick(position, view));
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row layout params from the
            // RecyclerView while leaving the actual attaching to it.
            View view = this.inflater.inflate(R.layout.layout_downloaded_game_item, parent, false);
            return new GameItemViewHolder(view);
        }
    }

    /**
     * Receives row positions from the adapter; the activity's itemListener field is the
     * implementation the adapter calls.
     */
    public interface DownloadItemListener {
        void onDeleteRequest(int position);

        void onPlayRequest(int position);
    }

    /**
     * Needs mTitle, mRecycleView and context in place, so onCreate calls it after binding views
     * and setting context; the 12 dp gap is converted to pixels for the current screen density.
     */
    public void setupRecyclerView() {
        this.mTitle.setText(R.string.appupdate_donedownload_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.mRecycleView.setLayoutManager(layoutManager);
        this.mRecycleView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dpToPx(this, 12.0f)));
        this.adapter = new DownloadGameAdapter(this.context);
        this.mRecycleView.setAdapter(this.adapter);
    }

    public void refreshDownloads() {
        loadDownloadedGames();
    }

    public final void loadDownloadedGames() {
        // The overlay shows at once, and the records are then read and totalled off the UI thread.
        // All view updates happen in the posted runnable, and the overlay is hidden only after the
        // adapter has the new list.
        this.mProgressBar.setVisibility(View.VISIBLE);
        new Thread() {
            private void showDownloadsData(List<GameRecord> downloads, String totalGameFileSize) {
                // The header is the record count followed by a label and, after a tab, the
                // formatted total size.
                DownloadGameActivity.this.downloadedInfo.setText(downloads.size() + "个游戏\t" + totalGameFileSize);
                DownloadGameActivity.getAdapter(DownloadGameActivity.this).setItems(downloads);
                LogUtil.d("DownloadGameActivity", "mGridAdapter.size:" + DownloadGameActivity.getAdapter(DownloadGameActivity.this).getItemCount());
                DownloadGameActivity.this.mProgressBar.setVisibility(View.GONE);
            }

            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                super.run();
                DownloadDatabase instance = DownloadDatabase.getInstance(DownloadGameActivity.getActivityContext(DownloadGameActivity.this));
                final List<GameRecord> dataDownloaded = instance.getDownloadedList();
                LogUtil.d("DownloadGameActivity", "dataDownloaded.size:" + dataDownloaded.size());
                long downloaded = 0;
                for (GameRecord download : dataDownloaded) {
                    // Sizes are added into a long running total; records of 100 and 250 give 350
                    // before formatSize turns it into text.
                    downloaded += download.size;
                }
                final String downloadedText = CommonUtils.formatSize(downloaded);
                DownloadGameActivity.this.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        showDownloadsData(dataDownloaded, downloadedText);
                    }
                });
            }
        }.start();
    }

    /**
     * Shows the overlay now and schedules hideProgress after delaySeconds converted to
     * milliseconds, so 0.8 gives an 800 ms delay.
     */
    public final void showProgressAfter(final float delaySeconds) {
        this.mProgressBar.setVisibility(View.VISIBLE);
        this.mProgressBar.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DownloadGameActivity.this.hideProgress();
            }
        }, (long) (delaySeconds * 1000.0f));
    }

    private void hideProgress() {
        this.mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Set to the activity itself in onCreate; the adapter and the database lookup read it through
     * getActivityContext.
     */
    public Context context;
    /**
     * Stays null until setupRecyclerView, and the listener and loader reach it through getAdapter.
     */
    public DownloadGameAdapter adapter = null;
    public DownloadItemListener itemListener = new DownloadItemListener() {
        @Override
        public void onDeleteRequest(int position) {
            // Without storage permission the request is dropped and the user sees nothing.
            if (!CommonUtils.hasStoragePermission()) {
                return;
            }
            GameRecord game = DownloadGameActivity.getAdapter(DownloadGameActivity.this).getItem(position);
            // A record with no file path has nothing to delete, so it is only reset: state 0, a
            // fresh queue time, a database update and a reload, with the overlay shown for 0.8 s
            // meanwhile.
            if (TextUtils.isEmpty(game.filePath)) {
                DownloadGameActivity.delayProgressShow(DownloadGameActivity.this, 0.8f);
                game.state = 0;
                game.queueTime = new Date();
                DownloadDatabase.getInstance().update(game);
                DownloadGameActivity.reloadDownloads(DownloadGameActivity.this);
                return;
            }
            String info = game.getDisplayName() + "\n";
            // The message lists the name, then the .idx and .tmp paths with the root path cut out;
            // for example root /r and filePath /r/g/x give /g/x.idx and /g/x.tmp.
            String info2 = (info + "├─ " + game.filePath.replace(MyApp.getRootPath(), "") + ".idx\n") + "├─ " + game.filePath.replace(MyApp.getRootPath(), "") + ".tmp\n";
            new CommonDialog(DownloadGameActivity.this).setListener(choice -> {
                // Only choice 1 from the dialog deletes; any other choice leaves the record and
                // file untouched.
                if (choice == 1) deleteItem(game);
            }).withTitleAndButtons(DownloadGameActivity.this.getString(R.string.sure_delete_download), info2, new String[]{DownloadGameActivity.this.getString(R.string.DeleteDialog_YesDeleteNow)});
        }

        private void deleteItem(GameRecord game) {
            // Visibility 0 is View.VISIBLE; the overlay stays up until the reload below finishes
            // and hides it.
            DownloadGameActivity.setActivityProgressVisibility(DownloadGameActivity.this, 0);
            DamonFileFactory.deleteFile(game.filePath);
            game.state = 0;
            // Clearing the path means a later delete request on this record takes the reset branch
            // instead of opening the dialog.
            game.filePath = "";
            DownloadDatabase.getInstance().update(game);
            DownloadGameActivity.reloadDownloads(DownloadGameActivity.this);
        }

        @Override
        public void onPlayRequest(int position) {
            // The request is dropped when ClickUtil.isFastDoubleClick returns true, and again when
            // storage permission is missing.
            if (ClickUtil.isFastDoubleClick(View.NO_ID)) {
                return;
            }
            if (!CommonUtils.hasStoragePermission()) {
                return;
            }
            GameRecord game = DownloadGameActivity.getAdapter(DownloadGameActivity.this).getItem(position);
            // The game starts through the MainActivity held by the application object; if none is
            // held, the tap does nothing.
            MainActivity activity = ((MyApp) getApplicationContext()).mainActivity;
            if (activity != null) {
                activity.startGame(game.filePath, 1, null);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound and context is set before setupRecyclerView uses them, and the first
        // load starts only after the adapter exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_game);
        ButterKnife.bind(this);
        this.context = this;
        setupRecyclerView();
        refreshDownloads();
    }

    /**
     * This and the static helpers below only return a field or call a method of the given
     * activity; the inner adapter, listener and loader go through them.
     */
    public static Context getActivityContext(DownloadGameActivity activity) {
        return activity.context;
    }

    public static DownloadItemListener getItemListener(DownloadGameActivity activity) {
        return activity.itemListener;
    }

    public static DownloadGameAdapter getAdapter(DownloadGameActivity activity) {
        return activity.adapter;
    }

    public static void delayProgressShow(DownloadGameActivity activity, float delaySeconds) {
        activity.showProgressAfter(delaySeconds);
    }

    public static void setActivityProgressVisibility(DownloadGameActivity activity, int visibility) {
        activity.setProgressVisibility(visibility);
    }

    public static SimpleDateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    public static void reloadDownloads(DownloadGameActivity activity) {
        activity.loadDownloadedGames();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public final void setProgressVisibility(int visibility) {
        this.mProgressBar.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        // Reloads each time the screen returns to the foreground so that changes made elsewhere
        // show up; on first start this runs a second load right after the one from onCreate.
        super.onResume();
        loadDownloadedGames();
    }
}
