/*
 * Shows a full-screen dialog with a cloud save archive's details and lets the user rate it, add it
 * to their cloud (paying coins unless Pro or the author), or launch it with one-key play. The
 * constructor builds the views and starts a background thread that matches the archive's game
 * serial to a local library item, works out a save slot and fills the game info text. One-key play
 * runs as a chain of numbered messages on a main-looper Handler: check the game, add to cloud,
 * check or download the save file, then launch with the computed slot. Network callbacks are
 * passed to the UI thread with runOnUiThread before they touch views or state. show2 registers a
 * local broadcast receiver that closes the dialog, and dismissing the dialog unregisters it.
 */
package com.dalsabex.damonps2.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalsabex.alib.uiUtil.progressbar.NumberProgressBar;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.EmuJni;
import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.ArchiveBean;
import unnamed.BroadcastActions;
import unnamed.FileWrapper;
import unnamed.Game;
import unnamed.GameDb;
import unnamed.GameDbEntry;
import unnamed.Genres;
import unnamed.IapOperationProPresenter;
import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.MyRemoteCoinPresenter;
import unnamed.MyRemoteConfig;
import unnamed.ProgressHelper;
import unnamed.ScoreDialog;
import unnamed.TipDialog;
import unnamed.ToastUtil;
import unnamed.UserInfo;
import unnamed.UserManager;

/**
 * 存档详情对话框
 */
@SuppressLint("NonConstantResourceId")
public class ArchiveDetailDialog {
  private static final String TAG = "ArchiveDetailDialog";
  /**
   * Used as a settings key in show2: while the stored boolean under this key is true, show2 does
   * not show the dialog.
   */
  public String logTag = "ArchiveDetailDialog";
  /**
   * True when the host is an EmuBaseActivity. In that case the background thread rescans the
   * library, skips the save slot calculation, and applyGameInfo keeps the one-key play layout
   * hidden.
   */
  public boolean emuActivity;
  public Dialog dialog;
  /**
   * ButterKnife.bind in initDialog injects these views, so they are null until then. Each id must
   * be present in whichever layout initDialog picked.
   */
  @BindView(R.id.criticismTv)
  TextView criticismTv;
  @BindView(R.id.praiseTv)
  TextView praiseTv;
  @BindView(R.id.scoreTv)
  TextView scoreTv;
  @BindView(R.id.filesizeTv)
  TextView fileSizeTv;
  @BindView(R.id.download_countTv)
  TextView downloadCountTv;
  @BindView(R.id.addtomycloudTv)
  TextView addArchiveTv;
  @BindView(R.id.archive_detail_img)
  ImageView archiveImg;
  @BindView(R.id.btn_close_detail)
  ImageView btnClose;
  @BindView(R.id.archivedetail_descTv)
  TextView detailDescTv;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.progressBarText)
  TextView progressBarText;
  @BindView(R.id.progressBar_layout)
  LinearLayoutCompat progressBarLayout;
  @BindView(R.id.archive_game_info)
  TextView gameInfoTv;
  @BindView(R.id.archive_detail_VipTV)
  TextView vipDescriptionTv;
  @BindView(R.id.logged_user_name)
  TextView userName;
  @BindView(R.id.archive_one_key_play_btn)
  RelativeLayout oneKeyPlayBtn;
  @BindView(R.id.one_key_play_progress_info)
  TextView progressInfoText;
  @BindView(R.id.number_progress_bar)
  NumberProgressBar numberProgressBar;
  /**
   * Shown in place of oneKeyPlayBtn once one-key play starts; progressInfoText and
   * numberProgressBar inside it report each step.
   */
  @BindView(R.id.one_key_play_progress_layout)
  RelativeLayout oneKeyProgressLayout;
  @BindView(R.id.addtomycloudDescTv)
  TextView addToMineDesc;

  @BindView(R.id.user_portrait)
  CircleImageView userPortrait;
  @BindView(R.id.user_small_layout)
  RelativeLayout userLayout;
  @BindView(R.id.account_pro_iv)
  ImageView proIv;
  @BindView(R.id.account_donate_iv)
  ImageView donateLogo1;
  @BindView(R.id.account_donate_iv2)
  ImageView donateLogo2;
  @BindView(R.id.account_donate_iv3)
  ImageView donateLogo3;
  @BindView(R.id.dialog_archiveDetail_scrollview)
  ScrollView mScrollView;
  @BindView(R.id.archive_one_key_play_layout)
  FrameLayout oneKeyPlayLayout;
  /**
   * Created in initDialog and handed to MyRemoteCoinPresenter when coins are deducted.
   */
  public ProgressHelper progressHelper;
  // 消耗的金币
  public int consumeCoins = 0;
  // 游戏信息
  public String gameInfo = "";
  /**
   * Set true only by the one-key play click and reset to false in show2. It decides whether an add
   * or download result continues the message chain or just toasts or closes, and
   * updateDownloadState does nothing while it is false.
   */
  public boolean oneKeyPlaying = false;
  public Activity activity;
  /**
   * Filled by findSlot on the background thread. Used as the target slot for the automatic
   * download and as saveSlot when the game is launched.
   */
  public int archiveSlot = 0;
  /**
   * Created lazily by getRemoteCoinListener so that every coin deduction reuses one listener.
   */
  public MyRemoteCoinPresenter.RemoteCoinListener remoteCoinListener;
  /**
   * The matching local game, set on the background thread either from a library match or from a
   * Game converted with GameLibrary.fromGame. While it is null, the one-key play click shows a tip
   * instead of starting.
   */
  public GameLibrary.GameItem localArchive;
  /**
   * One-key play state machine: 1 checks the game, 2 adds to cloud, 3 checks whether the save is
   * downloaded, 4 downloads it, 5 shows a retry toast, 6 launches. Steps post the next number to
   * this same handler, so each runs on the main thread.
   */
  public Handler messageHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);

      // Status 1 means the game file exists and status 2 means it is launchable without one. Both
      // continue to step 2; status 0 stops the chain after logging.
      if (msg.what == 1) {
        LogUtil.v("ONE_KEY_PLAY", "1.检查存档游戏状态");

        int gameStatus = getArchiveStatus();

        //判断当前游戏是否已经安装; 已安装,则进入添加存档步骤;
        if (gameStatus == 1 || gameStatus == 2) {
          messageHandler.sendEmptyMessage(2);
        } else {
          LogUtil.v("ONE_KEY_PLAY", "2.Game Not Found!");
        }

      } else if (msg.what == 2) {
        // 本地已有存档文件则直接启动，否则先添加存档到我的云
        if (TextUtils.isEmpty(archiveBean.localPath)) {
          if (archiveBean.added) {
            if (oneKeyPlaying) {
              messageHandler.sendEmptyMessage(3);
            } else {
              closeDialog();
            }
            return;
          }
          LogUtil.v("ONE_KEY_PLAY", "2.添加存档到我的云");

          // Sets the "add to my cloud" label; this only has an effect during one-key play.
          updateDownloadState(msg.what, 0);
          ensureCoinsAndPlay();
        } else {
          if (oneKeyPlaying) {
            messageHandler.sendEmptyMessage(6);
          } else {
            ensureCoinsAndPlay();
          }
        }
      } else if (msg.what == 3) {

        LogUtil.v("ONE_KEY_PLAY", "3.检查存档是否已下载");
        // The cloud save record is looked up by fid. Download is skipped only when that record has
        // a path and the file is present on disk.
        ArchiveBean uCloudSaveBean = CloudArchiveManager.getInstance().findCloudSave(archiveBean.getFid());
        if (uCloudSaveBean != null && !TextUtils.isEmpty(uCloudSaveBean.localPath) && DamonFileFactory.exists(uCloudSaveBean.localPath)) {
          messageHandler.sendEmptyMessage(6);
        } else {
          messageHandler.sendEmptyMessage(4);
        }
      } else if (msg.what == 4) {

        LogUtil.v("ONE_KEY_PLAY", "4.自动下载存档");
        // Switches the label to downloading and sets the bar to 0 before the first attempt.
        updateDownloadState(msg.what, 0);
        autoDownloadArchive();
      } else if (msg.what == 5) {
        AppUtils.showToast(R.string.network_fail_retry);
      } else if (msg.what == 6) {
        LogUtil.v("ONE_KEY_PLAY", "5.调用准备启动游戏");
        updateDownloadState(msg.what, 0);

        // Guards the launch, since both launch paths read localArchive.
        if (localArchive == null) {
          AppUtils.showToast(R.string.BootEmuFail);
          LogUtil.e(TAG, "数据异常，不应该走到这里 mGameDbItem == null");
          return;
        }
        // Both branches set loadState and give archiveSlot as saveSlot so that the emulator loads
        // the downloaded state. A link item first has its path created as a directory if it is
        // missing (failures are only printed) and is started with startLink. A plain game item is
        // started with startGame.
        if (localArchive.link != null) {
          localArchive.link.loadState = true;
          localArchive.link.saveSlot = archiveSlot;
          try {
            FileWrapper file = new FileWrapper(localArchive.link.path);
            if (!file.exists()) {
              file.mkdirs();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          AppUtils.startLink(activity, localArchive.link);
        } else {
          localArchive.loadState = true;
          localArchive.saveSlot = archiveSlot;
          AppUtils.startGame(activity, localArchive);
        }

        // Closing after launch also resets the requested orientation through closeDialog.
        hideProgress();
        closeDialog();
      }
    }
  };
  public ArchiveBean archiveBean;
  /**
   * Counts automatic download attempts. autoDownloadArchive stops once this reaches 2, and a
   * completed download resets it to 0.
   */
  public int retryCount = 0;
  public ArchiveAddListener listener;

  /**
   * Hides the progress bar and closes on ACTION_CLOSE_DIALOG. show2 registers it and the dismiss
   * listener unregisters it.
   */
  public BroadcastReceiver localReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      LogUtil.v("LocalBroadcastReceiver", "action: " + intent.getAction());

      if (BroadcastActions.ACTION_CLOSE_DIALOG.equals(intent.getAction())) {
        hideProgress();
        closeDialog();
      }
    }
  };

  public ArchiveDetailDialog(Activity activity, ArchiveBean archiveBean, ArchiveAddListener listener) {

    this.activity = activity;
    // The fields must be assigned before initDialog, because initDialog and its background thread
    // read archiveBean, activity and emuActivity.
    this.archiveBean = archiveBean;
    this.listener = listener;
    emuActivity = activity instanceof EmuBaseActivity;
    initDialog(activity);
  }

  public void closeDialog() {
    // Releases the orientation lock that show2 set, even when the dialog is no longer showing.
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    if (isDialogShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * 构建游戏信息
   *
   * @param gameSerial 游戏编号
   */
  public final String buildGameInfo(String gameSerial) {
    // Returns an empty string for an empty serial or one GameDb does not know. Otherwise it copies
    // the titles and serial into a Game and formats it.
    String gameInfo = "";
    if (TextUtils.isEmpty(gameSerial)) {
      return gameInfo;
    }

    GameDbEntry gameDB = GameDb.find(gameSerial);
    if (gameDB != null) {
      Game game = new Game();
      game.localTitle = gameDB.localTitle;
      game.title = gameDB.title;
      game.originalTitle = gameDB.originalTitle;
      game.shortTitle = gameDB.shortTitle;
      game.serial = gameDB.serial;
      game.genres = "";

      try {
        // The comma list of genre ids is mapped through Genres' name map, with a space after each
        // name; "a,b" gives name(a) + " " + name(b) + " ". An exception here keeps whatever genres
        // were built so far, and formatting still runs.
        Map languageMap = Genres.getNameMap();
        if (!TextUtils.isEmpty(gameDB.genres)) {
          String[] genreList = gameDB.genres.split(",");
          for (String gi : genreList) {
            game.genres += (String) languageMap.get(gi) + " ";
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      gameInfo = formatGameInfo(game);


    }
    return gameInfo;
  }

  /**
   * 格式化本地存档显示信息
   */
  public final String formatArchiveInfo(GameLibrary.GameItem localArchive) {
    // Applies the current language and then joins the fields. A name longer than 10 characters
    // moves the serial onto a new line: "Okami" gives "Okami | SERIAL | region | genre", while an
    // 11-character name is followed by "\n".
    String gameInfo = "";
    if (localArchive != null) {
      localArchive.applyLanguage(AppUtils.getLanguage());

      gameInfo += ""
          + localArchive.name
          + (localArchive.name.length() > 10 ? "\n" : " | ")
          + localArchive.serial.toUpperCase()
          + " | "
          + localArchive.region
          + " | "
          + localArchive.genre;
    }
    return gameInfo;
  }

  /**
   * 格式化游戏显示信息
   */
  public final String formatGameInfo(Game game) {
    // Same layout as formatArchiveInfo, but a blank region is dropped together with its separator.
    // Genres from buildGameInfo already end with a space. A null game returns an empty string.
    String gameInfo = "";
    if (game != null) {
      game.applyLanguage(AppUtils.getLanguage());

      gameInfo += ""
          + game.displayName
          + (game.displayName.length() > 10 ? "\n" : " | ")
          + game.serial.toUpperCase()
          + " | "
          + (AppUtils.isBlank(game.region) ? "" : game.region + " | ")
          + game.genres;
    } else {
      LogUtil.e(TAG, "没有这个游戏的记录?");
    }

    return gameInfo;
  }

  @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
  public final void initDialog(Context context) {

    // The layout is chosen once, from the screen size at construction: portrait only when height
    // is strictly greater than width, so a square screen uses the landscape layout.
    dialog = new Dialog(context, R.style.fullScreenDialog);

    int width = AppUtils.getScreenWidth();
    int height = AppUtils.getScreenHeight();

    if (height > width) {
      dialog.setContentView(R.layout.dialog_archive_detail);
    } else {
      dialog.setContentView(R.layout.dialog_archive_detail_landscape);
    }

    // Must follow setContentView so that ButterKnife can find the views in the dialog.
    ButterKnife.bind(this, dialog);
    dialog.setCancelable(true);
    // Runs however the dialog goes away (close button, back key, broadcast), so the receiver from
    // show2 is removed each time.
    dialog.setOnDismissListener(dialog -> {
      hideProgress();
      unregisterLocalReceiver();
    });

    // The amount charged comes from remote config. A difference from the archive's own coin value
    // is only logged.
    consumeCoins = MyRemoteConfig.getCoinArchiveConsume();
    if (consumeCoins != archiveBean.getCoins()) {
      LogUtil.e(TAG, "检查存档消耗金币：MyRemoteConfig.getCoinArchiveConsume() != archiveBean.getCoins()");
      LogUtil.e(TAG, String.format("CONSUME_COIN=%s, archiveBean.getCoins()=%s", consumeCoins, archiveBean.getCoins()));
    }

    Glide.with(context)
        .load(archiveBean.getImageUrl())
        .into(archiveImg);

    // 描述
    String desc = archiveBean.getDescription();
    // The description is hidden when it is empty, the literal text "null", or the same as the game
    // name.
    if (!TextUtils.isEmpty(desc) && !"null".equals(desc)
        && !desc.equals(archiveBean.gameName)) {
      detailDescTv.setText(desc);
    } else {
      detailDescTv.setVisibility(View.GONE);
    }

    // 下载量
    downloadCountTv.setText(AppUtils.formatCount(archiveBean.getDownloadCount()));
    // 文件大小
    fileSizeTv.setText(AppUtils.formatFileSize(archiveBean.getFileSize()));

    // 灵感值
    scoreTv.setText(archiveBean.getScore() + "");
    // 赞成
    praiseTv.setText(AppUtils.formatCount(archiveBean.getPraiseCount()));
    // 反对
    criticismTv.setText(AppUtils.formatCount(archiveBean.getCriticismCount()));

    // Label choice: an added archive shows the exit text, a zero-coin archive the free text, and
    // any other archive its coin price. For Pro users or the archive's author the label is
    // replaced and consumeCoins is set to 0, so ensureCoinsAndPlay adds without charging.
    if (archiveBean.added) {// 已加到我的云
      addArchiveTv.setText(R.string.exitarchive);
    } else {
      // 免费存档
      if (archiveBean.getCoins() == 0) {
        addArchiveTv.setText(R.string.addmycloudarchivefree);
      } else {
        addArchiveTv.setText(String.format(context.getString(R.string.addmycloudarchivecoin), (int) archiveBean.getCoins()));
      }

      // Pro 或存档作者本人：不消耗金币
      if (UserManager.isPro() || UserManager.getUserId().intValue() == archiveBean.getUserId()) {
        addArchiveTv.setText(R.string.addtomycloud);
        consumeCoins = 0;
      }
    }

    // Pro
    boolean isPro = UserManager.isPro();
    if (isPro) {
      vipDescriptionTv.setVisibility(View.GONE);
      addToMineDesc.setVisibility(View.GONE);
      vipDescriptionTv.setVisibility(View.GONE);
    } else {
      addToMineDesc.setVisibility(View.VISIBLE);
      // Non-Pro users see consumeCoins in this description, or 100 when consumeCoins is 0.
      addToMineDesc.setText(String.format(context.getString(R.string.addarchivedesc), consumeCoins == 0 ? 100 : consumeCoins));
      vipDescriptionTv.setVisibility(View.VISIBLE);
      addArchiveTv.setVisibility(View.VISIBLE);
    }

    loadUser();

    // progressHelper must exist before the thread starts. The progress bar shown here stays
    // visible until applyGameInfo hides it.
    progressHelper = new ProgressHelper(activity, progressBar, progressBarText);
    showProgressBar();

    // Runs off the main thread. It sets localArchive, gameInfo, archiveSlot and
    // archiveBean.localPath through the static helpers, and each path ends in triggerLoadGameInfo
    // (directly or from the queryGames callback), which moves the result to the UI thread.
    Thread threadRefreshArchive = new Thread() {
      @Override
      public void run() {
        super.run();

        // 如果是模拟器界面 扫描存档
        if (isEmuActivity(ArchiveDetailDialog.this)) {
          // 存档目录更新
          new GameLibrary().refresh();
        }
        // 查询本地存档
        List<GameLibrary.GameItem> localArchives = GameLibrary.getItems();
        try {
          // The first library item whose serial equals the archive's serial is used. Any exception
          // during the scan is printed, and the thread goes on without a local match.
          for (GameLibrary.GameItem localArchive : localArchives) {
            if (localArchive.serial.equals(archiveBean.gameSerial)) {
              setLocalArchive(ArchiveDetailDialog.this, localArchive);
              setGameInfo(ArchiveDetailDialog.this, describeArchive(ArchiveDetailDialog.this, localArchive));
              break;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        // 获取存档位
        if (!isEmuActivity(ArchiveDetailDialog.this)) {
          ArchiveBean uCloudSaveBean = CloudArchiveManager.getInstance().findCloudSave(archiveBean.getFid());
          if (uCloudSaveBean != null && DamonFileFactory.exists(uCloudSaveBean.localPath)) {
            archiveBean.localPath = uCloudSaveBean.localPath;
            setArchiveSlot(ArchiveDetailDialog.this, findSlot(ArchiveDetailDialog.this, archiveBean.localPath));
          } else {
            setArchiveSlot(ArchiveDetailDialog.this, findSlot(ArchiveDetailDialog.this, ""));
          }

          LogUtil.d(TAG, "计算得到存档位：" + getArchiveSlot(ArchiveDetailDialog.this));
        }

        // 查询内存中游戏详情
        if (TextUtils.isEmpty(getGameInfo(ArchiveDetailDialog.this)) && MyRemoteConfig.isGameDetailEnabled()) {
          // 如果本地有存档信息，拿本地存档作为游戏信息
          if (!TextUtils.isEmpty(archiveBean.gameId)) {
            Game game = GameRepository.getInstance().findGameById(archiveBean.gameId);
            if (game != null) {
              setLocalArchive(ArchiveDetailDialog.this, GameLibrary.fromGame(game));
              setGameInfo(ArchiveDetailDialog.this, describeGame(ArchiveDetailDialog.this, game));
              triggerLoadGameInfo(ArchiveDetailDialog.this);
              return;
            }
          }

          if (UserManager.isLoggedIn()) {
            GameRepository.getInstance().queryGames(archiveBean.gameSerial, archiveBean.gameId, (type, games) -> {
              if (2 == type && games.size() > 0) {
                Game game = (Game) games.get(0);
                setLocalArchive(ArchiveDetailDialog.this, GameLibrary.fromGame(game));
                setGameInfo(ArchiveDetailDialog.this, describeGame(ArchiveDetailDialog.this, game));
              }
              triggerLoadGameInfo(ArchiveDetailDialog.this);
            });
          } else {
            triggerLoadGameInfo(ArchiveDetailDialog.this);
          }
        } else {
          triggerLoadGameInfo(ArchiveDetailDialog.this);
        }
      }
    };
    threadRefreshArchive.start();
  }

  public boolean isDialogShowing() {
    if (dialog != null) {
      return dialog.isShowing();
    } else {
      return false;
    }
  }

  /**
   * Shows only when the dialog is not already showing and the settings flag under logTag is not
   * set. It resets one-key play, scrolls to the top, registers the close receiver and locks the
   * orientation to the current one.
   */
  public void show2() {

    if (!MyApp.getSettings().getBoolean(logTag, false) && !dialog.isShowing()) {
      LogUtil.i("MyApp", "Log create and showDialog: " + getClass().getSimpleName());
      dialog.show();
      oneKeyPlaying = false;
      mScrollView.fullScroll(View.FOCUS_UP);
      registerLocalReceiver();
      activity.setRequestedOrientation(AppUtils.getScreenOrientation(activity));
    }
  }

  public final void registerLocalReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BroadcastActions.ACTION_CLOSE_DIALOG);

    // Register and unregister both get the manager from the dialog's context, so they act on the
    // same LocalBroadcastManager.
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(dialog.getContext());
    localBroadcastManager.registerReceiver(localReceiver, intentFilter);
  }

  public final void unregisterLocalReceiver() {

    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(dialog.getContext());
    localBroadcastManager.unregisterReceiver(localReceiver);
  }

  public final void showProgressBar() {

    // runOnUiThread lets the background thread and network callbacks call this and hideProgress.
    // Both do nothing once the activity is finishing.
    if (progressBarLayout != null && activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(() -> {
        progressBarLayout.setVisibility(View.VISIBLE);
      });
    }
  }

  public final void hideProgress() {

    if (progressBarLayout != null && activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(() -> {
        progressBarLayout.setVisibility(View.GONE);
      });
    }
  }

  /**
   * Order matters. Without network it returns at once. An archive that is already added skips
   * charging and continues to step 3 or closes. A balance below the price shows a warning and
   * popup 9 without charging; for example, a price of 20 with a balance of 15 stops here. A free
   * add goes straight to fetchArchiveDetail; a paid add deducts coins first.
   */
  public final void ensureCoinsAndPlay() {

    if (!AppUtils.checkNetwork(activity)) {
      return;
    }

    if (archiveBean.added) {
      if (oneKeyPlaying) {
        messageHandler.sendEmptyMessage(3);
      } else {
        closeDialog();
      }
      return;
    }

    if (consumeCoins > 0 && UserManager.getCoins() < consumeCoins) {
      ToastUtil.warning(activity, R.string.nocoin_archive).show();
      showPopup(9, null);
      return;
    }

    showProgressBar();
    if (consumeCoins == 0) {
      fetchArchiveDetail(archiveBean.getFid());
    } else {
      MyRemoteCoinPresenter remoteCoinPresenter = new MyRemoteCoinPresenter(activity, progressHelper, getRemoteCoinListener());
      // The price is sent as a negative amount string, "-20" for 20 coins, with type 9. The
      // listener only continues the add when success comes back with type 9.
      remoteCoinPresenter.addRemoteCoin("-" + consumeCoins, 9);
    }
  }

  public final MyRemoteCoinPresenter.RemoteCoinListener getRemoteCoinListener() {
    if (remoteCoinListener == null) {
      remoteCoinListener = new MyRemoteCoinPresenter.RemoteCoinListener() {
        @Override
        public void onRemoteCoinErrorDialogShow(int type) {
          LogUtil.d("xxx7", "onRemoteCoinErrorDialogShow: type=" + type);
          Analytics.logEvent(activity, "RemoteCoin", "fail");
          hideProgress();
        }

        @Override
        public void onRemoteCoinErrorDialogClick(int type) {
          LogUtil.d("xxx7", "onRemoteCoinErrorDialogClick: type=" + type);
          hideProgress();
        }

        @Override
        public void onRemoteCoinAddSuccess(int type, String remainCoin) {
          LogUtil.d("xxx7", "onRemoteCoinAddSuccess: type=" + type + ", amount=" + remainCoin);
          // A successful deduction goes on to add the archive. Any other type only hides the
          // progress bar.
          if (type == 9) {
            Analytics.logEvent(activity, "RemoteCoin", "success");
            fetchArchiveDetail(archiveBean.getFid());
          } else {
            LogUtil.e("", "MyRemoteCoinPresenter.RemoteCoinListener onRemoteCoinAddSuccess type类型错误！！");
            hideProgress();
          }
        }
      };
    }
    return remoteCoinListener;
  }

  /**
   * The popup is shown only while the activity is alive and not finishing.
   */
  public void showPopup(int type, IapOperationProPresenter.Listener listener) {
    IapOperationProPresenter iapOperationProPresenter = new IapOperationProPresenter(activity);
    if (activity != null && !activity.isFinishing()) {
      iapOperationProPresenter.showProPopup(type, activity.getClass().getSimpleName(), "", listener);
    }
  }

  /**
   * Adds the archive to the user's cloud by fid. The callback result is passed to the UI thread
   * before archiveBean or the views are touched.
   */
  public void fetchArchiveDetail(int fid) {
    CloudArchiveManager.getInstance().addToMyCloud(String.valueOf(fid), (code, msg, archive) -> {
      postAddArchiveResult(code, msg, archive);
    });
  }

  private void postAddArchiveResult(int code, String msg, ArchiveBean archive) {
    if (activity != null) {
      activity.runOnUiThread(() -> {
                onAddArchiveResult(code);
      });
    }
  }

  /**
   * On 200 the archive is marked added. One-key play then continues to step 3, while a plain add
   * shows a toast and reports 1 to the listener. On any other code a toast appears only outside
   * one-key play. The progress bar is hidden in both cases.
   */
  private void onAddArchiveResult(int code) {
    if (200 == code) {
      archiveBean.added = true;
      if (oneKeyPlaying) {
        messageHandler.sendEmptyMessage(3);
      } else {
        ToastUtil.normal(activity, R.string.successAdd).show();
        listener.onResult(1);
      }
    } else {
      if (!oneKeyPlaying) {
        ToastUtil.normal(activity, R.string.network_fail_retry).show();
      }
    }
    hideProgress();
  }

  @SuppressLint({"SetTextI18n"})
  public final void commendArchive(View view, float score, int commendType) {
    showProgressBar();
    LogUtil.i(TAG, String.format("archiveCommend(score=%.2f, like=%d)", score, commendType));
    CloudArchiveManager.getInstance().commend(archiveBean.archiveId, archiveBean.hashValue, commendType, score, "", (code, msg, praise, criticism, avgScore) -> {
      postCommendResult(view,code,  msg, praise, criticism, avgScore);
    });
  }

  private void postCommendResult(View view, int code, String msg, int praise, int criticism, float avgScore) {
    activity.runOnUiThread(() -> {
      applyCommendResult(code, praise, criticism, avgScore, view, msg);
    });
  }

  /**
   * On 200 the bean and the three counters are updated, and the tapped view is animated and made
   * unclickable so it cannot be sent again from this dialog. On failure an empty server message is
   * replaced with the generic server error text.
   */
  private void applyCommendResult(int code, int praise, int criticism, float avgScore, View view, String msg) {
    hideProgress();
    if (200 == code) {
      archiveBean.praiseCount = praise;
      archiveBean.criticismCount = criticism;
      archiveBean.score = avgScore;
      praiseTv.setText(AppUtils.formatCount(archiveBean.getPraiseCount()));
      criticismTv.setText(AppUtils.formatCount(archiveBean.getCriticismCount()));
      scoreTv.setText(archiveBean.getScore() + "");

      view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_scale_like));
      view.setClickable(false);
    } else {
      if (TextUtils.isEmpty(msg)) {
        msg = activity.getString(R.string.failed_to_access_server);
      }
      ToastUtil.error(MyApp.getContext(), msg).show();
    }
  }

  @OnClick({
      R.id.praiseTv,
      R.id.criticismTv,
      R.id.scoreTv,
      R.id.btn_close_detail,
      R.id.addtomycloudTv,
      R.id.archive_detail_VipTV,
      R.id.archive_one_key_play_layout,
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.archive_one_key_play_layout:
        // Without a local game, one-key play cannot launch. A tip dialog is shown instead, and
        // either of its buttons closes this dialog.
        if (localArchive == null) {
          TipDialog dialog = new TipDialog(activity, archiveBean.gameName, activity.getString(R.string.archive_auto_no_rom), true);
          dialog.setListener(new TipDialog.Listener() {
            @Override
            public void onConfirm() {
              closeDialog();
            }

            @Override
            public void onCancel() {
              closeDialog();
            }
          }).showDialog();
          return;
        }

        // The flag must be set before step 1 runs so that the later steps and updateDownloadState
        // treat this as one-key play. updateDownloadState runs inline on the UI thread, so the
        // label is set before the posted message is handled.
        oneKeyPlaying = true;

        oneKeyPlayBtn.setVisibility(View.GONE);
        oneKeyProgressLayout.setVisibility(View.VISIBLE);

        messageHandler.sendEmptyMessage(1);
        updateDownloadState(1, 0);
        break;
      case R.id.btn_close_detail: // 关闭界面
        closeDialog();
        break;
      case R.id.addtomycloudTv: //  添加存档到我的云
        // Enters the chain at step 2. Without one-key play the add result ends in a toast instead
        // of a download.
        messageHandler.sendEmptyMessage(2);
        break;
      case R.id.scoreTv: // 灵感
        new ScoreDialog(activity, archiveBean.getScore(), score -> {
          commendArchive(view, score, 0);
        }).show();
        break;
      case R.id.praiseTv:  // 赞同数
        commendArchive(view, -1, 1);
        break;
      case R.id.criticismTv: // 不同意
        commendArchive(view, -1, -1);
        break;
      case R.id.archive_detail_VipTV:
        // The popup opens only for users who are not VIP.
        if (!UserManager.isVip()) {
          showPopup(2, null);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Does nothing outside one-key play or once the activity is finishing, so plain adds never touch
   * the one-key progress views.
   */
  public final void updateDownloadState(final int state, long length) {
    if (activity != null && !activity.isFinishing() && oneKeyPlaying) {
      activity.runOnUiThread(() -> {
        updateDownloadProgress(state, length);
      });
    }
  }

  /**
   * States 1, 2, 4 and 6 set the label; other states change nothing. State 4 turns bytes into a
   * percentage: 512 of 2048 bytes gives 25. The division is in float, so a totalBytes of 0 gives
   * Infinity, or NaN when length is also 0, instead of throwing.
   */
  private void updateDownloadProgress(int state, long length) {
    if (1 == state) {
      progressInfoText.setText(activity.getString(R.string.pause_PleaseWait));
    } else if (2 == state) {
      progressInfoText.setText(activity.getString(R.string.addtomycloud));
    } else if (4 == state) {
      progressInfoText.setText(activity.getString(R.string.archive_auto_download));

      float progress = (float) (length * 100f / archiveBean.totalBytes);
      numberProgressBar.setProgress(progress);
    } else if (6 == state) {
      numberProgressBar.setProgress(100);
      progressInfoText.setText(activity.getString(R.string.BootingGame));
    }
  }

  // 作者信息
  public final void loadUser() {

    // An author id of 0 hides the author row without a request. Otherwise the user is loaded and
    // applied on the UI thread.
    if (archiveBean.getUserId() != 0) {
      GamesPresenter gamesPresenter1 = GamesPresenter.getInstance();
      gamesPresenter1.loadUser(archiveBean.getUserId(), (type, games) -> {
        postUserInfo(gamesPresenter1, type, games);
      });
    } else {
      userLayout.setVisibility(View.GONE);
    }
  }

  private void postUserInfo(GamesPresenter gamesPresenter, int type, List games) {
    activity.runOnUiThread(() -> {
      applyUserInfo(type, games, gamesPresenter);
    });
  }

  private void applyUserInfo(int type, List games, GamesPresenter gamesPresenter) {
    // Only a type 1 result with a non-empty list fills the row; anything else hides it. The Pro
    // icon is coloured when pro is 1, and donateLevel controls the three donate icons.
    if (1 == type && games.size() > 0) {
      UserInfo user = (UserInfo) games.get(0);
      userName.setText(gamesPresenter.formatUserName(user.nickname));

      if (!TextUtils.isEmpty(user.avatar)) {
        String userAvatarUrl = GamesPresenter.getInstance().getAvatarUrl(user.avatar);
        ImageLoader.loadImage(activity, userAvatarUrl, R.mipmap.ic_user_portrait, userPortrait);
      }

      proIv.setImageResource(user.pro == 1 ? R.mipmap.ic_pro : R.mipmap.ic_pro_gray);
      gamesPresenter.showDonateLogos(user.donateLevel, new ImageView[]{donateLogo1, donateLogo2, donateLogo3});
    } else {
      userLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Save state files are named serial.crc.slot.zip. The slot is parsed by removing "serial.crc",
   * ".zip" and every dot, so with key "S.C" the file "S.C.2.zip" gives 2. For a given fileName, a
   * slot that does not parse throws NumberFormatException, and this method does not catch it.
   */
  public final int findSlot(String fileName) {

    String saveStatePath = MyApp.getSaveStatePath();
    String subNameKey = archiveBean.gameSerial + "." + archiveBean.gameCrc;

    // 使用已有存档
    if (!TextUtils.isEmpty(fileName)) {
      LogUtil.d(TAG, "存档已存在: " + fileName);
      String saveSlotSizeStr = DamonFileFactory.getFileName(fileName)
          .replace(subNameKey, "")
          .replace(".zip", "")
          .replace(".", "");
      return Integer.valueOf(saveSlotSizeStr);
    }

    // Lists this game's .zip save states in the save directory. When there are none, slot 0 is
    // used.
    List<FileWrapper> saveStates = DamonFileFactory.listFiles(saveStatePath, subNameKey, ".zip");
    if (saveStates.size() == 0) {
      LogUtil.d(TAG, "此游戏还没有存档: 使用存档位 0");
      return 0;
    }

    // 排除不正确存档:滤掉插槽位无法解析的存档文件
    List<FileWrapper> localSaveStateList = new ArrayList<>();
    String saveSlotTmp;
    // Files whose slot cannot be parsed are dropped here, so the steps below parse only valid
    // names.
    for (FileWrapper saveFile : saveStates) {
      try {
        saveSlotTmp = saveFile.getName()
            .replace(subNameKey, "")
            .replace(".zip", "")
            .replace(".", "");
        // Files whose slot does not parse are left out; slot 0 counts like any other slot.
        if (!TextUtils.isEmpty(saveSlotTmp) && Integer.valueOf(saveSlotTmp) >= 0) {
          localSaveStateList.add(saveFile);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    int saveSlot = -1;
    // 查找本地已有同MD5的存档: 这里认为本地找到了其中一份有效存档,就使用该存档;
    if (!TextUtils.isEmpty(archiveBean.hashValue)) {
      for (FileWrapper saveFile : localSaveStateList) {
        try {
          // 计算存档MD5
          String md5 = EmuJni.getSaveStateUniqueId(saveFile.path);

          if (archiveBean.hashValue.toUpperCase().equals(md5)) {
            saveSlot = Integer.valueOf(saveFile.getName().replace(subNameKey, "")
                .replace(".zip", "")
                .replace(".", ""));
            archiveBean.localPath = saveFile.path;
            LogUtil.d(TAG, "MD5 存档匹配成功: 使用存档位 " + saveSlot);
            break;
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }

    // 已下载存档与本地存档MD5对比 成功
    if (saveSlot != -1) {
      return saveSlot;
    }

    // 本地存档文件断层  打补丁
    int count = localSaveStateList.size();

    if (localSaveStateList.size() > 0) {
      Collections.sort(localSaveStateList);
      // 比较最大的槽位是否等于存档总数减一
      int lastIndex = count - 1;
      int max = Integer.valueOf(localSaveStateList.get(lastIndex).name.replace(subNameKey, "")
          .replace(".zip", "")
          .replace(".", ""));
      // 如果不一样 说明中间有断层，从 0 开始找第一个空缺的槽位
      if (max != lastIndex) {
        int counter = 0;
        for (FileWrapper saveFile : localSaveStateList) {
          if (counter == Integer.valueOf(saveFile.getName().replace(subNameKey, "")
              .replace(".zip", "")
              .replace(".", ""))) {
            counter++;
            continue;
          }
          LogUtil.d(TAG, "没有找到已存在有效存档， 插空得到 " + counter);
          return counter;
        }
        return saveSlot;
      }
      saveSlot = max + 1;
      LogUtil.d(TAG, "没有找到已存在有效存档， 自增得到 " + saveSlot);
    }
    return saveSlot;
  }

  /**
   * At most two download attempts. The first call raises retryCount to 1; a failure calls again
   * and raises it to 2; a further failure sees 2 and posts step 5.
   */
  public final void autoDownloadArchive() {
    if (retryCount >= 2) {
      LogUtil.i("ONE_KEY_PLAY", String.format("自动下载存档失败，尝试第%d次", retryCount));
      messageHandler.sendEmptyMessage(5);
      return;
    }
    retryCount++;
    LogUtil.i("ONE_KEY_PLAY", String.format("自动下载存档，尝试第%d次", retryCount));

    // Downloads into archiveSlot. The callback code is 0 when done, 1 for progress with bytes so
    // far, and anything else counts as a failure and retries.
    CloudArchiveManager.getInstance().download(archiveBean, archiveSlot, (code, len) -> onAutoDownloadResult(code, len));
  }

  private void onAutoDownloadResult(int code, long len) {
    if (code == 0) {
      retryCount = 0;
      LogUtil.i("ONE_KEY_PLAY", "DownloadArchive 下载完成 大小" + len);
      // Recording the cloud save lets step 3 and later dialogs find the local file before step 6
      // launches it.
      CloudArchiveManager.getInstance().saveCloudSave(archiveBean);
      messageHandler.sendEmptyMessage(6);
    } else if (code == 1) {
      LogUtil.i("ONE_KEY_PLAY", "DownloadArchive 下载中 大小" + len);
      updateDownloadState(4, len);
    } else {
      autoDownloadArchive();
    }
  }

  /**
   * Returns 1 when the local game file exists, 2 when it is missing but the item is launchable,
   * and 0 when neither applies or no local game was found.
   */
  public final int getArchiveStatus() {
    if (localArchive != null && DamonFileFactory.exists(localArchive.path)) {
      return 1;
    } else if (localArchive != null && localArchive.launchable) {
      return 2;
    }
    return 0;
  }

  /**
   * These static helpers forward to instance members and are the way the background thread reads
   * and writes this dialog.
   */
  public static void triggerLoadGameInfo(ArchiveDetailDialog dialog) {
    dialog.loadGameInfo();
  }

  /**
   * Runs on the calling thread, either the background thread or the queryGames callback. If
   * nothing has set gameInfo yet, it is built from GameDb before the view update is posted to the
   * UI thread.
   */
  public final void loadGameInfo() {
    if (TextUtils.isEmpty(gameInfo)) {
      gameInfo = buildGameInfo(archiveBean.gameSerial);
    }
    activity.runOnUiThread(this::applyGameInfo);
  }

  /**
   * The one-key play entry appears only when a local game was found and the host is not the
   * emulator. Hiding the progress bar ends the loading state started in initDialog.
   */
  private void applyGameInfo() {
    gameInfoTv.setText(gameInfo);
    if (localArchive != null && !emuActivity) {
      oneKeyPlayLayout.setVisibility(View.VISIBLE);
    }
    hideProgress();
  }

  public static void setLocalArchive(ArchiveDetailDialog dialog, GameLibrary.GameItem localArchive) {
    dialog.localArchive = localArchive;
  }

  public static void setGameInfo(ArchiveDetailDialog dialog, String gameInfo) {
    dialog.gameInfo = gameInfo;
  }

  public static void setArchiveSlot(ArchiveDetailDialog dialog, int archiveSlot) {
    dialog.archiveSlot = archiveSlot;
  }

  public static String getGameInfo(ArchiveDetailDialog dialog) {
    return dialog.gameInfo;
  }

  public static int getArchiveSlot(ArchiveDetailDialog dialog) {
    return dialog.archiveSlot;
  }

  public static boolean isEmuActivity(ArchiveDetailDialog dialog) {
    return dialog.emuActivity;
  }

  public static boolean isOneKeyPlaying(ArchiveDetailDialog dialog) {
    return dialog.oneKeyPlaying;
  }

  public static Handler getMessageHandler(ArchiveDetailDialog dialog) {
    return dialog.messageHandler;
  }

  public static GameLibrary.GameItem getLocalArchive(ArchiveDetailDialog dialog) {
    return dialog.localArchive;
  }

  public static ArchiveBean getArchiveBean(ArchiveDetailDialog dialog) {
    return dialog.archiveBean;
  }

  public static Activity getActivity(ArchiveDetailDialog dialog) {
    return dialog.activity;
  }

  public static int findSlot(ArchiveDetailDialog dialog, String saveName) {
    return dialog.findSlot(saveName);
  }

  public static String describeArchive(ArchiveDetailDialog dialog, GameLibrary.GameItem localArchive) {
    return dialog.formatArchiveInfo(localArchive);
  }

  public static String describeGame(ArchiveDetailDialog dialog, Game game) {
    return dialog.formatGameInfo(game);
  }

  public static void triggerCoinCheck(ArchiveDetailDialog dialog) {
    dialog.ensureCoinsAndPlay();
  }

  public static void triggerAutoDownload(ArchiveDetailDialog dialog) {
    dialog.autoDownloadArchive();
  }

  public static void requestHideProgress(ArchiveDetailDialog dialog) {
    dialog.hideProgress();
  }

  public static int queryArchiveStatus(ArchiveDetailDialog dialog) {
    return dialog.getArchiveStatus();
  }

  public static void notifyDownloadState(ArchiveDetailDialog dialog, int state, long len) {
    dialog.updateDownloadState(state, len);
  }

  /**
   * onResult(1) is sent after an archive is added successfully outside one-key play.
   */
  public interface ArchiveAddListener {
    // result 1: 添加成功
    void onResult(int result);
  }
}
