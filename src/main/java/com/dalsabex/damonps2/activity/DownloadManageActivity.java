/*
 * Lists the games whose download is paused, waiting or running, lets the user pause, resume or
 * delete each one, and turns progress reports into row and summary updates. reloadList reads every
 * record from DownloadDatabase on a worker thread, keeps the paused, waiting and downloading ones,
 * and gives them to DownloadAdapter on the UI thread, which then calls refreshSummary.
 * updateDownloadProgress points MyApp.currentGame at the reported record, rewrites its text fields
 * and redraws its row through onItemUpdate. A completed report schedules onItemCompleted, which
 * checks the file and posts WHAT_AUTO_NEXT so that onItemAutoNext starts the head of the waiting
 * list. MyApp.currentGame, MyApp.downloadStatus.downloading, the adapter's waitingList and
 * pendingDeleteId are shared across these paths, and initViews must build the adapter before
 * initStrings triggers the first reloadList.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.dalsabex.alib.uiUtil.progressbar.NumberProgressBar;
import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.model.DownloadDatabase;
import com.dalsabex.damonps2.model.DownloadSettings;
import com.dalsabex.damonps2.utils.DownloadHelper;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ClickUtil;
import unnamed.CommonUtil;
import unnamed.CommonDialog;
import unnamed.DamonFile;
import unnamed.DensityUtil;
import unnamed.GameInfo;
import unnamed.GameInfoRepository;
import unnamed.GameRecord;
import unnamed.LogUtil;
import unnamed.DownloadState;
import unnamed.RemoteConfigManager;
import unnamed.SpacingItemDecoration;
import unnamed.StorageUtil;
import unnamed.ToastUtil;

public class DownloadManageActivity extends BaseActivity {
    private final static String TAG = "DownloadManageActivity";
    @BindView(R.id.titlebar_title_tv)
    TextView mTitle;
    @BindView(R.id.titlebar_menu_tv)
    TextView mMenu;
    /**
     * Created in onCreate and used to start downloads, order the visible list and report failed
     * downloads.
     */
    public DownloadHelper downloadHelper;
    @BindView(R.id.download_info)
    TextView downloadInfo;
    @BindView(R.id.download_total_speed_tv)
    TextView totalSpeed;
    @BindView(R.id.download_left_time_tv)
    TextView totalLeftTime;
    @BindView(R.id.download_recyclerview)
    RecyclerView mRecycleView;
    @BindView(R.id.progressbar_layout)
    FrameLayout mProgressBar;
    /**
     * Set to the activity itself in onCreate, so it carries the activity's lifetime rather than
     * the application's.
     */
    public Context appContext;
    public DownloadAdapter adapter = null;
    /**
     * Read once in onCreate before the first load; while it is false, reloadList returns without
     * loading, so the list stays empty.
     */
    public boolean storageReady = false;

    /**
     * Message codes for uiHandler, each dispatched to one method in handleMessage; delayed sends
     * of these codes let a row redraw finish before the next step runs.
     */
    private static final int WHAT_REFRESH_LIST = 33;
    private static final int WHAT_AUTO_NEXT = 32;
    private static final int WHAT_ITEM_COMPLETED = 25;
    private static final int WHAT_AUTO_DOWNLOAD_DIALOG = 23;

    // 下载状态
    private static final int STATE_TODO = 0;
    /**
     * Values stored in GameRecord.state; reloadList shows only paused, waiting and downloading
     * records, so setting a record to STATE_TODO or STATE_FINISHED removes it from the list on the
     * next reload.
     */
    private static final int STATE_FINISHED = 1;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_WAITING = 4;
    private static final int STATE_DOWNLOADING = 5;
    /**
     * Built with the looper of the constructing thread, which for an activity is the main thread,
     * so every handled message touches views and the adapter on the UI thread.
     */
    public Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == WHAT_REFRESH_LIST) {
                reloadList();
            } else if (what == WHAT_AUTO_NEXT) {
                onItemAutoNext();
            } else if (what == WHAT_ITEM_COMPLETED) {
                onItemCompleted();
            } else if (what == WHAT_AUTO_DOWNLOAD_DIALOG) {
                showDialogAutoDownload();
            }
        }
    };
    public String downloadCompletedText;
    public String startDownloadText;
    public String pausedText;
    public String clickToDownloadText;
    public String queuedText;
    public String waitingText;
    public String preparingPauseText;
    public String networkIssueText;
    /**
     * Holds the resId of a downloading game the user asked to delete; when a PAUSED report arrives
     * for that id, updateDownloadProgress removes its files and sets this back to null.
     */
    public String pendingDeleteId;
    /**
     * Receives the delete and pause button clicks of DownloadAdapter rows, given as the adapter
     * position that was bound to the row.
     */
    public DownloadItemListener itemListener = new DownloadItemListener() {
        @Override
        public void onItemDelete(final int position) {
            // Without storage permission the click is ignored with no message.
            if (!CommonUtil.hasStoragePermission()) {
                return;
            }
            final GameRecord item = adapter.getItem(position);
            // A running download cannot be deleted from here; the user gets a warning and has to
            // pause it first.
            if(item.state == STATE_DOWNLOADING){
                ToastUtil.warning(appContext, getString(R.string.delete_before_download)).show();
                return;
            }
            // An empty file path means nothing is on disk, so the record is only reset to
            // STATE_TODO, and the reload then drops it from the list.
            if (TextUtils.isEmpty(item.filePath)) {
                showProgressDelayed(0.8f);
                item.state = STATE_TODO;//设置状态为待下载
                item.queueTime = new Date();//设置时间
                DownloadDatabase.getInstance().update(item);
                reloadList();
            } else {
                // 确认窗口 , message : 通常显示:游戏名、文件路径
                String message = item.getDisplayName() + "\n";
                // Both lines show the same path relative to the app root, once with the .idx
                // suffix and once with the .tmp suffix, which are the two files deleteItem
                // removes.
                String idxFile = item.filePath.replace(MyApp.getRootPath(), "");
                message += "├─ " + idxFile + ".idx\n";
                String downloadFile = item.filePath.replace(MyApp.getRootPath(), "");
                message += "├─ " + downloadFile + ".tmp\n";

                // show alert dialog
                new CommonDialog(DownloadManageActivity.this).setListener(choice -> {
                    // Choice 1 is the single confirm button given in the button array; any other
                    // choice leaves the record as it is.
                    if (choice == 1) deleteItem(item);
                }).withTitleAndButtons(getString(R.string.sure_delete_download), message, new String[]{getString(R.string.DeleteDialog_YesDeleteNow)});
            }
        }

        // For a running download this only records pendingDeleteId and asks for a pause, and the
        // files are removed later when the PAUSED report for that id arrives; for any other state
        // the .idx and .tmp files go at once, the record returns to STATE_TODO and its file path
        // is cleared.
        private void deleteItem(GameRecord item){
            // The spinner is hidden right away in the downloading branch and by the showList step
            // of reloadList in the other branch.
            setProgressVisibility(View.VISIBLE);
            if(item.state == STATE_DOWNLOADING){
                pendingDeleteId = item.resId;
                pauseDownload(item);
                setProgressVisibility(View.GONE);
            }else{
                // 正常删除逻辑
                item.state = STATE_TODO;
                DownloadDatabase.getInstance(appContext).update(item);//更新数据库
                // 删除索引文件
                File idxFile = new File(item.filePath + ".idx");
                if (idxFile.exists()) idxFile.delete();
                // 删除下载缓存文件
                File dldFile = new File(item.filePath + ".tmp");
                if (dldFile.exists()) dldFile.delete();

                // 强行置位,以保证删除后重新加入下载队列,能重新下载
                item.state = STATE_TODO;
                item.queueTime = new Date();
                // With the path cleared, a later delete of this record takes the no-file branch of
                // onItemDelete.
                item.filePath = "";
                DownloadDatabase.getInstance().update(item);
                reloadList();
            }
        }

        // Waiting items are taken out of the queue, running items are paused, and paused items
        // start at once or join the queue when another download is running; items in any other
        // state are ignored apart from the spinner.
        @Override
        public void onItemToggle(final int position) {
            // Rapid repeated clicks are dropped, so a double tap cannot pause and resume in one
            // gesture.
            if (ClickUtil.isFastDoubleClick(View.NO_ID)) return;
            if (!CommonUtil.hasStoragePermission()) return;
            final GameRecord item = adapter.getItem(position);
            if (item.state == STATE_WAITING) {
                showProgressDelayed(0.8f);
                // 判断是否已下载了部分文件
                if (item.percent > 0) {
                    item.state = STATE_PAUSED;//设置状态为暂停下载
                } else {
                    item.state = STATE_TODO;//设置状态为待下载
                    item.filePath = "";
                }
                item.retryCount++;//重连次数
                item.queueTime = new Date(); //加入队列的时间=现在
                DownloadDatabase.getInstance(appContext).update(item);//更新数据库
                reloadList();
            } else {
                setProgressVisibility(View.VISIBLE);
                if(item.state == STATE_DOWNLOADING){
                    pauseDownload(item);
                }else if (item.state == STATE_PAUSED) {
                    // The global flag allows only one active download; while it is set, the paused
                    // item becomes STATE_WAITING and is started later by onItemAutoNext.
                    if (MyApp.downloadStatus.downloading) {
                        item.state = STATE_WAITING;
                        item.queueTime = new Date(); //加入队列的时间=现在
                        DownloadDatabase.getInstance(appContext).update(item);//更新数据库
                        reloadList();
                    } else {
                        // Starting directly also fills the waiting list with the other unfinished
                        // games when multi-download mode is on.
                        queueDownload(item);
                        showProgressDelayed(0.8f);
                    }
                }
            }
        }
    };

    public DecimalFormat percentFormat = new DecimalFormat("###.00");
    /**
     * Last percent applied for a DOWNLOADING report; a report with the same percent is skipped, so
     * repeated identical reports cause no row redraw. It is shared across games.
     */
    public float lastPercent = 0;

    /**
     * Only the back icon is bound; it closes the activity.
     */
    @OnClick(R.id.titlebar_back_ic)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_ic:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The title-bar menu text opens DownloadGameActivity.
     */
    private void onMenuClick(View v) {
        ActivityLauncher.start(this, DownloadGameActivity.class);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manage);
        // Views must be bound before initViews and initStrings touch them, and storageReady must
        // be read before initStrings calls reloadList.
        ButterKnife.bind(this);
        appContext = this;
        downloadHelper = new DownloadHelper();
        storageReady = CommonUtil.hasStoragePermission();
        initViews();
        initStrings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the header totals each time the screen returns, using whatever items the
        // adapter holds.
        refreshSummary();
    }

    /**
     * 判断是否有足够空间下载{@code item}
     *
     * @param item 要下载的游戏
     * @return {@code true}如果有足够空间，否则返回{@code false}
     */
    public final boolean canDownload(GameRecord item) {
        // Wraps the single game in a list so that the same rule, including the queued games and
        // the low-space dialog, applies to one item.
        List<GameRecord> list = new ArrayList<>();
        list.add(item);
        boolean ok = hasEnoughSpace(list);
        return ok;
    }

    /**
     * Needed space is the size of every unfinished, non-folder item passed in, plus every game
     * already in the waiting list. For example, with 1 GB free, a 2 GB item and 0.5 GB queued, 2.5
     * GB is needed, so this returns false. The amount given to the low-space dialog is the
     * needed space minus the free space.
     */
    public final boolean hasEnoughSpace(List<GameRecord> item) {
        long totalSize = 0;
        long waitingSize = 0;
        try {
            // 计算存在的游戏重新下载所需的磁盘空间
            if (item != null && item.size() > 0) {
                for (GameRecord bc : item) {
                    // A finished game needs no more space, so it adds nothing.
                    if (bc.state == STATE_FINISHED)
                        continue;
                    // Folder records are skipped and add nothing to the needed space.
                    if ("TYPE_FOLDER".equals(bc.type)) {
                        continue;
                    }
                    try {
                        totalSize += bc.size;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 计算排队游戏占用的磁盘空间
            if (!adapter.getWaitingList().isEmpty()) {
                for (GameRecord bc : adapter.getWaitingList()) {
                    try {
                        waitingSize += bc.size;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The low-space dialog is shown only on the false path; a true result shows nothing.
        long freespace = StorageUtil.getFreeSpace();
        long needSpace = totalSize + waitingSize;
        if (freespace < needSpace) {
            long needDeleteSpace = needSpace - freespace;
            try {
                // 检查容量是否过少，弹出警告
                CommonUtil.showLowSpaceDialog(this, needDeleteSpace);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Caches the state texts used by updateDownloadProgress and the row binding, then loads the
     * list, so the texts are set before any row is drawn.
     */
    public void initStrings() {
        startDownloadText = getString(R.string.sync_start_download);
        downloadCompletedText = getString(R.string.sync_download_completed);
        pausedText = getString(R.string.sync_download_state_paused);
        waitingText = getString(R.string.sync_download_state_waiting);
        queuedText = getString(R.string.sync_download_state_queue);
        preparingPauseText = getString(R.string.sync_download_preparing_pause);
        networkIssueText = getString(R.string.sync_download_netissue);
        clickToDownloadText = getString(R.string.sync_start_click_download);
        timeLeftText = getString(R.string.download_game_time_left);
        // 加载表格
        reloadList();
    }


    public void initViews(){
        mTitle.setText(R.string.download_manage);
        mMenu.setText(R.string.appupdate_donedownload_title);
        mMenu.setOnClickListener(this::onMenuClick);
        // The header time-left view is hidden for good; time left is shown per row instead.
        totalLeftTime.setVisibility(View.GONE);

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(llManager);
        mRecycleView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dp2px(this, 12.0F)));
        // Created here rather than in the field initializer because its constructor reads
        // appContext, which onCreate sets just before.
        adapter = new DownloadAdapter(appContext);
        mRecycleView.setAdapter(adapter);
    }

    /**
     * 自动下载下一款等待游戏
     */
    public final void onItemAutoNext() {
        LogUtil.d(TAG, "onItemAutoNext");

        if (adapter.getWaitingList().size() == 0) {
            adapter.loadWaitingList();
            if (adapter.getWaitingList().size() == 0) {
                LogUtil.d("callBack", "排队游戏自动下载 : waitingList.size():" + adapter.getWaitingList().size());
                return;
            }
        }
        GameRecord bc = adapter.getWaitingList().get(0);
        if (bc != null) { // 取出加入队列首位的游戏
            String rid = bc.resId;
            // The entry leaves the queue before the space check, so a game that fails the check is
            // not tried again until the queue is reloaded.
            adapter.getWaitingList().remove(0);
            GameRecord game = adapter.findGameById(rid);
            if (!canDownload(game)) { // 如果不能下载,更改状态直接保存
                LogUtil.d("callBack", "排队游戏自动下载 : 流量不足");
                game.state = STATE_PAUSED;
                DownloadDatabase.getInstance(appContext).update(game);//更新数据库
                return;
            }
            LogUtil.d("callBack", "排队游戏自动下载 : " + game);
            downloadHelper.startDownload(bc);
        } else {
            LogUtil.d("callBack", "排队游戏自动下载 : waitSyncGame is null");
        }
    }

    /**
     * Shows the spinner, runs the database query on a new thread, and moves the filtered, sorted
     * result back to the UI thread, where showList hides the spinner.
     */
    public final void reloadList(){
        if (!storageReady) return;
        // 默认先显示转圈
        mProgressBar.setVisibility(View.VISIBLE);
        // 耗时任务先载入内存
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<GameRecord> dataPath = DownloadDatabase.getInstance(appContext).queryAll();
                LogUtil.i(TAG, "dataPath.size:" + dataPath.size());
                List<GameRecord> n = new ArrayList<GameRecord>();
                for (GameRecord record : dataPath) {
                    // Only paused, downloading and waiting records are shown; to-do and finished
                    // records are left out.
                    if (record.state == STATE_PAUSED ||
                            record.state == STATE_DOWNLOADING ||
                            record.state == STATE_WAITING) {
                        n.add(record);
                    }
                }
                // The order shown in the list comes from downloadHelper.sortList.
                downloadHelper.sortList(0, n);
                // 回到主线程加载数据
                runOnUiThread(() -> {showList(n);});
            }

            // Runs on the UI thread; replacing the items and then calling refreshSummary keeps the
            // header in step with the new list.
            private void showList(final List<GameRecord> newWaitingList){
                adapter.setItems(newWaitingList);
                LogUtil.i(TAG, "mGridAdapter.size:" + adapter.getItemCount());
                refreshSummary();
                mProgressBar.setVisibility(View.GONE);
            }

        }.start();
    }

    /**
     * Starts the given game and refreshes the list after 800 ms. Unless single-download mode is
     * set, every other unfinished record from the database that is not already queued is appended
     * to the waiting list for onItemAutoNext.
     */
    public void queueDownload(GameRecord item){
        if (item == null) return;

        LogUtil.d(TAG, startDownloadText + item.name);
        downloadHelper.startDownload(item);
        uiHandler.sendEmptyMessageDelayed(WHAT_REFRESH_LIST, 800);

        // 把其余待下载的游戏加入排队
        if (!DownloadSettings.getInstance(this).isSingleDownload()) {
            List<GameRecord> waitingList = DownloadDatabase.getInstance(appContext).queryUnfinished();
            if(waitingList != null && waitingList.size() > 0){
                for (GameRecord t : waitingList) {
                    // Duplicates are skipped through GameRecord.equals, and the game just started
                    // is never queued behind itself.
                    if (!item.equals(t) && !adapter.getWaitingList().contains(t)) {
                        adapter.addToWaitingList(t);
                    }
                }
                uiHandler.sendEmptyMessageDelayed(WHAT_REFRESH_LIST, 800);
            }
        }
    }

    /**
     * Writes "count games done/total" to the header and the current speed or the paused text. The
     * running game's done part comes from MyApp.currentGame, and every other item adds percent/100
     * × size; for example, a current game of 1000 bytes at 50 percent plus a paused 2000 byte item
     * at 25 percent gives 500 + 500 = 1000 done of 3000.
     */
    public final void refreshSummary(){
        long start = System.currentTimeMillis();
        // With no items, the header shows "0" and the games label, and the speed text is cleared.
        if(adapter.getItemCount() == 0){
            downloadInfo.setText(String.format("%d %s", adapter.getItemCount(), getString(R.string.tabname_games)));
            totalSpeed.setText("");
            return;
        }

        long totalCompleteSize = 0;
        long totalSize = 0;
        if(MyApp.currentGame != null){
            totalCompleteSize = (long)(MyApp.currentGame.size * MyApp.currentGame.percent / 100);
        }
        for (GameRecord im: adapter.getItems()) {
            totalSize += im.size;
            if(im.state != STATE_DOWNLOADING){
                totalCompleteSize += (long)(im.percent / 100 * im.size);
            }
        }
        if(MyApp.currentGame != null && !TextUtils.isEmpty(MyApp.currentGame.progressInfo)){
            // progressInfo is built as "speed completed" in updateDownloadProgress, so its first
            // space-separated token is the speed.
            totalSpeed.setText(MyApp.currentGame.progressInfo.split(" ")[0]);
        }else{
            // With no progress text, the paused label is shown only when no download is running;
            // otherwise the field is left blank.
            totalSpeed.setText(!MyApp.downloadStatus.downloading ? pausedText : "");
        }
        downloadInfo.setText(String.format("%d %s %s/%s",
                adapter.getItemCount(),
                getString(R.string.tabname_games),
                CommonUtil.formatSize(totalCompleteSize),
                CommonUtil.formatSize(totalSize)));
        long now = System.currentTimeMillis();
        LogUtil.i(TAG, "setUpDownloadInfo Spend Time(ms): " + (now-start));
    }

    /**
     * Runs from WHAT_ITEM_COMPLETED, 800 ms after a COMPLETED report. It checks the file, notifies
     * the user, saves the record and moves on to the next queued game or to a list refresh.
     */
    public final void onItemCompleted(){
        LogUtil.d(TAG, "onItemCompleted");
        LogUtil.d("callBack", "onItemCompleted()  waitingList.size() : " + adapter.getWaitingList().size());

        // With no current game there is nothing to check, so this only clears the running flag and
        // moves the queue on.
        if(MyApp.currentGame == null){
            MyApp.downloadStatus.downloading = false;
            if(adapter.getWaitingList().size() > 0){
                LogUtil.d("callBack", "onItemCompleted() WHAT_AUTO_NEXT ");
                uiHandler.sendEmptyMessage(WHAT_AUTO_NEXT);
            }else{
                LogUtil.d("callBack", "onItemCompleted() WHAT_REFRESH_LIST ");
                uiHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
            }
            return;
        }

        if(MyApp.currentGame.filePath == null){
            // Builds the path when the record does not have one yet, since the check below needs
            // it.
            MyApp.currentGame.initFilePath();
        }

        DamonFile rom = new DamonFile(MyApp.currentGame.filePath);
        String testInfo = "";
        // The download counts as good only if the file exists and its length equals the expected
        // size exactly. Any mismatch is reported as a failure, and the game goes back to the list
        // as paused so it can be downloaded again.
        if((rom.exists() && rom.length() == MyApp.currentGame.size) == true){
            testInfo = MyApp.currentGame.name + " " + getString(R.string.sync_download_completed);
        }else{
            MyApp.currentGame.state = STATE_PAUSED;
            // The failure text names BIOS or ROM from the record type.
            testInfo = MyApp.currentGame.name + " " + (("EnterBIOS".equals(MyApp.currentGame.type) ? "BIOS " : "ROM ") + getString(R.string.download_fail));
            // The failure report is sent only when the remote switch equals 1.
            if(RemoteConfigManager.getFailReportSwitch() == 1){
                downloadHelper.reportFailure(this, testInfo, MyApp.currentGame);
            }
        }
        CommonUtil.showNotification(testInfo);

        if("EnterBIOS".equals(MyApp.currentGame.type)){
            // For a BIOS download, the serial found for the file, if any, is stored as the
            // record's gameCode before saving.
            GameInfo info = GameInfoRepository.getInstance().find(rom);
            if(info != null){
                MyApp.currentGame.gameCode = info.serial;
            }

            // A good BIOS file is installed right away only in multi-download mode.
            if(MyApp.currentGame.state == STATE_FINISHED && !DownloadSettings.getInstance(appContext).isSingleDownload()){
                CommonUtil.installBios(rom.getPath());
            }
        }

        // Saved after the state and gameCode changes, so a failed check is persisted as paused and
        // shows up again on reload.
        DownloadDatabase.getInstance(appContext).update(MyApp.currentGame);//更新数据库

        // Cleared before the next start, so that onItemToggle does not treat a resumed item as
        // queued behind a finished download.
        MyApp.downloadStatus.downloading = false;
        if(adapter.getWaitingList().size() > 0){
            LogUtil.d("callBack", "onItemCompleted() WHAT_AUTO_NEXT ");
            uiHandler.sendEmptyMessage(WHAT_AUTO_NEXT);
        }else{
            LogUtil.d("callBack", "onItemCompleted() WHAT_REFRESH_LIST ");
            uiHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
        }
        reloadList();
    }

    /**
     * Finds the row of MyApp.currentGame by equality in the displayed items. For DOWNLOADING it
     * sends a three-part payload so that only the progress views are redrawn; any other state
     * rebinds the whole row. The header is refreshed in both cases.
     */
    public final void onItemUpdate(int type){
        LogUtil.d(TAG, "onItemUpdate:" + MyApp.currentGame + " " + MyApp.currentGame.percent);
        if (adapter != null) {
            // 单独更新对应项
            int index = adapter.getItems().indexOf(MyApp.currentGame);
            if(type == DownloadState.DOWNLOADING){
                List<Object> payload = new ArrayList<>();
                // The order of text, percent and time left must match the order in which the
                // payload bind reads them.
                payload.add(MyApp.currentGame.progressInfo + " / " + MyApp.currentGame.sizeText);
                payload.add(MyApp.currentGame.percent);
                payload.add(MyApp.currentGame.timeLeft);
                adapter.notifyItemChanged(index,payload);
            }else{
                adapter.notifyItemChanged(index);
            }
        }else{
            LogUtil.e("onItemUpdate", "mGridAdapter is null");
        }

        refreshSummary();
    }

    /**
     * Only logs; nothing is shown.
     */
    public final void showDialogAutoDownload(){
        LogUtil.d(TAG, "showDialogAutoDownload");
    }

    /**
     * Shows the spinner and hides it after second × 1000 ms, for example 0.8 gives 800 ms.
     */
    public final void showProgressDelayed(float second){
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.postDelayed(() ->{hideProgressBar();}, (long)(second * 1000L));
    }

    private void hideProgressBar(){
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * With a null argument this falls back to MyApp.currentGame and returns when both are null.
     * The record and the running flag are set locally before the download manager is told to
     * pause, and the PAUSED report later finishes the pause.
     */
    public final void pauseDownload(GameRecord i) {
        LogUtil.d("DownloadManage", "暂停下载 -> " + i);
        if(i == null){
            if(MyApp.currentGame == null){
                return;
            }
            i = MyApp.currentGame;
        }
        LogUtil.d(TAG, getString(R.string.sync_pause_download) + i.name);
        i.state = STATE_PAUSED;
        MyApp.downloadStatus.downloading = false;

        ((MyApp) this.getApplication()).downloadManager.setState(i, STATE_PAUSED);
    }

    /**
     * Receives one progress report for a resource id. It first makes MyApp.currentGame the
     * matching record, from the displayed items or the database, then stores the percent and
     * updates the text fields according to the reported state. Any exception is printed and the
     * report is dropped.
     */
    public void updateDownloadProgress(String rid,
                                       int state,
                                       float pertent,
                                       String speed) {
        LogUtil.d("DownloadProgressDispatcher", "updateDownloadProgress -> resId : " + rid + ", state : " + state + ", speed : " + speed + ", percent : " + pertent);
        try {
            // A report for another id switches the current game; if no record is found for that
            // id, the report is dropped.
            if (MyApp.currentGame != null && !MyApp.currentGame.resId.equals(rid)) {
                MyApp.currentGame = adapter.findGameById(rid);
                if (MyApp.currentGame == null) return;
                MyApp.currentGame.pausing = false;
            }
            // With no current game, the displayed items are searched by id; when none matches,
            // currentGame stays null and the dereference below is caught by the outer handler.
            if (MyApp.currentGame == null) {
                List<GameRecord> waitingList = adapter.getItems();
                if (waitingList.isEmpty()) {
                    return;
                }
                for (GameRecord item : waitingList) {
                    if (rid.equals(item.resId)) {
                        MyApp.currentGame = item;
                        MyApp.currentGame.pausing = false;
                        break;
                    }
                }
            }
            String speedText = "";
            String completeText = "";
            // When the speed string contains the marker "quotaFlash", the speed and completed-size
            // texts stay empty.
            if (!speed.contains("quotaFlash")) {
                speedText = CommonUtil.formatSpeed(speed);
                // For example, a size of 2,000,000,000 at 40 percent gives 800,000,000 bytes,
                // which is then formatted.
                completeText = CommonUtil.formatSize((long)(MyApp.currentGame.size * pertent / 100));
            }
            if(totalSpeed != null){
                totalSpeed.setText(speedText);
            }
            // Stored for every state, including the reports skipped below.
            MyApp.currentGame.percent = pertent;

            if (state == DownloadState.DOWNLOADING) {
                // 正在暂停中的任务不再更新进度
                if(MyApp.currentGame.pausing) return;
                if(lastPercent == pertent){
                    return;
                }
                lastPercent = pertent;

                MyApp.currentGame.state = STATE_DOWNLOADING;
                // The first token is the speed that refreshSummary reads back out.
                MyApp.currentGame.progressInfo = String.format("%s %s", speedText, completeText);
                MyApp.currentGame.percentText = String.format("%.2f", pertent);
                String leftTime = timeLeftText;
                if(TextUtils.isEmpty(speed)){
                    leftTime = leftTime + "--";
                }else{
                    // Remaining seconds are the bytes still missing divided by the speed in bytes
                    // per second. For example, a size of 2,000,000,000 at 40 percent with speed
                    // "5000000" gives 20,000,000 × 60 / 5,000,000 = 240 s. A non-numeric speed
                    // shows "--" as the time left. A speed of "0"
                    // gives Infinity, which the int cast turns into Integer.MAX_VALUE.
                    try {
                        leftTime = leftTime + CommonUtil.formatTime((int)((MyApp.currentGame.size/100) * (100 - pertent)/Float.valueOf(speed)));
                    } catch (NumberFormatException e) {
                        leftTime = leftTime + "--";
                    }
                }
                MyApp.currentGame.timeLeft = leftTime;
                onItemUpdate(state);
            } else if (state == DownloadState.COMPLETED) {
                // Marks the game finished and shows a success toast, then waits 800 ms before
                // onItemCompleted runs, so the row redraw happens first.
                MyApp.currentGame.progressInfo = String.format("%s %s", downloadCompletedText, completeText);
                MyApp.currentGame.state = STATE_FINISHED;
                MyApp.currentGame.percentText = String.format("%.2f", pertent);
                MyApp.currentGame.queueTime = new Date();
                MyApp.currentGame.timeLeft = "";
                onItemUpdate(state);
                LogUtil.d("callBack", "state == AppSettings.RESULT_TYPE_DOWNLOAD_SUCCESS");
                ToastUtil.success(appContext, "" + MyApp.currentGame.getDisplayName()).show();
                // 延迟发消息
                uiHandler.sendEmptyMessageDelayed(WHAT_ITEM_COMPLETED, 800);
            } else if (state == DownloadState.PAUSING) {
                // The record stays STATE_DOWNLOADING while the pause is in progress, and the
                // pausing flag blocks further progress updates.
                MyApp.currentGame.state = STATE_DOWNLOADING;
                MyApp.currentGame.pausing = true;
                MyApp.currentGame.progressInfo = String.format("%s %s", preparingPauseText, completeText);
                MyApp.currentGame.percentText = String.format("%.2f", pertent);
                MyApp.currentGame.queueTime = new Date();
                MyApp.currentGame.timeLeft = "";
                onItemUpdate(state);
            } else if (state == DownloadState.NETWORK_ERROR) {
                // A network error leaves the record downloading and only swaps the text.
                MyApp.currentGame.state = STATE_DOWNLOADING;
                MyApp.currentGame.progressInfo = String.format("%s %s", networkIssueText, completeText);
                MyApp.currentGame.percentText = String.format("%.2f", pertent);
                MyApp.currentGame.timeLeft = "";
                onItemUpdate(state);
            } else if (state == DownloadState.PAUSED) {
                // Ends the pause, removes the files if this id was marked for deletion, saves the
                // record, refreshes the list and starts the next queued game when there is one.
                MyApp.downloadStatus.downloading = false;
                MyApp.currentGame.pausing = false;
                MyApp.currentGame.state = STATE_PAUSED;
                MyApp.currentGame.progressInfo = String.format("%s %s", pausedText, completeText);
                MyApp.currentGame.percentText = String.format("%.2f", pertent);
                MyApp.currentGame.queueTime = new Date();
                MyApp.currentGame.timeLeft = "";
                // 如果这个下载正在删除中
                if (rid.equals(pendingDeleteId)) {
                    pendingDeleteId = null;
                    MyApp.currentGame.state = STATE_TODO;//设置状态为待下载
                    // 删除索引文件
                    File idxFile = new File(MyApp.currentGame.filePath + ".idx");
                    if (idxFile.exists()) idxFile.delete();
                    // 删除下载缓存文件
                    File dldFile = new File(MyApp.currentGame.filePath + ".tmp");
                    if (dldFile.exists()) dldFile.delete();
                }
                // A save result of 0 or more counts as success, and only then is the row redrawn.
                if (DownloadDatabase.getInstance(appContext).save(MyApp.currentGame) >= 0) {
                    onItemUpdate(state);
                }
                // 刷新整个列表
                uiHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
                // The queue is reloaded from the database, and when it is not empty the next game
                // starts 800 ms later through onItemAutoNext.
                adapter.loadWaitingList();
                if (adapter.getWaitingList().size() > 0) {
                    showProgressDelayed(0.6f);
                    // 自动下载排队任务
                    uiHandler.sendEmptyMessageDelayed(WHAT_AUTO_NEXT, 800);
                }
            }
            LogUtil.d(TAG, "updateDownloadProgress : " + MyApp.currentGame + ", Progress : " + MyApp.currentGame.percentText + "% Speed : " + MyApp.currentGame.progressInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setProgressVisibility(int visibility){
        mProgressBar.setVisibility(visibility);
    }

    /**
     * Positions are those captured when the row was bound.
     */
    public interface DownloadItemListener {
        void onItemDelete(int position);
        void onItemToggle(int position);
    }

    /**
     * Caches the row views so that the full and the payload bind do not look them up again.
     */
    public class GameItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView nameText;
        public TextView stateText;
        public TextView timeLeftView;
        public TextView pauseButton;
        public TextView deleteButton;
        public NumberProgressBar progressBar;

        public GameItemViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.game_item_poster);
            pauseButton = itemView.findViewById(R.id.game_item_pause_btn);
            deleteButton = itemView.findViewById(R.id.game_item_del_btn);
            nameText = itemView.findViewById(R.id.game_item_name);
            stateText = itemView.findViewById(R.id.game_item_state);
            timeLeftView = itemView.findViewById(R.id.game_item_time_left);
            progressBar = itemView.findViewById(R.id.number_progress_bar);
        }
    }

    /**
     * Prefix for each row's time-left text, set in initStrings.
     */
    public String timeLeftText;
    /**
     * Holds the displayed items and a separate waiting list of games for onItemAutoNext to start;
     * the waiting list is either loaded from the database or appended to by queueDownload.
     */
    public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<GameRecord> items = new ArrayList<>();
        public List<GameRecord> waitingList = new ArrayList<>();
        public Drawable defaultPoster;
        public LayoutInflater inflater;

        public DownloadAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            defaultPoster = ContextCompat.getDrawable(appContext,R.mipmap.ic_gamefile);
        }

        public void addToWaitingList(GameRecord item){ waitingList.add(item); }

        /**
         * Displayed items are searched first so that updates change the object the row shows; the
         * database is the fallback, and the result can be null.
         */
        public GameRecord findGameById(String rid){
            GameRecord game = null;
            for (GameRecord bc : items) {
                if (rid.equals(bc.resId)) {
                    game = bc;
                    break;
                }
            }
            if (game == null) game = DownloadDatabase.getInstance(appContext).findById(rid);
            return game;
        }

        public GameRecord getItem(int position) {return items.get(position);}

        /**
         * Loads from the database only when the list is null; an empty list is returned as it is.
         */
        public List<GameRecord> getWaitingList(){
            if(null == waitingList)
                loadWaitingList();
            return waitingList;
        }

        public List<GameRecord> getItems() { return items;}

        public void setItems(List<GameRecord> newItems) {
            this.items.clear();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }

        public void loadWaitingList(){
            // The old list is emptied and then replaced by the query result, so the adapter holds
            // the database's list from then on.
            waitingList.clear();
            waitingList = DownloadDatabase.getInstance(appContext).queryWaiting();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void onDeleteClick(int position, View v){
            itemListener.onItemDelete(position);
        }

        private void onPauseClick(int position, View v){
            itemListener.onItemToggle(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GameItemViewHolder _holder = (GameItemViewHolder) holder;
            GameRecord item = getItem(position);
            LogUtil.d(TAG, item.toString());
            if(!TextUtils.isEmpty(item.posterUrl)){
                Glide.with(appContext).load(item.posterUrl).placeholder(defaultPoster).into(_holder.poster);
            }else{
                _holder.poster.setImageDrawable(defaultPoster);
            }
            _holder.nameText.setText(item.name);

            try{
                if(item.state == STATE_DOWNLOADING){
                    _holder.pauseButton.setText(R.string.icon_pause);
                    _holder.stateText.setText(item.progressInfo.replace("\n"," ") + " / " + item.sizeText);
                }else if(item.state == STATE_PAUSED){
                    _holder.pauseButton.setText(R.string.icon_play);
                    String stateText = "";
                    if(item.percent == 0){
                        // A paused or waiting row shows the label, the bytes done and the total;
                        // for example, 25 percent of 2,000,000,000 gives 500,000,000 before
                        // formatting, and 0 percent shows "0MB".
                        stateText = DownloadManageActivity.this.pausedText + " 0MB / " + item.sizeText;
                    }else{
                        stateText = DownloadManageActivity.this.pausedText + " " + CommonUtil.formatSize((long)(item.percent * item.size / 100)) + " / " + item.sizeText;
                    }
                    _holder.stateText.setText(stateText);
                }else if(item.state == STATE_WAITING){
                    _holder.pauseButton.setText(R.string.icon_loading);
                    String stateText = "";
                    if(item.percent == 0){
                        stateText = DownloadManageActivity.this.waitingText + " 0MB / " + item.sizeText;
                    }else{
                        stateText = DownloadManageActivity.this.waitingText + " " + CommonUtil.formatSize((long)(item.percent * item.size / 100)) + " / " + item.sizeText;
                    }
                    _holder.stateText.setText(stateText);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // Time left is shown only for a running download; other rows hide the view.
            if(item.state == STATE_DOWNLOADING){
                _holder.timeLeftView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(item.timeLeft)){
                    _holder.timeLeftView.setText(item.timeLeft);
                }else{
                    _holder.timeLeftView.setText("");
                }
            }else{
                _holder.timeLeftView.setVisibility(View.GONE);
            }
            // An empty percentText becomes "0" on the record itself, not only in the row.
            if(TextUtils.isEmpty(item.percentText)){
                item.percentText = "0";
            }
            _holder.progressBar.setProgress(item.percent);
            // The listeners capture the position given at bind time, which is what the item
            // listener receives.
            _holder.deleteButton.setOnClickListener((v) -> onDeleteClick(position, v));
            _holder.pauseButton.setOnClickListener((v) -> onPauseClick(position, v));
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
            else{
                GameItemViewHolder _holder = (GameItemViewHolder) holder;
                GameRecord item = getItem(position);

                ArrayList payload = (ArrayList)payloads.get(0);
                String progressText = (String)payload.get(0);
                // The element is a boxed Float from onItemUpdate, so the cast unboxes it.
                float progress = (float)payload.get(1);
                String timeLeftText = (String)payload.get(2);

                _holder.stateText.setText(progressText);
                LogUtil.i("xxx","onBindViewHolder payloads stateInfo" + progressText);
                _holder.progressBar.setProgress(progress);
                _holder.timeLeftView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(timeLeftText)){
                    _holder.timeLeftView.setText(timeLeftText);
                }else{
                    _holder.timeLeftView.setText("");
                }
                if(item.state == STATE_DOWNLOADING){
                    _holder.pauseButton.setText(R.string.icon_pause);
                }else if(item.state == STATE_PAUSED){
                    _holder.pauseButton.setText(R.string.icon_play);
                }else if(item.state == STATE_WAITING){
                    _holder.pauseButton.setText(R.string.icon_loading);
                }
            }


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.layout_download_game_item, parent,false);
            return new GameItemViewHolder(view);
        }
    }
}
