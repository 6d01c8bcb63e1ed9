/*
 * Shows a full-screen dialog about one shared save-state archive. From it the user can rate it,
 * praise or criticise it, add it to their archives (free, or after consuming coins), or start
 * "one-key play", which adds the archive, downloads it into a local save slot and broadcasts a
 * request to boot the matching game from that slot. Construction builds the views and starts a
 * background thread that finds the local game entry by serial, falls back to remote ROM data, and
 * computes the slot; results are posted back to the UI thread. One-key play is a chain of messages
 * on a main-looper Handler in which each step sends the next, and oneKeyPlayStarted decides
 * whether shared steps continue the chain or just close the dialog. showDialog must be called to
 * display it; it registers a local receiver that the dismiss listener unregisters.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.dalsabex.alib.uiUtil.progressbar.NumberProgressBar;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.EmuJni;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ArchiveDetailDialog {
    public Activity activity;
    public Dialog dialog;
    /**
     * The archive being shown; its fields (filepath, selected, order, duration, progress) are
     * updated in place as adds, downloads and ratings succeed.
     */
    public DownloadItem archiveBean;
    public ArchiveCallback archiveCallback;
    public String TAG = "ArchiveDetailDialog";
    public ImageView archiveImg, closeBtn, proIv, donateIv, donateIv2, donateIv3;
    public CircleImageView userPortrait;
    public TextView filesizeTv, archiveGameInfo, download_countTv, scoreTv, praiseTv, criticismTv,
            archivedetail_descTv, addtomycloudTv, addtomycloudDescTv, archive_detail_VipTV,
            progressBarText, one_key_play_progress_info, loggedUserName;
    public ScrollView scrollView;
    public ProgressBar progressBar;
    public LinearLayoutCompat progressBarLayout;
    public RelativeLayout oneKeyPlayBtn, oneKeyPlayProgressLayout, user_small_layout;
    public NumberProgressBar number_progress_bar;
    public FrameLayout oneKeyPlayLayout;
    /**
     * Game entry matched to this archive, written from the background thread in setupDialog or
     * from the judgeRom callback; null means no ROM was found, which hides one-key play and makes
     * step 6 fail.
     */
    public GameDbModel.GameEntry mGameDbItem;
    public MessageTimer progresponse;
    /**
     * Slot used both as the download target and as the state/slot passed at launch; it is computed
     * only outside an EmuBaseActivity, so it stays 0 there.
     */
    public int archiveSlot = 0;

    public RemoteCoinManager.RemoteCoinCallback coinListener;

    /**
     * The constructor immediately inflates the views and starts the background lookup, but nothing
     * is visible until showDialog is called.
     */
    public ArchiveDetailDialog(Activity activity, DownloadItem bean, ArchiveCallback callback) {
        this.activity = activity;
        this.archiveBean = bean;
        this.archiveCallback = callback;
        this.isEmuActivity = activity instanceof EmuBaseActivity;
        setupDialog(activity);
    }

    /**
     * Game summary text shown under the image; an empty value triggers the fallbacks in the
     * background thread and in showArchiveInfo.
     */
    public String archiveInfo = "";
    public boolean isEmuActivity;
    /**
     * Coin cost of adding; it starts from remote config and is forced to 0 in setupDialog for
     * users who pay nothing, which makes startArchive take the free path.
     */
    public int coinArchiveConsume = 0;
    // 一键游玩流程：1 检查游戏，2 添加存档，3 检查是否已下载，4 下载存档，5 网络错误，6 启动游戏
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Step 1 continues only when getArchiveSource reports a usable game (1 or 2); with 0
            // the chain stops after the log line.
            if (msg.what == 1) {
                LogUtil.logDebug("ONE_KEY_PLAY", "1.检查存档游戏状态");
                int source = getArchiveSource();

                if (source == 1 || source == 2) {
                    messageHandler.sendEmptyMessage(2);
                } else {
                    LogUtil.logDebug("ONE_KEY_PLAY", "2.Game Not Found!");
                }
            } else if (msg.what == 2) {
                // No local file yet: an archive already added goes on to the local check in
                // one-key play (or just closes the dialog otherwise), and one not yet added is
                // added first.
                if (TextUtils.isEmpty(archiveBean.filepath)) {
                    if (archiveBean.selected) {
                        if (oneKeyPlayStarted) {
                            messageHandler.sendEmptyMessage(3);
                        } else {
                            dismissArchiveDialog();
                        }
                    } else {
                        LogUtil.logDebug("ONE_KEY_PLAY", "2.添加存档到我的云");
                        postProgressUpdate(msg.what, 0L);
                        startArchive();
                    }
                } else {
                    // A known local file skips adding and downloading entirely in one-key play and
                    // goes straight to launch.
                    if (oneKeyPlayStarted) {
                        messageHandler.sendEmptyMessage(6);
                    } else {
                        startArchive();
                    }
                }
            } else if (msg.what == 3) {
                LogUtil.logDebug("ONE_KEY_PLAY", "3.检查存档是否已下载");
                // Re-reads the stored record, since the add in step 2 may have changed it; the
                // path must be non-empty and exist on disk to skip the download. Room refuses
                // queries on the main thread, so the lookup runs on its own thread.
                new Thread(() -> {
                    DownloadItem bean = ArchiveManager.getInstance().getArchive(archiveBean.getIndex());
                    if (bean != null && !TextUtils.isEmpty(bean.filepath) && DamonFileFactory.pathExists(bean.filepath)) {
                        messageHandler.sendEmptyMessage(6);
                    } else {
                        messageHandler.sendEmptyMessage(4);
                    }
                }).start();
            } else if (msg.what == 4) {
                // The download's callbacks drive the next step: completion sends 6, and repeated
                // failure sends 5.
                LogUtil.logDebug("ONE_KEY_PLAY", "4.自动下载存档");
                postProgressUpdate(msg.what, 0L);
                autoDownloadArchive();

            } else if (msg.what == 6) {
                LogUtil.logDebug("ONE_KEY_PLAY", "5.调用准备启动游戏");
                postProgressUpdate(msg.what, 0L);

                // Launch needs the game entry; without it an error dialog is shown and the dialog
                // stays open.
                if (mGameDbItem == null) {
                    AppUtils2.showDialogRes(R.string.BootEmuFail);
                    LogUtil.logInfo(TAG, "数据异常，不应该走到这里 mGameDbItem == null");
                    return;
                }
                // Two launch paths: a source-backed entry is enabled, given the slot as its state
                // and has its cache file created if missing, then broadcast as a resource load; a
                // plain entry gets loadState and loadSlot set and is broadcast as a record load.
                if (null != mGameDbItem.source) {
                    mGameDbItem.source.enabled = true;
                    mGameDbItem.source.state = archiveSlot;

                    // Failure to create the cache file is only printed, so the broadcast is still
                    // sent.
                    try {
                        DamonFile file = new DamonFile(mGameDbItem.source.cachePath);
                        if (!file.exists()) {
                            file.create();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppUtils2.broadcastResourceLoad(activity, mGameDbItem.source);
                } else {
                    mGameDbItem.loadState = true;
                    mGameDbItem.loadSlot = archiveSlot;

                    AppUtils2.broadcastLoadRecord(activity, mGameDbItem);
                }
                hideProgressLayout();
                dismissArchiveDialog();
            } else if (msg.what == 5) {
                AppUtils2.showDialogRes(R.string.network_fail_retry);
            }
        }
    };

    /**
     * Counts download tries for autoDownloadArchive; it persists across one-key attempts until a
     * download completes.
     */
    public int retryCount = 0;

    /**
     * Returns 1 when the entry's ROM path exists on disk, 2 when the file is missing but the entry
     * is marked dirty, and 0 when there is no entry or neither holds.
     */
    public final int getArchiveSource() {
        if (mGameDbItem != null && DamonFileFactory.pathExists(mGameDbItem.path)) {
            return 1;
        }

        if (mGameDbItem != null && mGameDbItem.dirty) {
            return 2;
        }

        return 0;
    }

    /**
     * Inflates the portrait or landscape layout, binds every view and click handler, fills the
     * counters and button texts from archiveBean, then starts the background lookup. The progress
     * overlay stays up until refreshInfoText hides it.
     */
    public final void setupDialog(Context context) {
        dialog = new Dialog(context, R.style.fullScreenDialog);
        // Portrait layout only when the screen is strictly taller than wide; a square screen gets
        // the landscape layout.
        if (AppUtils2.getScreenHeight() > AppUtils2.getScreenWidth())
            dialog.setContentView(R.layout.dialog_archive_detail);
        else
            dialog.setContentView(R.layout.dialog_archive_detail_landscape);


        dialog.setCancelable(true);
        dialog.setOnDismissListener((d) -> onDialogDismiss(d));

        archiveImg = dialog.findViewById(R.id.archive_detail_img);

        filesizeTv = dialog.findViewById(R.id.filesizeTv);
        archiveGameInfo = dialog.findViewById(R.id.archive_game_info);
        download_countTv = dialog.findViewById(R.id.download_countTv);
        scoreTv = dialog.findViewById(R.id.scoreTv);
        praiseTv = dialog.findViewById(R.id.praiseTv);
        criticismTv = dialog.findViewById(R.id.criticismTv);
        closeBtn = dialog.findViewById(R.id.btn_close_detail);

        archivedetail_descTv = dialog.findViewById(R.id.archivedetail_descTv);
        addtomycloudDescTv = dialog.findViewById(R.id.addtomycloudDescTv);
        addtomycloudTv = dialog.findViewById(R.id.addtomycloudTv);
        archive_detail_VipTV = dialog.findViewById(R.id.archive_detail_VipTV);
        scrollView = dialog.findViewById(R.id.dialog_archiveDetail_scrollview);

        progressBarText = dialog.findViewById(R.id.progressBarText);
        progressBar = dialog.findViewById(R.id.progressBar);
        progressBarLayout = dialog.findViewById(R.id.progressBar_layout);

        oneKeyPlayLayout = dialog.findViewById(R.id.archive_one_key_play_layout);
        oneKeyPlayBtn = dialog.findViewById(R.id.archive_one_key_play_btn);
        oneKeyPlayProgressLayout = dialog.findViewById(R.id.one_key_play_progress_layout);
        one_key_play_progress_info = dialog.findViewById(R.id.one_key_play_progress_info);
        number_progress_bar = dialog.findViewById(R.id.number_progress_bar);

        // 存档作者的用户信息
        user_small_layout = dialog.findViewById(R.id.user_small_layout);
        userPortrait = dialog.findViewById(R.id.user_portrait);
        loggedUserName = dialog.findViewById(R.id.logged_user_name);
        proIv = dialog.findViewById(R.id.account_pro_iv);
        donateIv = dialog.findViewById(R.id.account_donate_iv);
        donateIv2 = dialog.findViewById(R.id.account_donate_iv2);
        donateIv3 = dialog.findViewById(R.id.account_donate_iv3);

        coinArchiveConsume = RemoteConfigManager.getCoinArchiveConsume();

        dialog.findViewById(R.id.btn_close_detail).setOnClickListener((v) -> onCloseClick(v));

        dialog.findViewById(R.id.scoreTv).setOnClickListener((v) -> onScoreClick(v));
        dialog.findViewById(R.id.praiseTv).setOnClickListener((v) -> onPraiseClick(v));
        dialog.findViewById(R.id.criticismTv).setOnClickListener((v) -> onCriticismClick(v));
        dialog.findViewById(R.id.addtomycloudTv).setOnClickListener((v) -> onAddToCloudClick(v));
        dialog.findViewById(R.id.archive_detail_VipTV).setOnClickListener((v) -> onVipClick(v));
        dialog.findViewById(R.id.archive_one_key_play_layout).setOnClickListener((v) -> onOneKeyPlayClick(v));

        // A mismatch between the configured cost and archiveBean.getWidth() is only logged; the
        // configured value is what startArchive charges.
        if (coinArchiveConsume != archiveBean.getWidth()) {
            LogUtil.logInfo(TAG, "检查存档消耗金币：RemoteConfigManager.getCoinArchiveConsume() != archiveBean.getCoins()");
            LogUtil.logInfo(TAG, String.format("CONSUME_COIN=%s, archiveBean.getCoins()=%s", coinArchiveConsume, archiveBean.getWidth()));
        }

        // 使用Glide加载图片
        Glide.with(context)
                .load(archiveBean.getUrl())
                .into(archiveImg);

        String subTitle = archiveBean.getTitle();
        // The subtitle is hidden when it is empty, the literal text "null", or equal to
        // archiveBean.tag.
        if (TextUtils.isEmpty(subTitle) || "null".equals(subTitle) || subTitle.equals(archiveBean.tag)) {
            archivedetail_descTv.setVisibility(View.GONE);
        } else {
            archivedetail_descTv.setText(subTitle);
        }
        download_countTv.setText(AppUtils2.formatCount(archiveBean.getType()));
        filesizeTv.setText(AppUtils2.formatByteSize(archiveBean.getFileSize()));
        scoreTv.setText("" + archiveBean.getProgress());
        praiseTv.setText(AppUtils2.formatCount(archiveBean.getOrder()));
        criticismTv.setText(AppUtils2.formatCount(archiveBean.getDuration()));
        // 添加存档到我的云关联 金币数量
        if (archiveBean.selected) {
            addtomycloudTv.setText(R.string.exitarchive);
        } else {
            if (archiveBean.getWidth() == 0) {
                addtomycloudTv.setText(R.string.addmycloudarchivefree);
            } else {
                addtomycloudTv.setText(String.format(context.getString(R.string.addmycloudarchivecoin), archiveBean.getWidth()));
            }
            // Users with isEnabledC, or whose getId2 equals archiveBean.getState(), see the plain
            // add text and are charged nothing.
            if (UserSession.isEnabledC() || (UserSession.getId2() == archiveBean.getState())) {
                addtomycloudTv.setText(R.string.addtomycloud);
                coinArchiveConsume = 0;
            }
        }

        if (UserSession.isEnabledC()) {
            archive_detail_VipTV.setVisibility(View.GONE);
            addtomycloudDescTv.setVisibility(View.GONE);
            archive_detail_VipTV.setVisibility(View.GONE);
        } else {
            addtomycloudDescTv.setVisibility(View.VISIBLE);
            // The description shows 100 when coinArchiveConsume is 0, otherwise the actual cost.
            addtomycloudDescTv.setText(String.format(context.getString(R.string.addarchivedesc),
                    (coinArchiveConsume == 0 ? 100 : coinArchiveConsume)));
            archive_detail_VipTV.setVisibility(View.VISIBLE);
            addtomycloudTv.setVisibility(View.VISIBLE);
        }

        loadUserProfile();
        // Timer handed to RemoteCoinManager when coins are consumed in startArchive.
        progresponse = new MessageTimer(activity, progressBar, progressBarText);

        showProgressLayoutSafely();

        // 加载游戏信息 还有 判断要下载的存档是否已存在与本地
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Inside the emulator the game database is loaded first, so getScannedGames below
                // has entries to search.
                if (isEmuActivity) {
                    GameDbModel model = new GameDbModel();
                    model.startLoadGameDb();
                }

                List<GameDbModel.GameEntry> scannedRecords = GameDbModel.getScannedGames();

                try {
                    // The archive's cover value is matched against each scanned serial; the first
                    // hit wins, and any exception ends the scan with no match set after that
                    // point.
                    for (GameDbModel.GameEntry record : scannedRecords) {
                        if (record.serial.equals(archiveBean.cover)) {
                            mGameDbItem = record;
                            archiveInfo = buildLocalArchiveInfo(record);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Outside the emulator the stored record's file is reused when it still exists on
                // disk, so its slot is read from the name; otherwise a fresh slot is chosen, for
                // example 0 when the game has no state files yet.
                if (!isEmuActivity) {
                    DownloadItem bean = ArchiveManager.getInstance().getArchive(archiveBean.getIndex());
                    if (bean != null && DamonFileFactory.pathExists(bean.filepath)) {
                        archiveBean.filepath = bean.filepath;
                        archiveSlot = computeArchiveSlot(archiveBean.filepath);
                    } else {
                        archiveSlot = computeArchiveSlot("");
                    }

                    LogUtil.logError(TAG, "计算得到存档位：" + archiveSlot);
                }

                // 如果根据serial找不到对应的rom，改用收藏的rom信息
                if (TextUtils.isEmpty(archiveInfo) && RemoteConfigManager.isDisabled()) {
                    if (!TextUtils.isEmpty(archiveBean.author)) {
                        ResourceInfo resourceInfo = RomSyncManager.getInstance().findRomBySerial(archiveBean.author);
                        if (resourceInfo != null) {
                            mGameDbItem = GameDbModel.toGameEntry(resourceInfo);
                            archiveInfo = buildRemoteInfo(resourceInfo);
                            showArchiveInfo();
                            return;
                        }
                    }

                    if (UserSession.isLoggedIn()) {
                        RomSyncManager.getInstance().judgeRom(archiveBean.cover, archiveBean.author, (t, v) -> {
                            // Only result type 2 with a non-empty list supplies a ROM; otherwise
                            // the summary falls back to the game-info cache in showArchiveInfo.
                            if (2 == t && v.size() > 0) {
                                ResourceInfo resourceInfo = (ResourceInfo) v.get(0);
                                mGameDbItem = GameDbModel.toGameEntry(resourceInfo);
                                archiveInfo = buildRemoteInfo(resourceInfo);
                            }
                            showArchiveInfo();
                        });
                    } else {
                        showArchiveInfo();
                    }
                } else {
                    showArchiveInfo();
                }
            }
        }.start();
    }


    /**
     * Does nothing when the data-store flag keyed by TAG is set or the dialog is already open.
     * Each show resets oneKeyPlayStarted, scrolls to the top, registers the receiver and locks the
     * orientation, which dismissArchiveDialog releases.
     */
    public void showDialog() {
        boolean flag = MyApp.getDataStore().getFlag(TAG, false);
        if (!flag) {
            if (!dialog.isShowing()) {
                LogUtil.logWarning("MyApp", "Log create and showDialog: " + ArchiveDetailDialog.this.getClass().getSimpleName());

                dialog.show();
                oneKeyPlayStarted = false;
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                registerReceiver2();
                activity.setRequestedOrientation(AppUtils2.getScreenOrientation(activity));
            }
        }
    }

    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * The orientation is released even when the dialog is not showing, so this can safely be
     * called more than once.
     */
    public void dismissArchiveDialog() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); // restore
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Must be paired with registerReceiver2 from showDialog; it runs from the dismiss listener.
     */
    public final void unregisterReceiver2() {
        LocalBroadcastManager
                .getInstance(dialog.getContext())
                .unregisterReceiver(archiveReceiver);
    }

    public BroadcastReceiver archiveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logDebug("LocalBroadcastReceiver", "action: " + intent.getAction());
            // The emulator's start broadcast ends one-key play by closing the dialog, in addition
            // to the dismiss in step 6.
            if (ActionConstants.ACTION_AFTER_START_EMU.equals(intent.getAction())) {
                hideProgressLayout();
                dismissArchiveDialog();
            }
        }
    };

    public final void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionConstants.ACTION_AFTER_START_EMU);

        LocalBroadcastManager
                .getInstance(dialog.getContext())
                .registerReceiver(archiveReceiver, filter);
    }

    /**
     * Fires for every dismissal, including back presses, since the dialog is cancelable.
     */
    public final void onDialogDismiss(DialogInterface d) {
        hideProgressLayout();
        unregisterReceiver2();
    }

    public final void onCloseClick(View v) {
        dismissArchiveDialog();
    }

    /**
     * The rating dialog starts at the current score, and its result is sent as a score commend
     * with order 0.
     */
    public final void onScoreClick(View v) {
        new RatingDialog(activity, archiveBean.getProgress(), (rating) -> {
            onCommendScore(v, rating);
        }).show();
    }

    /**
     * Praise and criticism send order 1 or -1 with score -1.0, while a rating sends order 0 with
     * the chosen score.
     */
    public final void onPraiseClick(View v) {
        commendArchive(v, -1.0f, 1);
    }

    public final void onCriticismClick(View v) {
        commendArchive(v, -1.0f, -1);
    }

    /**
     * Enters the handler at step 2 rather than calling startArchive. With oneKeyPlayStarted false,
     * an already-added archive just closes the dialog, and one with a local file is re-added
     * through startArchive.
     */
    public final void onAddToCloudClick(View v) {
        messageHandler.sendEmptyMessage(2);
    }

    public final void onVipClick(View v) {
        // Paid users get no purchase dialog; others see BuyFeatureDialog action 2.
        if (UserSession.isPaid()) return;
        sendArchiveAction(2, null);
    }

    /**
     * Switches the shared handler steps and add callbacks between continuing one-key play and
     * plain add-or-close behaviour; it also gates all one-key progress updates.
     */
    public boolean oneKeyPlayStarted = false;

    public final void onOneKeyPlayClick(View v) {
        // Without a matched game a notice is shown, and either closing or confirming it also
        // closes this dialog via DialogCloseListener.
        if (mGameDbItem == null) {
            new NoticeDialog(activity, this.archiveBean.tag, activity.getString(R.string.archive_auto_no_rom), true)
                    .setOnDismissListener(new DialogCloseListener(this))
                    .show();
            return;
        }

        oneKeyPlayStarted = true;
        oneKeyPlayBtn.setVisibility(View.GONE);
        oneKeyPlayProgressLayout.setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessage(1);
        postProgressUpdate(1, 0L);
    }

    public final void onCommendScore(View view, float score) {
        commendArchive(view, score, 0);
    }

    /**
     * Shows the overlay, then the server reply is posted to the UI thread, where onCommendResult
     * hides it again.
     */
    public final void commendArchive(View v, float score, int order) {
        showProgressLayoutSafely();
        LogUtil.logWarning(TAG, String.format("archiveCommend(score=%.2f, like=%d)", score, order));
        ArchiveManager.getInstance().archiveCommend(
                archiveBean.getIndex(), archiveBean.md5, order, score, "", (t, v2, r, d, a) -> {
                    postCommendResult(v, t, v2, r, d, a);
                });
    }

    /**
     * Runs on a worker callback, so view changes are posted to the UI thread. Result type 1 with
     * at least one record fills the author row; anything else hides it.
     */
    public final void postUserProfileResult(AvatarLoader loader, int t, List v) {
        activity.runOnUiThread(() -> {
            if (t == 1 && v.size() > 0) {
                ItemRecord r = (ItemRecord) v.get(0);
                loggedUserName.setText(loader.maskPhone(r.label));
                if (!TextUtils.isEmpty(r.description)) {
                    String url = AvatarLoader.getInstance().resolveUrl(r.description);
                    ImageLoader.loadImageWithPlaceholder(
                            activity,
                            url,
                            R.mipmap.ic_user_portrait,
                            userPortrait);
                }
                proIv.setImageResource(r.priority == 1 ? R.mipmap.ic_pro : R.mipmap.ic_pro_gray);
                loader.setDonateIcons(r.count, new ImageView[]{donateIv, donateIv2, donateIv3});
            } else {
                user_small_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A state of 0 means no author to look up, so the row is hidden immediately.
     */
    public final void loadUserProfile() {
        if (archiveBean.getState() != 0) {
            AvatarLoader loader = AvatarLoader.getInstance();
            loader
                    .requestUserDetail(archiveBean.getState(), (t, v) -> {
                        postUserProfileResult(loader, t, v);
                    });
        } else {
            user_small_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the archive by its index through ArchiveManager; the result is handled on the UI
     * thread.
     */
    public void fetchArchiveInfo(int id) {
        ArchiveManager.getInstance().addArchive("" + id, (t, v, bn) -> {
            onAddArchiveResult(t, v, bn);
        });
    }

    public final void onAddArchiveResult(int t, String v, DownloadItem bn) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                handleAddArchiveResult(t);
            });
        }
    }

    /**
     * On 200 the archive is marked added. One-key play continues to the local check; otherwise a
     * toast is shown and the callback reports 1. A failure during one-key play shows nothing and
     * sends no further step, so the chain stops there.
     */
    public final void handleAddArchiveResult(int t) {
        if (200 == t) {
            archiveBean.selected = true;
            if (oneKeyPlayStarted) {
                messageHandler.sendEmptyMessage(3);
            } else {
                DialogUtils.makeToastRes(activity, R.string.successAdd).show();
                archiveCallback.onArchiveAdded(1);
            }
        } else {
            if (!oneKeyPlayStarted) {
                DialogUtils.makeToastRes(activity, R.string.network_fail_retry).show();
            }
        }

        hideProgressLayout();
    }

    public final void postCommendResult(View view, int t, String v, int praiseCount, int criticismCount, float score) {
        activity.runOnUiThread(() -> {
            onCommendResult(t, praiseCount, criticismCount, score, view, v);
        });
    }

    public final void onCommendResult(int t, int praiseCount, int criticismCount, float score, View view, String v) {
        hideProgressLayout();

        // On success the counters come from the server values rather than local increments, and
        // the tapped view is made unclickable so the same vote cannot be sent twice from this
        // dialog.
        if (200 == t) {
            archiveBean.order = praiseCount;
            archiveBean.duration = criticismCount;
            archiveBean.progress = score;
            praiseTv.setText(AppUtils2.formatCount(archiveBean.getOrder()));
            criticismTv.setText(AppUtils2.formatCount(archiveBean.getDuration()));
            scoreTv.setText("" + archiveBean.getProgress());
            view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_scale_like));
            view.setClickable(false);
        } else {
            DialogUtils.makeToastText(MyApp.getContext(), TextUtils.isEmpty(v) ? activity.getString(R.string.failed_to_access_server) : v).show();
        }
    }

    /**
     * Progress text appears only during one-key play, so plain adds leave it untouched.
     */
    public final void postProgressUpdate(int what, long value) {
        if (activity != null && !activity.isFinishing() && oneKeyPlayStarted) {
            activity.runOnUiThread(() -> {
                updateProgressStatus(what, value);
            });
        }
    }

    public final void updateProgressStatus(int what, long value) {
        if (1 == what) {
            one_key_play_progress_info.setText(activity.getString(R.string.pause_PleaseWait));
        } else if (2 == what) {
            one_key_play_progress_info.setText(activity.getString(R.string.addtomycloud));
        } else if (4 == what) {    // Download
            one_key_play_progress_info.setText(activity.getString(R.string.archive_auto_download));
            // Download progress is a percentage of the archive's fileSize; for example, 512 of
            // 2048 bytes gives 25.
            float progress = value * 100.0f / archiveBean.fileSize;
            number_progress_bar.setProgress(progress);
        } else if (6 == what) {
            number_progress_bar.setProgress(100f);
            one_key_play_progress_info.setText(activity.getString(R.string.BootingGame));
        }
    }

    /**
     * Step 4 of one-key play: downloads the archive into archiveSlot. At most two tries are made
     * before step 5 reports the network failure; retryCount is reset only by a finished download.
     */
    public final void autoDownloadArchive() {
        // With two tries used, the next call reports a network failure instead. For example, the
        // first failure raises the count to 1 and retries, the second raises it to 2, and a third
        // result that is not 0 or 1 sends step 5.
        if (retryCount >= 2) {
            LogUtil.logInfo("ONE_KEY_PLAY", String.format("自动下载存档失败，尝试第%d次", retryCount));
            messageHandler.sendEmptyMessage(5);
            return;
        }
        retryCount++;
        LogUtil.logInfo("ONE_KEY_PLAY", String.format("自动下载存档，尝试第%d次", retryCount));

        ArchiveManager.getInstance().downloadArchive(archiveBean, archiveSlot, (code, len) -> onAutoDownloadResult(code, len));
    }

    /**
     * Code 0 means finished, 1 means progress, anything else a failed try that is retried. A
     * finished download is recorded so step 3 finds the file locally on a later run.
     */
    public final void onAutoDownloadResult(int code, long len) {
        if (code == 0) {
            retryCount = 0;
            LogUtil.logInfo("ONE_KEY_PLAY", "DownloadArchive 下载完成 大小" + len);
            ArchiveManager.getInstance().saveArchiveAsync(archiveBean);
            messageHandler.sendEmptyMessage(6);
        } else if (code == 1) {
            postProgressUpdate(4, len);
        } else {
            autoDownloadArchive();
        }
    }

    /**
     * Builds "title | SERIAL | size | tag" in the current language. A title longer than 10
     * characters is followed by a line break instead of " | ", so "Short" yields "Short | …",
     * while a 12-character title puts the serial on the next line.
     */
    public final String buildLocalArchiveInfo(GameDbModel.GameEntry record) {
        String cate = "";
        if (null != record) {
            record.resolveTitle(AppUtils2.getLanguageIndex());
            cate = cate + record.displayTitle;
            cate = (cate + ((record.displayTitle.length() > 10) ? "\n" : " | "));
            cate = cate + record.serial.toUpperCase() + " | " + record.fileSize + " | " + record.gameTag;
        }
        return cate;
    }

    /**
     * Same layout as the local summary, using group as the serial. The note segment is added only
     * when it is non-empty, but note5 is always appended, even when empty.
     */
    public final String buildRemoteInfo(ResourceInfo record) {
        String cate = "";
        if (null != record) {
            record.selectTitle(AppUtils2.getLanguageIndex());
            cate = cate + record.title;
            cate = (cate + ((record.title.length() > 10) ? "\n" : " | "));
            cate = cate + record.group.toUpperCase();
            if (!AppUtils2.isEmptyOrNull(record.note)) {
                cate = cate + " | " + record.note;
            }
            cate = cate + " | " + record.note5;
        } else {
            LogUtil.logInfo(TAG, "没有这个游戏的记录?");
        }
        return cate;
    }

    /**
     * Rebuilds a ResourceInfo from the cached game info for id: the four titles, serial as group,
     * and tags (comma-separated) mapped through SearchFilter's tag map, each followed by a space.
     * An unknown id or empty id gives "".
     */
    public final String buildRemoteInfoById(String id) {
        if (TextUtils.isEmpty(id)) return "";
        GameInfo gameInfo = GameInfoCache.getGame(id);

        String rs = "";
        if (gameInfo != null) {
            ResourceInfo record = new ResourceInfo();
            record.localTitleC = gameInfo.titleCn;
            record.localTitleB = gameInfo.titleEn;
            record.localTitleD = gameInfo.titleJp;
            record.localTitleE = gameInfo.titleKo;
            record.group = gameInfo.serial;
            record.note5 = "";
            try {
                Map<String, String> tagMap = SearchFilter.getTagMap();
                if (!TextUtils.isEmpty(gameInfo.tags)) {
                    String[] tagItems = gameInfo.tags.split(",");
                    for (String t : tagItems) {
                        record.note5 += tagMap.get(t) + " ";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            rs = buildRemoteInfo(record);
        }
        return rs;
    }

    public final void showProgressLayout() {
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    public final void hideProgressLayoutNow() {
        progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * Both overlay helpers may be called from worker threads; they post to the UI thread and do
     * nothing once the activity is finishing.
     */
    public final void showProgressLayoutSafely() {
        if (null != progressBarLayout && null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                showProgressLayout();
            });
        }
    }

    public final void hideProgressLayout() {
        if (null != progressBarLayout && null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                hideProgressLayoutNow();
            });
        }
    }

    /**
     * Called from the background thread, so the cache fallback runs there and only the text update
     * is posted to the UI thread.
     */
    public final void showArchiveInfo() {
        if (TextUtils.isEmpty(archiveInfo)) {
            archiveInfo = buildRemoteInfoById(archiveBean.cover);
        }

        activity.runOnUiThread(() -> {
            refreshInfoText();
        });
    }

    public final void refreshInfoText() {
        archiveGameInfo.setText(archiveInfo);
        // One-key play is offered only when a game entry was found and the dialog is outside the
        // emulator.
        if (mGameDbItem != null && !isEmuActivity) {
            oneKeyPlayLayout.setVisibility(View.VISIBLE);
        }
        hideProgressLayout();
    }

    /**
     * Created once and reused for every coin request from this dialog.
     */
    public final RemoteCoinManager.RemoteCoinCallback getCoinListener() {
        if (this.coinListener == null) {
            this.coinListener = new RemoteCoinManager.RemoteCoinCallback() {
                @Override
                public void onRemoteCoinAddSuccess(int type, String amount) {
                    LogUtil.logError("xxx7", "onRemoteCoinAddSuccess: type=" + type + ", amount=" + amount);

                    // Only type 9 matches the coin request sent by startArchive; on success the
                    // archive is added. Any other type just hides the overlay.
                    if (type == 9) {
                        Ps2Tracker.saveKeyValue(activity, "RemoteCoin", "success");
                        fetchArchiveInfo(archiveBean.getIndex());
                    } else {
                        LogUtil.logInfo("", "MyRemoteCoinPresenter.RemoteCoinListener onRemoteCoinAddSuccess type类型错误！！");
                        hideProgressLayout();
                    }
                }

                @Override
                public void onRemoteCoinErrorDialogShow(int type) {
                    LogUtil.logError("xxx7", "onRemoteCoinErrorDialogShow: type=" + type);
                    Ps2Tracker.saveKeyValue(activity, "RemoteCoin", "fail");
                    hideProgressLayout();
                }

                @Override
                public void onRemoteCoinErrorDialogClick(int type) {
                    LogUtil.logError("xxx7", "onRemoteCoinErrorDialogClick: type=" + type);
                    hideProgressLayout();
                }
            };
        }

        return this.coinListener;
    }

    /**
     * Action 9 is used when coins are short and action 2 for the VIP button; nothing is shown if
     * the activity is gone or finishing.
     */
    public void sendArchiveAction(int action, BuyFeatureDialog.OnFeatureSelectedListener l) {
        BuyFeatureDialog dialog = new BuyFeatureDialog(activity);
        if (activity == null || activity.isFinishing()) return;
        dialog.show(action, activity.getClass().getSimpleName(), "", l);
    }

    /**
     * Requires login first. An already-added archive continues one-key play or closes the dialog.
     * Without enough coins, a toast and purchase dialog are shown instead. A free add calls
     * addArchive directly, while a paid one consumes coins first and adds only from the coin
     * listener's success callback.
     */
    public final void startArchive() {
        if (!AppUtils2.ensureLoggedIn(activity)) {
            return;
        }
        if (archiveBean.selected) {
            if (oneKeyPlayStarted) {
                messageHandler.sendEmptyMessage(3);
            } else {
                dismissArchiveDialog();
            }

            return;
        }
        if (coinArchiveConsume > 0) {
            int myCoin = UserSession.getTotalCoin();
            if (myCoin < coinArchiveConsume) {
                DialogUtils.makeToast(activity, R.string.nocoin_archive).show();
                sendArchiveAction(9, null);
                return;
            }
        }
        showProgressLayoutSafely();
        if (coinArchiveConsume == 0) {
            fetchArchiveInfo(archiveBean.getIndex());

        } else {
            RemoteCoinManager remoteCoinPresenter = new RemoteCoinManager(activity, progresponse, getCoinListener());
            remoteCoinPresenter.consumeCoin("-" + coinArchiveConsume, 9);
        }
    }

    /**
     * 计算要使用哪个存档位
     * 已有路径时直接取文件名里的存档位；否则先按 MD5 匹配已有存档，再插空或自增。
     */
    public final int computeArchiveSlot(String archivePath) {
        // -1 is returned only if the gap search below finds no gap.
        int result = -1;

        String parentDir = MyApp.getSstatesDir();
        // Save-state files are named "<cover>.<title>.<slot>.zip", and the slot is whatever
        // remains after removing the base name, ".zip" and every dot. For example, with base
        // "ABC.t", "ABC.t.2.zip" gives "2", so the slot is 2.
        String archiveFileName = archiveBean.cover + "." + archiveBean.title;
        if (!TextUtils.isEmpty(archivePath)) {
            LogUtil.logError(TAG, "存档已存在: " + archivePath);
            return Integer.valueOf(DamonFileFactory.getFileName(archivePath)
                    .replace(archiveFileName, "")
                    .replace(".zip", "")
                    .replace(".", ""));
        }

        List<DamonFile> matchedArchives = DamonFileFactory.listFilesMatching(parentDir, archiveFileName, ".zip");
        if (matchedArchives.size() == 0) {
            LogUtil.logError(TAG, "此游戏还没有存档: 使用存档位 0");
            return 0;
        } else {
            List<DamonFile> logicalArchiveCandidates = new ArrayList<DamonFile>();
            for (DamonFile file : matchedArchives) {
                try {
                    String idStr = file.getName()
                            .replace(archiveFileName, "")
                            .replace(".zip", "")
                            .replace(".", "");
                    if (!TextUtils.isEmpty(idStr)) {
                        Integer id = Integer.valueOf(idStr);
                        // Only slots of 0 or more count as candidates; names without digits are
                        // skipped and parse errors are only logged.
                        if (id >= 0) {
                            logicalArchiveCandidates.add(file);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An existing state whose unique id from EmuJni equals the archive's MD5 (compared in
            // upper case) is reused, and its path becomes the archive's filepath, so step 3 can
            // skip the download.
            if (!TextUtils.isEmpty(archiveBean.md5)) {
                for (DamonFile file : logicalArchiveCandidates) {
                    try {
                        String gameMd5 = EmuJni.getSaveStateUniqueId(file.path);
                        if (archiveBean.md5.toUpperCase().equals(gameMd5)) {
                            result = Integer.valueOf(file.getName()
                                    .replace(archiveFileName, "")
                                    .replace(".zip", "")
                                    .replace(".", ""));
                            archiveBean.filepath = file.path;
                            LogUtil.logError(TAG, "MD5 存档匹配成功: 使用存档位 " + result);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            if (result != -1) {
                return result;
            }

            // After sorting, a last slot equal to the last index means slots 0 to n-1 are all
            // taken, so n is used; for example, 0, 1, 2 gives 3. Otherwise the first position
            // whose slot differs from its index is a gap; for example, 0, 1, 3 gives 2.
            if (logicalArchiveCandidates.size() > 0) {
                Collections.sort(logicalArchiveCandidates);
                int lastIndex = logicalArchiveCandidates.size() - 1;
                int lastId = Integer.valueOf(logicalArchiveCandidates.get(lastIndex).name
                        .replace(archiveFileName, "")
                        .replace(".zip", "")
                        .replace(".", ""));


                if (lastId != lastIndex) {
                    for (int i = 0; i < logicalArchiveCandidates.size(); i++) {
                        int curId = Integer.valueOf(logicalArchiveCandidates.get(i).getName()
                                .replace(archiveFileName, "")
                                .replace(".zip", "")
                                .replace(".", ""));
                        if (i != curId) {
                            LogUtil.logError(TAG, "没有找到已存在有效存档， 插空得到 " + i);
                            return i;
                        }

                    }
                    return result;
                } else {
                    result = lastId + 1;
                    LogUtil.logError(TAG, "没有找到已存在有效存档， 自增得到 " + result);
                }
            }
        }

        return result;
    }

    /**
     * Receives 1 after an add completes outside one-key play.
     */
    public interface ArchiveCallback {
        void onArchiveAdded(int count);
    }
}
