/*
 * Builds the in-game menu dialog with two swipeable tabs, one listing local save states and one
 * with game controls, and keeps the local list in step with the save files on disk. The
 * constructor reads serial and crc from the emulator's state base name, resets the two shared
 * static lists to 100 empty slots, then builds the dialog, pager adapter and tab styling.
 * refreshLocalArchives limits how often rescans happen and starts ArchiveScanThread. That thread
 * fills archiveSlots from the zip files, merges each slot with its database record and with
 * archiveList, and posts the result to the local tab on the main thread. dismissDialog clears
 * localArchiveFragment, so main-thread callbacks check the fragment or the showing state before
 * using it.
 */
package com.dalsabex.damonps2.emu.cloudarchive;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.emu.EmuJni;
import com.dalsabex.damonps2.uiUtils.DrawableTextView;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.ArchiveManager;
import unnamed.DamonFile;
import unnamed.DownloadItem;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.Md5Utils;
import unnamed.Ps2Tracker;
import unnamed.UserSession;

/**
 * CloudArchiveDialog 游戏内存档管理界面
 * 
 * 功能：
 * 1. 显示本地存档列表
 * 2. 扫描本地存档文件并与数据库记录合并
 * 3. 提供游戏控制选项
 */
public class CloudArchiveDialog {
    
    /** 日志标签 */
    private static final String TAG = "CloudArchiveDialog";
    
    /** 存档条目列表 */
    public static List<DownloadItem> archiveList = new ArrayList<>();
    
    /** 存档槽位列表 - 100个槽位用于存档管理 */
    public static List<DownloadItem> archiveSlots = new ArrayList<>(100);

    /** 日期格式化器 */
    public final DateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    // ========== UI 组件 ==========
    /** EmuActivity 主Activity */
    public EmuActivity activity;
    
    /** 存档对话框 */
    public Dialog dialog;
    
    /** 游戏信息 */
    public String serial;
    /**
     * crc stays null when the state name has no second dot-separated part; the scan thread then
     * fills serial and crc from the first save file it parses.
     */
    public String crc;
    /**
     * gameName stays null unless baseName has at least four underscore-separated parts and its
     * first part passes the suffix check in the constructor.
     */
    public String gameName;

    /** 存档路径 */
    public String baseName = EmuBaseActivity.romPath;

    /** 栏目标题 */
    public String[] tabTitles;
    
    /** 每个用户不同的存档上限 */
    public int slotLimit = 2;
    
    /** 本地存档总数的统计 */
    public int validArchiveCount = 0;
    
    /** 是否有存档更新的标识 */
    public boolean archiveUpdated = false;
    
    /** 主线程 Handler */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {

    };

    /** 上次刷新时间 */
    public long lastRefreshTime = 0;
    
    public AtomicBoolean pendingRefresh = new AtomicBoolean(true);
    
    /** 按钮和视图组件 */
    public DrawableTextView gotoGameButton;
    public RelativeLayout buyProLayout;
    public DrawableTextView gameSettingsButton;
    public DrawableTextView exitGameButton;
    public TextView pauseGooglePlayView;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public View fullCover;
    /**
     * loadingOverlay and fullCover are shown and hidden together by the loading helpers;
     * initDialog replaces the overlay with a new instance each time it runs.
     */
    public LoadingDialog loadingOverlay;

    /** 游戏控制片段 */
    public GameControlFragment gameControlFragment;

    /** 本地存档片段 */
    public LocalArchiveFragment localArchiveFragment;
    
    /**
     * CloudArchiveDialog 构造函数
     * 
     * @param emuActivity EmuActivity 实例
     */
    public CloudArchiveDialog(EmuActivity emuActivity) {
        this.activity = emuActivity;

        // 获取游戏信息
        if (!EmuActivity.biosPathChanged) {
            // The last path segment is expected as serial.crc: "dir/A.B" gives serial A and crc B,
            // while "dir/A" splits into one part and leaves crc null.
            String nameWithCrc = EmuJni.getStateBaseName();
            String stateName = nameWithCrc.substring(nameWithCrc.lastIndexOf("/") + 1);
            String[] srcTemp1 = stateName.split("\\.");
            serial = srcTemp1[0];
            if (srcTemp1.length == 2) {
                crc = srcTemp1[1];
            } else {
                LogUtil.logInfo(TAG, "异常情况：serial_crc 长度只有1：" + srcTemp1);
            }

            // 解析存档名称获取游戏名称
            if (!TextUtils.isEmpty(baseName)) {
                // For a name like "Xsuffix_a_b_c.iso" whose first part passes the check, part 3
                // "c.iso" is cut at its first dot, giving gameName "c"; any other shape leaves
                // gameName null.
                if (baseName.contains("_") && baseName.split("_").length >= 4) {
                    String[] temp = baseName.split("_");
                    String[] temp2 = baseName.split("_");
                    if (temp2[0].endsWith("damon")) {
                        gameName = temp[3];
                        if (gameName.contains(".")) {
                            gameName = gameName.split("\\.")[0];
                        }
                    }
                }
            }
        }
        
        // 初始化存档槽位
        archiveSlots.clear();
        archiveList.clear();
        for (int i = 0; i < 100; i++) {
            archiveSlots.add(new DownloadItem(i));
        }

        // 初始化对话框
        initDialog(emuActivity);
    }

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        // Empty text shows the overlay with no message; it stays up until hideLoading runs.
        loadingOverlay.showText("");
        fullCover.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading() {
        // The scan thread's posted runnable calls this on the main thread once the slots are
        // handed to the list.
        loadingOverlay.dismiss();
        fullCover.setVisibility(View.GONE);
    }

    /**
     * 显示指定文本内容的加载对话框
     * 
     * @param s 加载提示信息
     */
    public void showLoadingMessage(String s) {
        loadingOverlay.showText(s);
        fullCover.setVisibility(View.VISIBLE);
    }

    /**
     * 显示存档对话框
     */
    public void showDialog() {
        // The guard stops a second show while the dialog is already showing; dialog comes from
        // initDialog, which the constructor runs.
        if (dialog.isShowing()) return;
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
        dialog.show();
    }

    /**
     * ViewPager2 适配器类
     * <p>
     * 管理本地存档和游戏控制两个Fragment
     */
    public class CloudArchivePagerAdapter extends FragmentStateAdapter {
        
        /**
         * Creates both fragments once and stores them in the outer fields, so createFragment
         * returns those same instances and the dialog can call into them directly. Each initDialog
         * builds a new adapter, which replaces both fragments.
         */
        public CloudArchivePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            localArchiveFragment = new LocalArchiveFragment();
            localArchiveFragment.bindHost(activity, CloudArchiveDialog.this);
            
            gameControlFragment = new GameControlFragment();
            gameControlFragment.setHost(activity, CloudArchiveDialog.this);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Any position other than 1 maps to the local list, so an out-of-range page falls back
            // to it.
            switch (position) {
                case 0: return localArchiveFragment;
                case 1: return gameControlFragment;
                default: return localArchiveFragment; // 默认显示本地存档
            }
        }

        @Override
        public int getItemCount() {
            // This reads tabTitles, so initDialog must assign the titles before the adapter is
            // attached; with two titles there are two pages.
            return tabTitles.length;
        }
        
        @Override
        public long getItemId(int position) {
            long base = super.getItemId(position);
            return base;
        }
    }

    /**
     * 刷新本地存档数据
     * <p>
     * 扫描本地存档文件并更新UI显示
     */
    public void refreshLocalArchives() {
        LogUtil.logDebug(TAG, "calLocalArchiveData");
        
        // 检查是否需要扫描存档文件
        long spendTime = System.currentTimeMillis() - lastRefreshTime;
        LogUtil.logDebug(TAG, "calLocalArchiveData " + "间隔时间(ms) " + spendTime);
        LogUtil.logDebug(TAG, "calLocalArchiveData " + "archiveUpdateFlag= " + archiveUpdated);

        // 有存档更新时，或者间隔时间达到10秒时，刷新存档界面
        if (!archiveUpdated && spendTime < 10 * 1000) {
            LogUtil.logDebug(TAG, "calLocalArchiveData " + "间隔时间太短，不刷新，直接跳过");
            return;
        }

        // The overlay stays until the scan thread posts hideLoading to the main thread.
        showLoading();
        ArchiveScanThread scanThread = new ArchiveScanThread();
        scanThread.start();
    }

    /**
     * 存档扫描线程
     * <p>
     * 在后台线程中扫描和解析存档文件
     */
    public class ArchiveScanThread extends Thread {

        /**
         * startTime is taken when the thread object is created, so the logged duration includes
         * any wait for the lock.
         */
        public long startTime = System.currentTimeMillis();
        public int storeIndex = 0;

        @Override
        public void run() {
            // Locking on the dialog instance runs scans one at a time. A scan started meanwhile
            // waits, then repeats the whole pass.
            synchronized (CloudArchiveDialog.this) {
                // The flag is cleared at the start, so a mark set during this scan still forces
                // the next refresh.
                archiveUpdated = false;
                // 根据用户等级设置存档槽位上限
                if (UserSession.isEnabledC()) {
                    slotLimit = 100;
                } else if (UserSession.isAdvanced()) {
                    slotLimit = 10;
                } else if (UserSession.isUpgraded()) {
                    slotLimit = 4;
                } else {
                    slotLimit = 2;
                }

                storeIndex = 0;
                // Database records for this serial and crc are matched to files further down by
                // showIndex.
                List<DownloadItem> archiveListInDb = ArchiveManager.getInstance().queryArchives(serial, crc);

                // 收集本地存档文件
                List<DamonFile> sstates = DamonFileFactory.listFilesMatching(MyApp.getSstatesDir(), (serial + "." + crc), ".zip");

                // 解析每个存档文件
                for (DamonFile f : sstates) {
                    // Files come from the save-state directory, filtered by the serial.crc prefix
                    // and the .zip suffix.
                    try {
                        LogUtil.logWarning(TAG, f.getName());
                        // 解析文件名获取存档索引
                        String id = f.getName().split("\\.")[2];
                        // The slot number is the third dot-separated part, so "A.B.3.zip" gives
                        // index 3. A non-numeric part skips the file, and a name with fewer than
                        // three parts throws and is caught by the outer handler.
                        int index = -1;
                        
                        try {
                            index = Integer.valueOf(id);
                        } catch (NumberFormatException e) {
                            // 非法存档文件名，直接跳过
                            e.printStackTrace();
                            continue;
                        }

                        // 更新serial和crc（如果为空）
                        String tempFileName = f.getName();
                        // Taking serial and crc from the file name lets later slots carry them
                        // even when the constructor could not parse them.
                        if (TextUtils.isEmpty(serial)) {
                            serial = tempFileName.split("\\.")[0];
                        }
                        if (TextUtils.isEmpty(crc)) {
                            crc = tempFileName.split("\\.")[1];
                        }

                        // 槽位索引超出范围时停止扫描
                        if (index >= 100) {
                            // break ends the whole loop, so files listed after one with slot 100
                            // or more are not read in this pass.
                            break;
                        }

                        // 更新存档槽位信息
                        DownloadItem downloadItem = archiveSlots.get(index);
                        try {
                            // getFileInfo returns a "|"-separated string: field 1 is parsed as the
                            // size and field 3 as epoch milliseconds for the date text. Any
                            // failure here is caught, and the slot keeps its earlier values while
                            // the merge and count below still run.
                            String[] infos = ((MyApp)MyApp.getContext()).getDamonFileFactory().getFileInfo(f.path).split("\\|");
                            String info = DateFormat.format(new Date(Long.valueOf(infos[3])));

                            long size = Long.valueOf(infos[1]);
                            downloadItem.fileSize = size;
                            // Two hashes are kept. md5 is the native state id and the key later
                            // matched against archiveList; md5b is the lowercase hex MD5 of the
                            // file bytes.
                            String md5 = EmuJni.getSaveStateUniqueId(f.path);
                            String md5b = Md5Utils.computeFileMd5(f.path).toLowerCase();//hex.
                            // The cover image is expected beside the zip with the same base name
                            // and a .jpg extension.
                            String coverPath = f.path.replace(".zip", ".jpg");
                            tempFileName = f.getName();
                            downloadItem.update(index, serial, crc, gameName,
                                            f.path, tempFileName, info, size, md5, coverPath);

                            // 设置游戏标题
                            downloadItem.tag = activity.getGameTitle();
                            // 存档文件内容的md5
                            downloadItem.md5b = md5b;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 相同槽位的存档在数据库中查一下记录
                        try {
                            // Only the first database record with the same showIndex is used.
                            for (DownloadItem tmp : archiveListInDb) {
                                if (downloadItem.showIndex == tmp.showIndex) {

                                    // When sizes differ, the file on disk wins: the record takes
                                    // the slot's size, desc, enabled and md5Bak and is saved
                                    // asynchronously, and the slot takes only the record's id.
                                    // When sizes match, the record's values are copied onto the
                                    // slot.
                                    if (downloadItem.fileSize != tmp.fileSize) {
                                        // 存档大小不匹配，是否存档文件被手动移除（修改）？
                                        // 尝试更新此存档实时记录
                                        LogUtil.logInfo(TAG, "存档大小不匹配，是否存档文件被手动移除（修改）？-> 更新此存档实时记录 " + downloadItem.describe());
                                        downloadItem.id = tmp.id;
                                        tmp.fileSize = downloadItem.fileSize;
                                        tmp.desc = downloadItem.desc;
                                        tmp.enabled = downloadItem.enabled;
                                        tmp.md5Bak = downloadItem.md5Bak;
                                        ArchiveManager.getInstance().saveArchiveAsync(tmp);
                                    } else {
                                        // 大小相同：追加 id 到此存档上
                                        downloadItem.id = tmp.id;
                                        // 追加 localPath 到此存档上
                                        downloadItem.localTag = tmp.localTag;
                                        downloadItem.setDesc(tmp.desc);
                                        downloadItem.enabled = tmp.enabled;
                                    }

                                    // The hashes are recomputed only if the block above failed to
                                    // set them; a failing file MD5 here raises IOException, which
                                    // is caught below.
                                    if (TextUtils.isEmpty(downloadItem.md5)) {
                                        try {
                                            downloadItem.md5 = EmuJni.getSaveStateUniqueId(f.path);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (TextUtils.isEmpty(downloadItem.md5b)) {
                                        downloadItem.md5b = Md5Utils.computeFileMd5(f.path).toLowerCase();//hex.
                                    }
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // 统计有效存档数量
                        if (index < slotLimit) {
                            storeIndex++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 更新有效存档总数的统计
                validArchiveCount = storeIndex;

                // 合并存档列表中的数据（仅第一个匹配的槽位）
                Map<String, DownloadItem> archiveMap = new HashMap<>();
                // Keys are md5 values, so archiveList entries sharing an md5 collapse to the last
                // one. The loop below stops at the first slot whose md5 is a key. That slot gets
                // enabled=true and the entry's localTag, and the entry takes the slot's filepath.
                for (DownloadItem item : archiveList) {
                    archiveMap.put(item.md5, item);
                }
                if (archiveMap.size() > 0) {
                    for (DownloadItem item : archiveSlots) {
                        if (archiveMap.containsKey(item.md5)) {
                            DownloadItem from = archiveMap.get(item.md5);
                            from.filepath = item.filepath;
                            item.enabled = true;
                            item.localTag = from.localTag;
                            // 是否有描述自定义，始终优先使用自定义
                            if (!from.desc.equals(item.md5Bak)) {
                                item.desc = from.desc;
                            }
                            break;
                        }
                    }
                }
                // mainHandler moves the UI work onto the main thread. The null check covers a
                // dialog dismissed or rebuilt during the scan, and hideLoading runs either way.
                mainHandler.post(()->{
                    if (localArchiveFragment != null) {
                        localArchiveFragment.updateArchiveList(archiveSlots, validArchiveCount, slotLimit);
                    }
                    hideLoading();
                    
                    // 统计本地存档数据校验耗时
                    long currentTime = System.currentTimeMillis();
                    LogUtil.logWarning(TAG, "本地存档数据校验耗时 SpendTime(ms)：" + (currentTime - startTime));
                });

                // A non-zero network type is taken as connected; syncArchives then returns early
                // for users who are not logged in.
                if (AppUtils2.getNetworkType() != 0) {
                    syncArchives();
                }

                // Set only after the scan completes, so the 10-second window counts from the end
                // of the last scan. An update mark is cleared when the scan starts.
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 初始化对话框
     * 
     * @param emuActivity EmuActivity 实例
     */
    private void initDialog(Context emuActivity) {
        // recreateDialog calls this again, so each call builds a new dialog, overlay, adapter and
        // pair of fragments and overwrites the old references.
        dialog = new Dialog(emuActivity, R.style.fullScreenDialog);
        dialog.setContentView(R.layout.dialog_cloudarchive);

        // 设置按键监听
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the first down event of a back press acts, so key repeats and the matching up
            // event do not dismiss and resume twice. Returning true consumes the key, so the
            // dialog's default back handling does not run.
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                dismissDialog();
                // 恢复游戏
                activity.resumeGame();
                return true;
            }
            return false;
        });

        // 初始化栏目标题
        tabTitles = new String[]{activity.getString(R.string.tabarchivelocal), emuActivity.getString(R.string.pref_header_controls)};
        
        // 查找视图组件
        viewPager = dialog.findViewById(R.id.view_pager2_cloudsync);
        tabLayout = dialog.findViewById(R.id.tab_layoutcloudsync);
        
        fullCover = dialog.findViewById(R.id.fullCover);
        loadingOverlay = new LoadingDialog(activity);

        // 绑定返回游戏按钮
        gotoGameButton = dialog.findViewById(R.id.gotoGame);
        buyProLayout = dialog.findViewById(R.id.buy_pro_line_layout);
        // Users passing isEnabledC also get the 100-slot limit in the scan, and the upgrade row is
        // hidden for them.
        if (UserSession.isEnabledC()) {
            buyProLayout.setVisibility(View.GONE);
        } else {
            buyProLayout.setVisibility(View.VISIBLE);
        }
        
        gotoGameButton.setOnClickListener(this::onGotoGameClick);
        buyProLayout.setOnClickListener(this::onBuyProClick);

        // 绑定游戏设置按钮
        gameSettingsButton = dialog.findViewById(R.id.cloudsunc_gameparametersettings);
        gameSettingsButton.setOnClickListener(this::onGameSettingsClick);

        // 绑定退出游戏按钮
        exitGameButton = dialog.findViewById(R.id.cloudsunc_exitgame);
        exitGameButton.setOnClickListener(this::onExitGameClick);
        
        // 绑定打开Google Play按钮，仅测试版本显示
        pauseGooglePlayView = dialog.findViewById(R.id.PauseGooglePlay);
        pauseGooglePlayView.setOnClickListener(this::onPauseGooglePlayClick);
        // The store link stays visible only in test builds.
        if (!AppConfig.isTestBuild()) {
            pauseGooglePlayView.setVisibility(View.GONE);
        }

        // ViewPager2 适配与 TabLayout 同步
        CloudArchivePagerAdapter adapter = new CloudArchivePagerAdapter((FragmentActivity) emuActivity);
        // The adapter needs tabTitles, which is set above. The mediator is attached after the
        // adapter, and setupTabs runs after the mediator, because the tabs it styles exist only
        // once attach has run.
        viewPager.setAdapter(adapter);

        // 绑定 TabLayout 与 ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, this::bindTabTitle).attach();

        // 初始化TabLayout
        setupTabs(tabLayout);
    }

    /**
     * 显示游戏设置对话框
     * 
     * @param view 视图对象
     */
    private void onGameSettingsClick(View view) {
        // 打开现有的设置对话框，展示游戏参数
        activity.showSettingsDialog2();
    }

    /**
     * 返回游戏按钮点击事件
     * 
     * @param view 视图对象
     */
    private void onGotoGameClick(View view) {
        // 取消存档/加载管理界面
        dismissDialog();

        // 恢复游戏
        activity.toggleSuspendResume();
    }

    /**
     * 购买Pro按钮点击事件
     * 
     * @param view 视图对象
     */
    private void onBuyProClick(View view) {
        // Only unpaid users get the prompt; for paid users a click does nothing.
        if (!UserSession.isPaid()) {
            // 检查用户是否已付费
            activity.showAdDialog(2);
        }
    }

    /**
     * 退出游戏按钮点击事件
     * 
     * @param view 视图对象
     */
    private void onExitGameClick(View view) {
        // The activity handles saving before it exits.
        activity.saveBeforeExit();
    }

    /**
     * 打开Google Play按钮点击事件
     * 
     * @param view 视图对象
     */
    private void onPauseGooglePlayClick(View view) {
        // 记录点击事件
        Ps2Tracker.saveKeyValue(activity, "click", "clickCuiGooglePlay");
        // Opens the Google Play listing for this app's own package name.
        AppUtils2.openGooglePlay(activity, MyApp.getContext().getPackageName());
    }

    /**
     * 当前为本地存档页时，在没有存档数据的情况下刷新
     */
    private void onFirstPageSelected() {
        // The check only applies while the local page (index 0) is current.
        if (viewPager.getCurrentItem() != 0) {
            return;
        }
        refreshIfNoArchives();
    }

    /**
     * 绑定 TabLayout 标题
     * <p>
     * 设置 TabLayout 标签的文本
     * 
     * @param tab TabLayout.Tab 实例
     * @param position 标签位置
     */
    private void bindTabTitle(TabLayout.Tab tab, int position) {
        // The mediator passes positions from 0 up to the adapter's count, which equals
        // tabTitles.length, so the index stays in range.
        tab.setText(tabTitles[position]);
    }

    /**
     * 配置TabLayout
     * <p>
     * 初始化TabLayout的样式和监听器
     * 
     * @param tabLayout 要配置的 TabLayout 实例
     */
    public void setupTabs(TabLayout tabLayout) {
        // 设置默认样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab gets a custom TextView, and all later styling goes through styleTab on that
            // view rather than the tab's own text.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);

            TextView view = new TextView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int innerTextColor = R.color.colorMyGray;
            view.setTextColor(activity.getResources().getColor(innerTextColor));
            view.setText(tabAt.getText());
            view.setSingleLine();
            tabAt.setCustomView(view);

            // 设置默认选中状态
            if (i == 0) {
                // Tab 0 starts in the same selected style styleTab applies (16sp, bold, active
                // colour), since the pager opens on page 0.
                view.setSingleLine();
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setTextColor(activity.getResources().getColor(R.color.ic_color_active));
            }
        }

        // 设置选中状态变化监听
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by comparing their text with tabTitles. Selecting the local
                // tab calls the fragment's refresh; selecting the controls tab calls
                // onSettingsRefresh.
                if (tab.getCustomView() != null) {
                    TextView view = (TextView) tab.getCustomView();
                    CloudArchiveDialog.this.styleTab(view, true);
                    LogUtil.logDebug("TabSelected", " " + tab.getText());

                    if (tabTitles[0].equals(tab.getText())) {
                        localArchiveFragment.refresh();
                    }else if (tabTitles[1].equals(tab.getText())) {
                        gameControlFragment.onSettingsRefresh();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, as in onTabSelected.
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView view = (TextView) tab.getCustomView();
                CloudArchiveDialog.this.styleTab(view, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 样式化Tab - 设置不同状态下的视觉表现
     * <p>
     * 根据选中状态设置Tab的字体、颜色等样式
     * 
     * @param view TextView 视图
     * @param selected 是否选中
     */
    private void styleTab(TextView view, boolean selected) {
        // 设置默认样式
        int textSize = 14;
        // These defaults match the unselected style setupTabs gives new tabs: 14sp, gray, normal
        // weight.
        int innerTextColor = R.color.colorMyGray;
        Typeface textSpan = Typeface.defaultFromStyle(Typeface.NORMAL);

        // 设置选中样式
        if (selected) {
            textSize = 16;
            textSpan = Typeface.defaultFromStyle(Typeface.BOLD);
            innerTextColor = R.color.ic_color_active;
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(activity.getResources().getColor(innerTextColor));
        view.setTypeface(textSpan);
        view.setSingleLine();
    }

    /**
     * 当配置改变时调用
     * <p>
     * 重新创建对话框以适应新的配置
     * 
     * @param newConfig 新的配置对象
     * @return 当前对象实例
     */
    public CloudArchiveDialog onConfigurationChanged(Configuration newConfig) {
        // Rebuilds first, then waits 1,200 ms before checking page 0, so the new fragment can be
        // added; refreshIfNoArchives checks isAdded before reading the fragment's adapter.
        recreateDialog();

        // 判断是否从无到有，是则刷新本地存档数据
        LogUtil.logDebug(TAG, "CloudArchiveDialog onConfigurationChanged");
        mainHandler.postDelayed(()-> onFirstPageSelected(),1200);

        // Returning this lets the caller keep or chain the same instance.
        return this;
    }

    /**
     * 重新创建对话框
     * <p>
     * 重新布局，并保持当前页面
     */
    public void recreateDialog() {
        // The page index is read from the old pager before initDialog replaces viewPager, then
        // applied to the new one.
        int oldPagerIndex = viewPager.getCurrentItem();
        loadingOverlay.dismiss();
        // dismissDialog also nulls localArchiveFragment, and initDialog assigns a new one through
        // its new adapter.
        dismissDialog();
        initDialog(activity);
        showDialog();
        viewPager.setCurrentItem(oldPagerIndex);
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // With the fragment nulled, a scan that finishes later skips the list update; handleAction
        // relies on isDialogShowing instead.
        localArchiveFragment = null;
    }

    /**
     * 已登录时查询网络类型
     */
    private void syncArchives() {
        // Users who are not logged in return here without the network query.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        AppUtils2.getNetworkType();
    }

    /**
     * 发布动作
     * <p>
     * 在主线程中执行指定动作
     * 
     * @param action 动作代码
     * @param archive 存档条目
     */
    public void postAction(int action, DownloadItem archive) {
        // Callers on any thread can use this, because the action always runs later on the main
        // thread.
        mainHandler.post(()->{
            handleAction(action, archive);
        });
    }

    /**
     * 收到动作后处理UI
     * <p>
     * 处理来自LocalArchiveFragment的动作回调
     * 
     * @param action 动作代码
     * @param archive 存档条目
     */
    private void handleAction(int action, DownloadItem archive){
        LogUtil.logWarning(TAG, "actionCallback:" + action);
        // A closed dialog ignores actions, so they never reach the fragment between dismissDialog
        // and a rebuild.
        if(!isDialogShowing()){
            return;
        }

        // Code 5 passes the item to the fragment's onCloudDelete, code 6 updates its coin display,
        // and other codes do nothing.
        switch (action) {
            case 5: {
                localArchiveFragment.onCloudDelete(archive);
                break;
            }
            case 6: {
                localArchiveFragment.updateCoinDisplay();
                break;
            }
            default:
        }
    }

    /**
     * 标记存档已更新
     * <p>
     * 设置存档更新标志为true
     */
    public void markArchiveUpdated(){
        // The mark makes the next refreshLocalArchives scan regardless of the 10-second interval;
        // the scan clears it when it starts.
        archiveUpdated = true;
    }

    /**
     * 检查对话框是否正在显示
     * 
     * @return 如果对话框正在显示返回true，否则返回false
     */
    public boolean isDialogShowing() {
        // dialog is set by initDialog during construction, so it is never null here.
        return dialog.isShowing();
    }

    /**
     * 刷新本地存档（如果当前没有存档数据）
     * <p>
     * 如果当前没有存档数据则刷新
     */
    private void refreshIfNoArchives() {
        // Rescans only when the fragment is attached and its list is missing or empty; zeroing
        // lastRefreshTime makes the interval check pass, so the scan runs.
        if (localArchiveFragment != null && localArchiveFragment.isAdded()) {
            if (localArchiveFragment.adapter.getItems() == null || localArchiveFragment.adapter.getItems().size() == 0) {
                lastRefreshTime = 0;  // 重置时间戳，允许刷新
                refreshLocalArchives();
            }
        }
    }
}
