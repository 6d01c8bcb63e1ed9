/*
 * Builds and shows a full-screen per-game settings dialog. buildSettings reads each option's
 * current value through EmuHackConfig.resolveHackValue and wraps it in SettingGroup and
 * SettingItem objects, which GameSettingAdapter renders as an expandable list. A child click
 * writes the chosen value back with EmuHackConfig.setUserHackValue under a numeric slot, and when
 * isInGame also pushes it to the running EmuActivity or EmuSettings; it then collapses the group
 * and rebuilds the whole list. The compatible, fastest and default buttons rewrite the stored
 * config in one go, and handler message 17 refreshes the list 800 ms later. For unlicensed users,
 * locked choices and both presets go to SettingListener.onUnlockRequired instead, and the presets
 * may first show a confirmation notice that the user can suppress.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.emu.EmuJni;
import com.dalsabex.damonps2.uiUtils.IconFontTextView;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Registered as the click listener for the bottom buttons and the notice controls, so onClick
 * dispatches on view id for all of them.
 */
public class GameSettingDialog
        implements View.OnClickListener {
    /**
     * Cast to EmuActivity in every in-game branch, so when isInGame is true the activity passed in
     * must be an EmuActivity.
     */
    public Activity activity;
    public ExpandableListView listView;
    public GameSettingAdapter adapter;
    public Dialog dialog;
    /**
     * Key under which every option is read with resolveHackValue and written with setUserHackValue
     * or cleared by the presets.
     */
    public String gameId;
    public String gameTitle;
    /**
     * Used only outside the game, together with MyApp.getPrewPath(), to ask whether a widescreen
     * cheat exists for this game.
     */
    public String gameCrc = "";
    /**
     * Position of the one expanded group, or -1 when none is expanded; it survives a rebuild in
     * onConfigurationChanged so restoreSelection can reopen it.
     */
    public int selectedGroup = -1;
    public TextView subtitleView;
    public TextView backButton;
    public TextView defaultButton;
    public TextView fastestButton;
    public TextView compatibleButton;
    public TextView startButton;
    public ProgressBar progressBar;
    public SettingListener listener;
    /**
     * Decides which groups buildSettings offers and whether a change is applied to the running
     * emulator at once or only stored.
     */
    public boolean isInGame = false;
    /**
     * Passed to onDismissed when the start button closes the dialog; 0 unless setExitMode changes
     * it.
     */
    public int exitMode;
    public RelativeLayout noticeLayout;
    public TextView noticeName;
    public TextView noticeTitle;
    public CheckBox noticeCheckBox;
    public LinearLayout noticeCheckboxLayout;
    public TextView noticeOkButton;
    public TextView noticeCancelButton;
    /**
     * Static, so it is shared by every dialog instance; showNotice sets it and the notice
     * OK/cancel handlers read it to know which preset the open notice belongs to.
     */
    public static int warnLevel = 2;

    public GameSettingDialog(Activity parent, String gameId, String gameTitle, boolean isInGame) {
        this(parent, gameId, gameTitle, isInGame, "");
    }

    /**
     * Builds the whole view tree at once through initDialog. The handler field is initialised
     * before this body runs, so presets can post message 17 as soon as the dialog exists.
     */
    public GameSettingDialog(Activity parent, String gameId, String gameTitle, boolean isInGame, String gameCrc) {
        this.activity = parent;
        this.gameId = gameId;
        this.gameTitle = gameTitle;
        // A null CRC becomes "", so the widescreen lookup in buildSettings never receives null.
        this.gameCrc = gameCrc != null ? gameCrc : "";
        this.isInGame = isInGame;
        initDialog(parent);
    }

    /**
     * Can be called again on an existing instance: onConfigurationChanged does that to swap
     * layouts, which replaces dialog, listView, adapter and every view field while keeping
     * selectedGroup and exitMode.
     */
    public final void initDialog(Context context) {
        // Picks the portrait layout only when the height is strictly greater than the width; a
        // square screen gets the landscape layout.
        int layoutRes = (AppUtils2.getScreenHeightApp() > AppUtils2.getScreenWidth())
                ? R.layout.dialog_game_setting
                : R.layout.dialog_game_setting_landscape;
        // In game the dialog pauses the core while it is open (see FullScreenDialog).
        dialog = isInGame ? new FullScreenDialog(context) : new Dialog(context, R.style.fullScreenDialog);
        dialog.setContentView(layoutRes);
        dialog.setCancelable(true);
        subtitleView = (TextView) dialog.findViewById(R.id.dialog_setting_subtitle);
        // Appends the title to whatever text the layout already puts in the subtitle view, rather
        // than replacing it.
        subtitleView.append(gameTitle);
        listView = (ExpandableListView) dialog.findViewById(R.id.dialog_setting_expandlistview);
        // The close button only dismisses and does not call the listener, unlike the back and
        // start buttons handled in onClick.
        dialog.findViewById(R.id.dialog_close_btn).setOnClickListener(this::onCloseClick);
        backButton = (TextView) dialog.findViewById(R.id.dialog_setting_back_btn);
        backButton.setOnClickListener(this);
        compatibleButton = (TextView) dialog.findViewById(R.id.dialog_setting_compatible_btn);
        compatibleButton.setOnClickListener(this);
        fastestButton = (TextView) dialog.findViewById(R.id.dialog_setting_fastest_btn);
        fastestButton.setOnClickListener(this);
        defaultButton = (TextView) dialog.findViewById(R.id.dialog_setting_default_btn);
        defaultButton.setOnClickListener(this);
        startButton = (TextView) dialog.findViewById(R.id.dialog_setting_start_btn);
        startButton.setOnClickListener(this);
        progressBar = (ProgressBar) dialog.findViewById(R.id.dialog_setting_progressBar);
        noticeLayout = (RelativeLayout) dialog.findViewById(R.id.gamesetting_notice_layout);
        noticeTitle = (TextView) dialog.findViewById(R.id.gamesetting_notice_title);
        noticeName = (TextView) dialog.findViewById(R.id.gamesetting_notice_name);
        noticeCheckboxLayout = (LinearLayout) dialog.findViewById(R.id.gamesetting_notice_checkbox_layout);
        // The whole row around the notice checkbox toggles it, see onClick.
        noticeCheckboxLayout.setOnClickListener(this);
        noticeCheckBox = (CheckBox) dialog.findViewById(R.id.gamesetting_notice_checkbox);
        noticeCancelButton = (TextView) dialog.findViewById(R.id.gamesetting_notice_cancel);
        noticeCancelButton.setOnClickListener(this);
        noticeOkButton = (TextView) dialog.findViewById(R.id.gamesetting_notice_ok);
        noticeOkButton.setOnClickListener(this);
        // Add lock badges to buttons for non-licensed users
        if (!UserSession.isLicenseOk() && !UserSession.isPaid()) {
            // Only the labels change here; the actual block happens in applyCompatibleMode and
            // applyFastestMode.
            compatibleButton.setText(AppUtils2.appendLockedBadge(activity.getString(R.string.dialog_game_setting_compatible)));
            fastestButton.setText(AppUtils2.appendLockedBadge(activity.getString(R.string.dialog_game_setting_fastest)));
        }
        // A fresh adapter is created on every initDialog, so the list stays empty until
        // refreshList runs, which show() does.
        adapter = new GameSettingAdapter(activity);
        listView.setAdapter(adapter);
        // Keeps at most one group expanded at a time, see onGroupExpanded.
        listView.setOnGroupExpandListener(this::onGroupExpanded);
        // Each branch below matches one group key from buildSettings. Clicks on most groups store
        // child.value and then fall through to the shared collapse and refresh at the end; the
        // lock checks and the Cheat group return early instead.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SettingGroup group = adapter.getGroup(groupPosition);
                SettingItem child = adapter.getChild(groupPosition, childPosition);
                // Greyed-out groups still expand because isChildSelectable is always true, so
                // their clicks are dropped here.
                if (!group.enabled) {
                    return false;
                }
                Log.v("GameSettingDialog", "onChildClick " + group.key + " " + child.value);
                // Slots 3 to 9 are the system options; when the matching apply method on
                // EmuActivity returns true, the running emulation is reset so that the new value
                // takes effect.
                if (group.key.equals("EECycleRate")) {
                    EmuHackConfig.setUserHackValue(gameId, 3, child.value);
                    if (isInGame && ((EmuActivity) activity).applyEECycleRate()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("VUCycleSteal")) {
                    EmuHackConfig.setUserHackValue(gameId, 4, child.value);
                    if (isInGame && ((EmuActivity) activity).applyVUCycleSteal()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("EERoundMode")) {
                    // Lock check for unlockable items
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && child.locked) {
                        // Returning true consumes the click without storing anything, and the
                        // group stays expanded because the collapse and refresh below are skipped.
                        listener.onUnlockRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gameId, 5, child.value);
                    if (isInGame && ((EmuActivity) activity).applyEERoundMode()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("EEClampMode")) {
                    // Lock check for unlockable items
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && child.locked) {
                        listener.onUnlockRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gameId, 6, child.value);
                    if (isInGame && ((EmuActivity) activity).applyEEClampMode()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("VURoundMode")) {
                    // Lock check for unlockable items
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && child.locked) {
                        listener.onUnlockRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gameId, 7, child.value);
                    if (isInGame && ((EmuActivity) activity).applyVURoundMode()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("VUClampMode")) {
                    // Lock check for unlockable items
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && child.locked) {
                        listener.onUnlockRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gameId, 8, child.value);
                    if (isInGame && ((EmuActivity) activity).applyVUClampMode()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("VUMbit")) {
                    EmuHackConfig.setUserHackValue(gameId, 9, child.value);
                    if (isInGame && ((EmuActivity) activity).applyVUMbit()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("JitEE") && !child.checked) {
                    ((EmuActivity) activity).jitEE = !((EmuActivity) activity).jitEE;
                    ((EmuActivity) activity).jitIOP = ((EmuActivity) activity).jitVU = ((EmuActivity) activity).jitEE;
                    // The non-short-circuit | makes all three apply methods run even when the
                    // first already returns true, so each core receives its new flag before the
                    // single reset.
                    boolean needReset = ((EmuActivity) activity).applyJitEE() | ((EmuActivity) activity).applyJitIOP() | ((EmuActivity) activity).applyJitVU();
                    // These three JIT groups exist only in game, so the EmuActivity cast here
                    // cannot run from the launcher screen. A click on the already checked child
                    // changes nothing.
                    if (needReset) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("JitIOP") && !child.checked) {
                    ((EmuActivity) activity).jitIOP = !((EmuActivity) activity).jitIOP;
                    if (((EmuActivity) activity).applyJitIOP()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("JitVU") && !child.checked) {
                    ((EmuActivity) activity).jitVU = !((EmuActivity) activity).jitVU;
                    if (((EmuActivity) activity).applyJitVU()) {
                        ((EmuActivity) activity).resetEmulation();
                    }
                } else if (group.key.equals("GSUpScale")) {
                    // Lock check for unlockable items
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && child.locked) {
                        listener.onUnlockRequired();
                        return true;
                    }
                    // GSUpScale, GSAspectRatio, VUThread and GSVersion are built only outside the
                    // game, so these branches only store the value and have no live apply.
                    EmuHackConfig.setUserHackValue(gameId, 2, child.value);
                } else if (group.key.equals("GSAspectRatio")) {
                    EmuHackConfig.setUserHackValue(gameId, 20, child.value);
                } else if (group.key.equals("VUThread")) {
                    EmuHackConfig.setUserHackValue(gameId, 19, child.value);
                } else if (group.key.equals("tryFixGhost")) {
                    EmuHackConfig.setUserHackValue(gameId, 17, child.value);
                    // Unlike the system options above, these graphics apply calls never trigger a
                    // reset.
                    if (isInGame) {
                        ((EmuActivity) activity).applyTryFixGhost();
                    }
                } else if (group.key.equals("tryFixVerticalLine")) {
                    EmuHackConfig.setUserHackValue(gameId, 18, child.value);
                    if (isInGame) {
                        ((EmuActivity) activity).applyTryFixVerticalLine();
                    }
                } else if (group.key.equals("GSDrawBatch")) {
                    EmuHackConfig.setUserHackValue(gameId, 11, child.value);
                    if (isInGame) {
                        ((EmuActivity) activity).applyGSDrawBatch();
                    }
                } else if (group.key.equals("GSPassBatch")) {
                    EmuHackConfig.setUserHackValue(gameId, 12, child.value);
                    if (isInGame) {
                        ((EmuActivity) activity).applyEmuOption();
                    }
                } else if (group.key.equals("GSSkipLTL")) {
                    EmuHackConfig.setUserHackValue(gameId, 15, child.value);
                    if (isInGame) {
                        ((EmuActivity) activity).applyGSSkipLTL();
                    }
                } else if (group.key.equals("GSSkipDAT")) {
                    EmuHackConfig.setUserHackValue(gameId, 16, child.value);
                    if (isInGame) {
                        ((EmuActivity) activity).applyGSSkipDAT();
                    }

                } else if (group.key.equals("GSSkipDraw")) {
                    // Child index 0 stands for -1
                    EmuHackConfig.setUserHackValue(gameId, 13, childPosition - 1);
                    if (isInGame) {
                        ((EmuActivity) activity).applyGSSkipDraw();
                    }
                } else if (group.key.equals("GSSkipDrawDisable")) {
                    EmuHackConfig.setUserHackValue(gameId, 14, child.value);
                    if (isInGame) {
                        ((EmuActivity) activity).applyGSSkipDrawDisable();
                    }
                } else if (group.key.equals("GSWildHack")) {
                    EmuHackConfig.setUserHackValue(gameId, 21, child.value);
                    if (isInGame) {
                        // EmuSettings.applyOption takes the same slot number that was just stored,
                        // for example 21 for GSWildHack.
                        EmuSettings.applyOption(21);
                    }
                } else if (group.key.equals("GSRoundSprite")) {
                    EmuHackConfig.setUserHackValue(gameId, 23, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(23);
                    }
                } else if (group.key.equals("GSCrcHackLevel")) {
                    EmuHackConfig.setUserHackValue(gameId, 25, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(25);
                    }
                } else if (group.key.equals("GSTCOffsetX")) {
                    EmuHackConfig.setUserHackValue(gameId, 26, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(26);
                    }
                } else if (group.key.equals("GSTCOffsetY")) {
                    EmuHackConfig.setUserHackValue(gameId, 27, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(27);
                    }
                } else if (group.key.equals("Cheat")) {
                    // Cheat lock check
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && child.locked) {
                        listener.onUnlockRequired();
                        return true;
                    }
                    // Children were built from the cheat list at the time of the last refresh; the
                    // bound check ignores a child whose index no longer exists in the current
                    // count.
                    int groupCount = EmuJni.getCheatGroupCount();
                    if (child.index < groupCount) {
                        // The click flips the cheat group's live state in the emulator core;
                        // nothing is written to EmuHackConfig for cheats.
                        boolean enabled = !EmuJni.isCheatGroupEnabled(child.index);
                        EmuJni.setCheatGroupEnabled(child.index, enabled);
                    }
                    refreshList();
                    // Returns without collapsing, so the cheat list stays open and several cheats
                    // can be toggled in a row.
                    return false;
                } else if (group.key.equals("WideScreen")) {
                    // Any nonzero value counts as on. In game the cheat is toggled to match, and
                    // the surface layout is recomputed so that the new shape shows at once.
                    boolean enabled = child.value != 0;
                    EmuHackConfig.setUserHackValue(gameId, 34, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(34);
                        EmuJni.setWideScreenCheatEnabled(enabled);
                        ((EmuActivity) activity).updateSurfaceLayout();
                    }
                } else if (group.key.equals("GSDevCRCHack")) {
                    EmuHackConfig.setUserHackValue(gameId, 28, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(28);
                    }
                } else if (group.key.equals("GSMipmapLevel")) {
                    EmuHackConfig.setUserHackValue(gameId, 29, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(29);
                    }
                } else if (group.key.equals("GSVersion")) {
                    EmuHackConfig.setUserHackValue(gameId, 30, child.value);
                } else if (group.key.equals("GSResolutionSwitchEnable")) {
                    EmuHackConfig.setUserHackValue(gameId, 31, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(31);
                    }

                } else if (group.key.equals("GSResolutionSwitchPerformanceThreshold")) {
                    EmuHackConfig.setUserHackValue(gameId, 32, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(32);
                    }

                } else if (group.key.equals("GSResolutionSwitchFrameIntervalTime")) {
                    EmuHackConfig.setUserHackValue(gameId, 33, child.value);
                    if (isInGame) {
                        EmuSettings.applyOption(33);
                    }
                }


                // The click ends with the group closed, although selectedGroup still holds its
                // position.
                listView.collapseGroup(groupPosition);

                // The list is rebuilt from stored values rather than patched, so every group's
                // checked item and greyed state reflects the new value, for example GSMipmapLevel
                // greys out once GSVersion is no longer 2.
                refreshList();
                return false;
            }
        });
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Maps level 1 to key WarnLevel8 and level 2 to key WarnLevel9; any other level gives 0. The
     * presets show their notice only while this returns 0.
     */
    public final int getWarnLevel(int level) {
        if (1 == level) {
            return MyApp.getDataStore().readInt("WarnLevel8");
        }
        if (2 == level) {
            return MyApp.getDataStore().readInt("WarnLevel9");
        }
        return 0;
    }

    public final void onCloseClick(View v) {
        dismissDialog();
    }

    /**
     * With force false the notice may be shown first; the notice's OK button calls back in with
     * force true to skip it. The license check comes before everything else, so an unlicensed user
     * never sees the notice.
     */
    public final void applyCompatibleMode(boolean force) {
        if (!UserSession.isLicenseOk() && !UserSession.isPaid()) {
            listener.onUnlockRequired();
            return;
        }
        if (!force && 0 == getWarnLevel(1)) {
            showNotice(1);
            return;
        }
        // The progress bar stays up until message 17 arrives 800 ms later, even though the config
        // is written at once below.
        setProgressVisible(true);
        handler.sendEmptyMessageDelayed(17, 800L);
        // 内部HACK配置(兼容模式)
        EmuHackConfig.applyDefaultHackConfigA(gameId);
        // 如果模拟器正在运行，需要更新配置
        if (isInGame) {
            ((EmuActivity) activity).jitEE = true;
            ((EmuActivity) activity).jitIOP = true;
            ((EmuActivity) activity).jitVU = true;
            ((EmuActivity) activity).applyAllOptions();
        }
    }

    /**
     * Used after a rotation rebuild; expanding the stored group calls onGroupExpanded with the
     * same position, which leaves selectedGroup unchanged.
     */
    public final void restoreSelection() {
        if (selectedGroup != -1) {
            listView.setSelectedGroup(selectedGroup);
            listView.expandGroup(selectedGroup);
        }
    }

    /**
     * Collapses the previously open group, if different, before recording the new one; for example
     * with group 2 open, expanding group 5 collapses 2 and sets selectedGroup to 5.
     */
    public final void onGroupExpanded(int groupPosition) {
        if (-1 != selectedGroup && selectedGroup != groupPosition) {
            listView.collapseGroup(selectedGroup);
        }
        selectedGroup = groupPosition;
    }

    /**
     * Rebuilds the dialog for the new layout; the 600 ms delay lets the new list lay out before
     * the old group is reopened.
     */
    public GameSettingDialog onConfigurationChanged(Configuration newConfig) {
        dismissDialog();
        initDialog(activity);
        show();
        listView.postDelayed(this::restoreSelection, 600L);
        return this;
    }

    /**
     * Records the level in the shared warnLevel so the OK and cancel handlers know which preset to
     * run; a level other than 1 or 2 shows the layout without changing its texts.
     */
    public final void showNotice(int level) {
        warnLevel = level;
        noticeLayout.setVisibility(View.VISIBLE);
        if (1 == level) {
            noticeTitle.setText(R.string.dialog_game_setting_compatible);
            noticeName.setText(R.string.dialog_game_setting_compatible_desc);
            return;
        }
        if (2 == level) {
            noticeTitle.setText(R.string.dialog_game_setting_fastest);
            noticeName.setText(R.string.dialog_game_setting_fastest_desc);
        }

    }

    /**
     * Resets this game's stored options without any license check or notice. In game the three JIT
     * flags are set to true and all options are applied again.
     */
    public final void applyDefaultSettings() {
        setProgressVisible(true);
        handler.sendEmptyMessageDelayed(17, 800L);
        // Clears every stored per-game value, so resolveHackValue falls back to its own defaults
        // on the next refresh.
        EmuHackConfig.clearHackPrefs(gameId);

        // In game every cheat group and the widescreen cheat are switched off as well.
        if (isInGame) {
            ((EmuActivity) activity).jitEE = true;
            ((EmuActivity) activity).jitIOP = true;
            ((EmuActivity) activity).jitVU = true;
            ((EmuActivity) activity).applyAllOptions();
            // Cheat states live only in the emulator core, so clearing the prefs alone would leave
            // them on.
            int cheatGroupCount = EmuJni.getCheatGroupCount();
            for (int i = 0; i < cheatGroupCount; ++i) {
                EmuJni.setCheatGroupEnabled(i, false);
            }
            if (EmuJni.isWideScreenCheatExist()) {
                EmuJni.setWideScreenCheatEnabled(false);
            }
        }
    }

    /**
     * Writes a nonzero marker under the level's key so getWarnLevel no longer returns 0 and the
     * notice is skipped from then on; other levels write nothing.
     */
    public final void saveWarnNotice(int level) {
        if (1 == level) {
            MyApp.getDataStore().writeInt("WarnLevel8", 62);
            return;
        }
        if (2 == level) {
            MyApp.getDataStore().writeInt("WarnLevel9", 63);
        }

    }

    /**
     * Mirrors applyCompatibleMode with level 2 and configuration B; both presets also turn all
     * three JIT flags on in game before applying all options.
     */
    public final void applyFastestMode(boolean force) {
        if (!UserSession.isLicenseOk() && !UserSession.isPaid()) {
            listener.onUnlockRequired();
            return;
        }
        if (!force && 0 == getWarnLevel(2)) {
            showNotice(2);
            return;
        }
        setProgressVisible(true);
        handler.sendEmptyMessageDelayed(17, 800L);
        // 内部HACK配置(极速模式)
        EmuHackConfig.applyDefaultHackConfigB(gameId);
        // 如果模拟器正在运行，需要更新配置
        if (isInGame) {
            ((EmuActivity) activity).jitEE = true;
            ((EmuActivity) activity).jitIOP = true;
            ((EmuActivity) activity).jitVU = true;
            ((EmuActivity) activity).applyAllOptions();
        }
    }

    /**
     * Created with the looper of the constructing thread, so the delayed preset refresh runs on
     * that thread.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 17 is the only one handled; it closes the progress bar, reloads the list
            // from the newly written config and shows a success toast.
            if (msg.what == 17) {
                setProgressVisible(false);
                refreshList();
                AppUtils2.showToastRes(R.string.dialog_game_setting_success);
            }
        }
    };


    /**
     * Returns this so it can be chained after the constructor and before show().
     */
    public GameSettingDialog setListener(SettingListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A second call while showing does nothing, which avoids a redundant list rebuild.
     */
    public void show() {
        if (this.dialog.isShowing()) {
            return;
        }
        this.dialog.show();
        // The list is filled only after the dialog is shown, since a freshly built adapter starts
        // empty.
        refreshList();
    }

    public void dismissDialog() {
        this.dialog.dismiss();
    }

    /**
     * Only mode 1 relabels the start button; any mode is still passed to onDismissed.
     */
    public GameSettingDialog setExitMode(int mode) {
        this.exitMode = mode;
        if (mode == 1) {
            this.startButton.setText(R.string.share_save2exit);
        }
        return this;
    }

    public final void hideNoticeLayout() {
        this.noticeLayout.setVisibility(View.GONE);
    }

    public final void setProgressVisible(boolean visible) {
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The progress bar is shown and hidden within the same call, so on the calling thread it is
     * not visible in between.
     */
    public void refreshList() {
        setProgressVisible(true);
        List<SettingGroup> groups = buildSettings();
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
        setProgressVisible(false);
    }

    /**
     * Rebuilds every group from scratch on each refresh, reading string arrays from resources and
     * current values from EmuHackConfig. Group order here is the on-screen order, and several
     * groups appear only in game or only outside it.
     */
    public final List<SettingGroup> buildSettings() {
        List<SettingGroup> groups = new ArrayList<>();
        // Shared labels and values for the two-choice options such as VUMbit, GSSkipLTL and
        // VUThread.
        final String[] EnableDisable_Entries_Value = activity.getResources().getStringArray(R.array.AutoEnableDisable_entries);
        final String[] EnableDisable_Value = activity.getResources().getStringArray(R.array.AutoEnableDisable_entries_value);

        // In game the running emulator is asked directly; outside the game the check uses the game
        // CRC and the preview path instead.
        if ((isInGame && EmuJni.isWideScreenCheatExist()) || (!isInGame && EmuJni.isWideScreenCheatExistWithGameCrc(gameCrc, MyApp.getPrewPath()))) {
            final String[] enableDisableEntries = activity.getResources().getStringArray(R.array.EnableDisable_entries);
            final String[] enableDisableValues = activity.getResources().getStringArray(R.array.EnableDisable_entries_value);
            int selected = EmuHackConfig.resolveHackValue(gameId, true, 34);
            groups.add(createSetting(R.string.wide_screen, "WideScreen", selected, false, enableDisableEntries, enableDisableValues, new boolean[]{false}, new String[]{""}));
        }
        // 作弊选项 (仅游戏内显示，在 Cheat 菜单)
        if (isInGame) {
            // One checkbox child is built per cheat group currently loaded in the core.
            ArrayList<String> cheatTitles = new ArrayList<>();
            ArrayList<Boolean> cheatEnabled = new ArrayList<>();
            int cheatGroupCount = EmuJni.getCheatGroupCount();
            for (int i = 0; i < cheatGroupCount; i++) {
                cheatTitles.add(EmuJni.getCheatGroupTitle(i));
                cheatEnabled.add(EmuJni.isCheatGroupEnabled(i));
            }
            // Every cheat item is marked locked; SettingGroup clears the locks again when the
            // group is not lockable for this user.
            String[] cheats = cheatTitles.toArray(new String[cheatGroupCount]);
            boolean[] icons = new boolean[cheatEnabled.size()];
            boolean[] locks = new boolean[cheatEnabled.size()];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = cheatEnabled.get(i);
                locks[i] = true;
            }
            // With no cheats loaded the Cheat group is left out entirely.
            if (cheats.length > 0) {
                groups.add(createCheckSetting(R.string.cheat_setting, "Cheat", true, cheats, icons, locks, new String[]{""}));
            }
        }

        if (!isInGame) {
            // 分辨率倍数
            int upscale = EmuHackConfig.resolveHackValue(gameId, true, 2);
            // A stored -2 is shown as value 2, so the upscale group always has a checked item for
            // that case.
            if (upscale == -2) {
                upscale = 2;
            }
            final String[] upScale_Entries = activity.getResources().getStringArray(R.array.upscale_entries);
            final String[] upScale_Entries_Value = activity.getResources().getStringArray(R.array.upscale_entries_value);
            // Marks as locked every upscale choice whose value is above 2, for example values 3
            // and 4 are locked while 1 and 2 are free.
            boolean[] dlcList = new boolean[upScale_Entries.length];
            for (int i = 0; i < upScale_Entries.length; i++)
                dlcList[i] = Integer.valueOf(upScale_Entries_Value[i]) > 2;
            groups.add(createSetting(R.string.pref_graphics_renderresolution, "GSUpScale", upscale, true, upScale_Entries, upScale_Entries_Value, dlcList, new String[]{""}));

            // 宽高比
            groups.add(createSetting(R.string.pref_graphics_aspectratio_new, "GSAspectRatio", EmuHackConfig.resolveHackValue(gameId, true, 20),
                    false, activity.getResources().getStringArray(R.array.aspectratio_entries_new), activity.getResources().getStringArray(R.array.aspectratio_entries_value),
                    new boolean[]{false}, new String[]{""}));
        }
        // Resolved with false as the second argument, unlike the displayed GSVersion value. It
        // greys out wildhack, round sprite and the TC offsets when 0, and mipmap and dev CRC hack
        // unless it is exactly 2.
        int gsVersion = EmuHackConfig.resolveHackValue(gameId, false, 30);
        if (!isInGame) {
            // GS 版本
            final String[] GSVersion_entries = activity.getResources().getStringArray(R.array.GSVersion_entries);
            final String[] GSVersion_value = activity.getResources().getStringArray(R.array.GSVersion_value);
            groups.add(createSetting(R.string.pref_graphics_GSVersion, "GSVersion", EmuHackConfig.resolveHackValue(gameId, true, 30),
                    false, GSVersion_entries, GSVersion_value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSVersion_Desc)}));
        }
        // One value array is reused for four option groups, so each of their label arrays must
        // have no more entries than it.
        final String[] AUTO_0123 = activity.getResources().getStringArray(R.array.Auto0123_value);
        // A per-item array: the first choice is free and the next four are locked, so the round
        // and clamp label arrays may have at most five entries.
        boolean[] lockList = new boolean[]{false, true, true, true, true};
        final String[] RoundMode_entries = activity.getResources().getStringArray(R.array.RoundMode_entries);
        final String[] ClampMode_entries = activity.getResources().getStringArray(R.array.ClampMode_entries);
        // 超频选项
        groups.add(createSetting(R.string.pref_system_EECycleRate, "EECycleRate", EmuHackConfig.resolveHackValue(gameId, true, 3),
                false, activity.getResources().getStringArray(R.array.EECycleRate_entries), AUTO_0123, new boolean[]{false}, new String[]{activity.getString(R.string.pref_system_Overclock_tip)}));
        groups.add(createSetting(R.string.pref_system_VUCycleSteal, "VUCycleSteal", EmuHackConfig.resolveHackValue(gameId, true, 4),
                false, activity.getResources().getStringArray(R.array.VUCycleSteal_entries), AUTO_0123, new boolean[]{false}, new String[]{activity.getString(R.string.pref_system_Overclock_tip)}));
        // 溢出选项
        groups.add(createSetting(R.string.pref_system_EEClampMode, "EEClampMode", EmuHackConfig.resolveHackValue(gameId, true, 6),
                true, ClampMode_entries, AUTO_0123, lockList, new String[]{activity.getString(R.string.pref_system_ClampMode_tip)}));
        groups.add(createSetting(R.string.pref_system_VUClampMode, "VUClampMode", EmuHackConfig.resolveHackValue(gameId, true, 8),
                true, ClampMode_entries, AUTO_0123, lockList, new String[]{activity.getString(R.string.pref_system_ClampMode_tip)}));
        // 取整选项
        groups.add(createSetting(R.string.pref_system_EERoundMode, "EERoundMode", EmuHackConfig.resolveHackValue(gameId, true, 5),
                true, RoundMode_entries, AUTO_0123, lockList, new String[]{activity.getString(R.string.pref_system_RoundMode_tip)}));
        groups.add(createSetting(R.string.pref_system_VURoundMode, "VURoundMode", EmuHackConfig.resolveHackValue(gameId, true, 7),
                true, RoundMode_entries, AUTO_0123, lockList, new String[]{activity.getString(R.string.pref_system_RoundMode_tip)}));
        // vu microprogram
        groups.add(createSetting(R.string.pref_system_VUMbit, "VUMbit", EmuHackConfig.resolveHackValue(gameId, true, 9),
                false, EnableDisable_Entries_Value, EnableDisable_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_system_VUMbit_summary)}));
        // 解析器选项 (仅游戏内显示)
        if (isInGame) {
            // Value 1 (on) is checked when the JIT flag is false, because selectedIndex is !jit ?
            // 1 : 0.
            String[] interpreter_entries = {activity.getResources().getString(R.string.string_on), activity.getResources().getString(R.string.string_off)};
            String[] interpreter_value = {"1", "0"};
            groups.add(createSetting(R.string.pref_system_EEInterpreter, "JitEE", !((EmuActivity) activity).jitEE ? 1 : 0, false, interpreter_entries, interpreter_value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_system_Interpreter_tip)}));
            groups.add(createSetting(R.string.pref_system_IOPInterpreter, "JitIOP", !((EmuActivity) activity).jitIOP ? 1 : 0, false, interpreter_entries, interpreter_value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_system_Interpreter_tip)}));
            groups.add(createSetting(R.string.pref_system_VUInterpreter, "JitVU", !((EmuActivity) activity).jitVU ? 1 : 0, false, interpreter_entries, interpreter_value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_system_Interpreter_tip)}));
        }
        groups.add(createSetting(R.string.pref_graphics_GSDrawBatch, "GSDrawBatch", EmuHackConfig.resolveHackValue(gameId, true, 11),
                false, activity.getResources().getStringArray(R.array.GSDrawBatch_entries), activity.getResources().getStringArray(R.array.GSDrawBatch_entries_value), new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSDrawBatch_summary)}));
        // Crc Hack
        final String[] CrcHackLevel_entries = activity.getResources().getStringArray(R.array.CrcHackLevel_entries);
        final String[] CrcHackLevel_Value = activity.getResources().getStringArray(R.array.CrcHackLevel_entries_value);
        groups.add(createSetting(R.string.pref_graphics_GSCrcHackLevel, "GSCrcHackLevel", EmuHackConfig.resolveHackValue(gameId, true, 25),
                false, CrcHackLevel_entries, CrcHackLevel_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSCrcHackLevel_Desc)}));
        // 跳帧
        String[] skip_entries = new String[102];
        // Builds 102 labels for values -1 through 100, stored at index value + 1; index 0 is then
        // relabelled as the auto/default choice.
        for (int ii = -1; ii <= 100; ii++) {
            skip_entries[ii + 1] = ii + "";

            skip_entries[ii + 1] = ii + "";
        }
        skip_entries[0] = activity.getString(R.string.string_AutoDefault);
        groups.add(createSetting(R.string.pref_graphics_GSSkipDraw, "GSSkipDraw", EmuHackConfig.resolveHackValue(gameId, true, 13),
                false, skip_entries, activity.getResources().getStringArray(R.array.GSSkipDraw_entries_value), new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSSkipDraw_summary)}));
        groups.add(createSetting(R.string.pref_graphics_GSSkipDrawDisable, "GSSkipDrawDisable", EmuHackConfig.resolveHackValue(gameId, true, 14),
                false, EnableDisable_Entries_Value, EnableDisable_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSSkipDrawDisable_summary)}));

        // Others
        groups.add(createSetting(R.string.pref_graphics_GSSkipLTL, "GSSkipLTL", EmuHackConfig.resolveHackValue(gameId, true, 15),
                false, EnableDisable_Entries_Value, EnableDisable_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSSkipLTL_summary)}));

        groups.add(createSetting(R.string.pref_graphics_GSSkipDAT, "GSSkipDAT", EmuHackConfig.resolveHackValue(gameId, true, 16),
                false, EnableDisable_Entries_Value, EnableDisable_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSSkipDAT_summary)}));
        groups.add(createSetting(R.string.pref_graphics_GSPassBatch, "GSPassBatch", EmuHackConfig.resolveHackValue(gameId, true, 12),
                false, EnableDisable_Entries_Value, EnableDisable_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSPassBatch_summary)}));

        // 修复项
        final String[] AutoOrForceEnable_entries = activity.getResources().getStringArray(R.array.AutoOrForceEnable_entries);
        final String[] AutoOrForceEnable_Value = activity.getResources().getStringArray(R.array.AutoOrForceEnable_entries_value);
        // Two descriptions mean one per item rather than a shared one, so the two fix-it groups
        // each must have at most two choices.
        String[] desc8 = new String[]{activity.getString(R.string.pref_graphics_AutoEnable_summary), activity.getString(R.string.pref_graphics_ForeceEnable_summary)};
        final String[] TryFixGhost_entries_Value = activity.getResources().getStringArray(R.array.TryFixGhost_entries_value);

        groups.add(createSetting(R.string.pref_graphics_tryFixGhost, "tryFixGhost", EmuHackConfig.resolveHackValue(gameId, true, 17),
                false, AutoOrForceEnable_entries, TryFixGhost_entries_Value, new boolean[]{false}, desc8));
        groups.add(createSetting(R.string.pref_graphics_tryFixVerticalLine, "tryFixVerticalLine", EmuHackConfig.resolveHackValue(gameId, true, 18),
                false, AutoOrForceEnable_entries, AutoOrForceEnable_Value, new boolean[]{false}, desc8));
        // VU 线程
        if (!isInGame) {
            groups.add(createSetting(R.string.pref_system_VUThraed, "VUThread", EmuHackConfig.resolveHackValue(gameId, true, 19),
                    false, EnableDisable_Entries_Value, EnableDisable_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_system_VUThraed_summary)}));
        }
        // wildhack
        final String[] Wildhack_entries = activity.getResources().getStringArray(R.array.Wildhack_entries);
        final String[] Wildhack_entries_value = activity.getResources().getStringArray(R.array.Wildhack_entries_value);
        // Still listed when gsVersion is 0, but drawn at half alpha and ignoring clicks.
        groups.add(createSettingEnabled(R.string.pref_graphics_GSWildHack, "GSWildHack", EmuHackConfig.resolveHackValue(gameId, true, 21), false, Wildhack_entries, Wildhack_entries_value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSWildHack_Desc)}, gsVersion != 0));
        // RoundSprite
        final String[] RoundSprite_entries = activity.getResources().getStringArray(R.array.RoundSprite_entries);
        final String[] RoundSprite_entries_value = activity.getResources().getStringArray(R.array.RoundSprite_entries_value);

        groups.add(createSettingEnabled(R.string.pref_graphics_GSRoundSprite, "GSRoundSprite", EmuHackConfig.resolveHackValue(gameId, true, 23), false, RoundSprite_entries, RoundSprite_entries_value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSRoundSprite_Desc)}, gsVersion != 0));

        // MipmapLevel
        String[] GSMipmapLevel_Entries = activity.getResources().getStringArray(R.array.GSMipmapLevel_entries);
        String[] GSMipmapLevel_Value = activity.getResources().getStringArray(R.array.GSMipmapLevel_value);

        groups.add(createSettingEnabled(R.string.pref_graphics_GSMipmapLevel, "GSMipmapLevel", EmuHackConfig.resolveHackValue(gameId, true, 29), false, GSMipmapLevel_Entries, GSMipmapLevel_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSMipmapLevel_Desc)}, gsVersion == 2));
        // OffsetX
        boolean tcOffsetEnabled = gsVersion != 0;
        // Offsets -1 through 1000 are stored at index value + 1, for example -1 at index 0 and
        // 1000 at index 1001; labels and values are the same numbers.
        String[] GSTCOffsetX_Entries = new String[1002];
        String[] GSTCOffsetX_Value = new String[1002];
        for (int j = -1; j <= 1000; j++) {
            GSTCOffsetX_Entries[j + 1] = j + "";
            GSTCOffsetX_Value[j + 1] = j + "";
        }
        groups.add(createSettingEnabled(R.string.pref_graphics_GSTCOffsetX, "GSTCOffsetX", EmuHackConfig.resolveHackValue(gameId, true, 26), false, GSTCOffsetX_Entries, GSTCOffsetX_Value, new boolean[]{false}, new String[]{""}, tcOffsetEnabled));

        // OffsetY
        String[] GSTCOffsetY_Entries = new String[1002];
        String[] GSTCOffsetY_Value = new String[1002];
        for (int jj = -1; jj <= 1000; jj++) {
            GSTCOffsetY_Entries[jj + 1] = jj + "";
            GSTCOffsetY_Value[jj + 1] = jj + "";
        }
        groups.add(createSettingEnabled(R.string.pref_graphics_GSTCOffsetY, "GSTCOffsetY", EmuHackConfig.resolveHackValue(gameId, true, 27), false, GSTCOffsetY_Entries, GSTCOffsetY_Value, new boolean[]{false}, new String[]{""}, tcOffsetEnabled));

        // DEvCrchack
        groups.add(createSettingEnabled(R.string.pref_graphics_GSDevCrcHack, "GSDevCRCHack", EmuHackConfig.resolveHackValue(gameId, true, 28), false, EnableDisable_Entries_Value, EnableDisable_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSDevCrcHack_Desc)}, gsVersion == 2));

        //分辨率切换设置
        final String[] GSResolutionSwitchEnable_Entries = activity.getResources().getStringArray(R.array.GSResolutionSwitchEnable_entries);
        final String[] GSResolutionSwitchEnable_Entries_Value = activity.getResources().getStringArray(R.array.GSResolutionSwitchEnable_value);
        groups.add(createSetting(R.string.pref_graphics_GSResolutionSwitchEnable, "GSResolutionSwitchEnable", EmuHackConfig.resolveHackValue(gameId, true, 31),
                false, GSResolutionSwitchEnable_Entries, GSResolutionSwitchEnable_Entries_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSResolutionSwitchEnable_Desc)}));

        // Threshold and frame interval only take clicks while the switch resolves to a nonzero
        // value; the switch group itself is always enabled.
        int resolutionSwitch = EmuHackConfig.resolveHackValue(gameId, false, 31);
        boolean resolutionSwitchEnabled = resolutionSwitch != 0;
        final String[] GSResolutionSwitchPerformanceThreshold_Entries = activity.getResources().getStringArray(R.array.GSResolutionSwitchPerformanceThreshold_entries);
        final String[] GSResolutionSwitchPerformanceThreshold_Entries_Value = activity.getResources().getStringArray(R.array.GSResolutionSwitchPerformanceThreshold_value);
        groups.add(createSettingEnabled(R.string.pref_graphics_GSResolutionSwitchPerformanceThreshold, "GSResolutionSwitchPerformanceThreshold", EmuHackConfig.resolveHackValue(gameId, true, 32),
                false, GSResolutionSwitchPerformanceThreshold_Entries, GSResolutionSwitchPerformanceThreshold_Entries_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSResolutionSwitchPerformanceThreshold_Desc)}, resolutionSwitchEnabled));

        final  String   [] GSResolutionSwitchFrameIntervalTime_Entries =   activity.getResources ().getStringArray (R.array.GSResolutionSwitchFrameIntervalTime_entries);
        final  String   [] GSResolutionSwitchFrameIntervalTime_Entries_Value =   activity.getResources ().getStringArray (R.array.GSResolutionSwitchFrameIntervalTime_value);

        groups.add(createSettingEnabled(R.string.pref_graphics_GSResolutionSwitchFrameIntervalTime, "GSResolutionSwitchFrameIntervalTime", EmuHackConfig.resolveHackValue(gameId, true, 33),
                false, GSResolutionSwitchFrameIntervalTime_Entries, GSResolutionSwitchFrameIntervalTime_Entries_Value, new boolean[]{false}, new String[]{activity.getString(R.string.pref_graphics_GSResolutionSwitchFrameIntervalTime_Desc)}, resolutionSwitchEnabled));
        // The returned list replaces the adapter's contents in refreshList.
        return groups;
    }

    /**
     * Shorthand for a group whose clicks are always accepted.
     */
    public final SettingGroup createSetting(int titleRes, String key, int selectedIndex, boolean lockable, String[] labels, String[] values, boolean[] locked, String[] descriptions) {
        return createSettingEnabled(titleRes, key, selectedIndex, lockable, labels, values, locked, descriptions, true);
    }

    /**
     * Turns parallel label and value arrays into items. A locked or descriptions array with a
     * single element applies to every item; otherwise it is indexed per item. Every value string
     * is parsed with Integer.valueOf, so it must be a decimal integer.
     */
    public final SettingGroup createSettingEnabled(int titleRes, String key, int selectedIndex, boolean lockable, String[] labels, String[] values, boolean[] locked, String[] descriptions, boolean enabled) {
        SettingGroup group = new SettingGroup(titleRes, key, selectedIndex, lockable);
        group.enabled = enabled;
        for (int i = 0; i < labels.length; i++) {
            // index keeps the child's position; the Cheat branch uses it as the cheat group
            // number.
            SettingItem item = new SettingItem(labels[i], Integer.valueOf(values[i]), locked.length == 1 ? locked[0] : locked[i]);
            item.index = i;
            group.addItem(item, descriptions.length == 1 ? descriptions[0] : descriptions[i]);
        }
        return group;
    }

    /**
     * Builds independent checkboxes: each item's value is 1 when enabled and 0 when not, and
     * selectedIndex is fixed at 0.
     */
    public final SettingGroup createCheckSetting(int titleRes, String key, boolean lockable, String[] labels, boolean[] enabledStates, boolean[] locked, String[] descriptions) {
        SettingGroup group = new SettingGroup(titleRes, key, 0, lockable);
        group.enabled = true;
        // Must be set before the loop, because addItem uses it to check items with value 1;
        // without it every disabled cheat (value 0) would match selectedIndex 0 and show as
        // checked.
        group.hideValue = true;
        for (int i = 0; i < labels.length; i++) {
            SettingItem item = new SettingItem(labels[i], enabledStates[i] ? 1 : 0, locked.length == 1 ? locked[0] : locked[i]);
            item.index = i;
            group.addItem(item, descriptions.length == 1 ? descriptions[0] : descriptions[i]);
        }
        return group;
    }

    /**
     * Handles the five bottom buttons and the three notice controls, all registered in initDialog.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_setting_back_btn) {
            dismissDialog();
            if (listener != null) {
                // Back reports -1 to the listener, while the start button reports exitMode.
                listener.onDismissed(-1);
            }
        } else if (v.getId() == R.id.dialog_setting_compatible_btn) {
            applyCompatibleMode(false);
        } else if (v.getId() == R.id.dialog_setting_fastest_btn) {
            applyFastestMode(false);
        } else if (v.getId() == R.id.dialog_setting_default_btn) {
            applyDefaultSettings();
        } else if (v.getId() == R.id.dialog_setting_start_btn) {
            dismissDialog();
            if (listener != null) {
                listener.onDismissed(exitMode);
            }
        } else if (v.getId() == R.id.gamesetting_notice_checkbox_layout) {
            // The checkbox state is only read when OK or cancel is pressed.
            noticeCheckBox.setChecked(!noticeCheckBox.isChecked());
        } else if (v.getId() == R.id.gamesetting_notice_ok) {
            // Both OK and cancel store the "don't show again" choice, so ticking it and cancelling
            // still suppresses later notices.
            if (noticeCheckBox.isChecked()) {
                saveWarnNotice(warnLevel);
            }
            if (1 == warnLevel) {
                // force true skips the notice the user just confirmed; the license was already
                // checked before the notice was shown.
                applyCompatibleMode(true);
            } else if (2 == warnLevel) {
                applyFastestMode(true);
            }
            hideNoticeLayout();
        } else if (v.getId() == R.id.gamesetting_notice_cancel) {
            if (noticeCheckBox.isChecked()) {
                saveWarnNotice(warnLevel);
            }
            hideNoticeLayout();
        }
    }

    /**
     * Used only in game. EmuJni.onBack is called once when the dialog starts and once when it
     * stops, so the two calls pair around the time the dialog is on screen.
     */
    public static class FullScreenDialog extends Dialog {

        public FullScreenDialog(Context context) {
            super(context, R.style.fullScreenDialog);
        }

        @Override
        public void onStart() {
            super.onStart();
            EmuJni.onBack();
        }

        @Override
        public void onStop() {
            super.onStop();
            EmuJni.onBack();
        }
    }

    /**
     * onDismissed gets -1 from the back button or exitMode from the start button; onUnlockRequired
     * is called when a locked choice or preset is chosen without a license.
     */
    public interface SettingListener {
        void onDismissed(int i);

        void onUnlockRequired();
    }

    /**
     * Holds one expandable row: its title, its items and a value-to-label map used to show the
     * current choice in the collapsed row.
     */
    public class SettingGroup {
        public Map<Integer, String> optionLabels = new HashMap();
        public List<SettingItem> items = new ArrayList();
        public boolean enabled = true;
        public boolean hideValue = false;
        public String key;
        public boolean lockable;
        /**
         * Holds the selected option's value, not its position; addItem compares it against
         * item.value.
         */
        public int selectedIndex;
        public String title;

        /**
         * The title is resolved from resources at once, so the group needs the dialog's activity.
         */
        public SettingGroup(int titleRes, String key, int selectedIndex, boolean lockable) {
            this.title = GameSettingDialog.this.activity.getString(titleRes);
            this.key = key;
            this.selectedIndex = selectedIndex;
            this.lockable = lockable;
            // Special build + License: no locks
            if (BuildFlags.isSpecialBuild() && UserSession.isLicenseOk()) {
                // Either of these conditions turns locks off for the whole group; addItem then
                // clears each item's locked flag as well.
                this.lockable = false;
            }
            // FullAccess: no locks
            if (UserSession.isFullAccess()) {
                this.lockable = false;
            }
        }

        /**
         * Items must be added after lockable and hideValue are final, since both are applied here
         * per item.
         */
        public void addItem(SettingItem item, String description) {
            int value = item.value;
            if (this.selectedIndex == value) {
                item.checked = true;
            }
            // For checkbox groups the item's own value decides checked, overriding the
            // selectedIndex match above.
            if (this.hideValue) {
                item.checked = value == 1;
            }
            // If group is not lockable, unlock all items
            if (!this.lockable) {
                item.locked = false;
            }
            // Later items with the same value replace the earlier label. A non-empty description
            // is placed after a blank line, for example a label and description become label plus
            // two newlines plus description.
            this.optionLabels.put(Integer.valueOf(value), item.label + (description.isEmpty() ? "" : "\n\n" + description));
            this.items.add(item);
        }
    }

    /**
     * One choice inside a group; value is what gets stored and locked decides whether a click is
     * diverted to onUnlockRequired.
     */
    public class SettingItem {
        /**
         * Position inside the group, set by the builders; for cheats it is the cheat group number.
         */
        public int index;
        public String label;
        public boolean locked;
        public boolean checked;
        public int value;

        public SettingItem(String label, int value, boolean locked) {
            this.label = label;
            this.value = value;
            this.locked = locked;
            this.checked = false;
        }
    }

    /**
     * Renders SettingGroup rows and SettingItem children, reusing recycled views through the
     * holder classes.
     */
    public class GameSettingAdapter extends BaseExpandableListAdapter {
        public Context context;
        public LayoutInflater inflater;
        /**
         * Owned by the adapter; setGroups copies into it, so the caller's list can be dropped.
         */
        public List<SettingGroup> groups = new ArrayList();

        public GameSettingAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override // android.widget.ExpandableListAdapter
        public int getGroupCount() {
            List<SettingGroup> list = this.groups;
            // An empty or null list gives 0 groups.
            if (list == null || list.size() <= 0) {
                return 0;
            }
            return this.groups.size();
        }

        @Override // android.widget.ExpandableListAdapter
        public int getChildrenCount(int groupPosition) {
            // A null group or one with no items reports 0 children.
            if (this.groups.get(groupPosition) == null || this.groups.get(groupPosition).items.size() <= 0) {
                return 0;
            }
            return this.groups.get(groupPosition).items.size();
        }

        @Override // android.widget.ExpandableListAdapter
        public SettingGroup getGroup(int groupPosition) {
            return this.groups.get(groupPosition);
        }

        @Override // android.widget.ExpandableListAdapter
        public SettingItem getChild(int groupPosition, int childPosition) {
            return this.groups.get(groupPosition).items.get(childPosition);
        }

        @Override // android.widget.ExpandableListAdapter
        public long getGroupId(int groupPosition) {
            // Positions double as ids, which is why hasStableIds returns false: ids change
            // whenever the list is rebuilt.
            return groupPosition;
        }

        @Override // android.widget.ExpandableListAdapter
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override // android.widget.ExpandableListAdapter
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Clears and refills in place; callers must call notifyDataSetChanged afterwards, as
         * refreshList does.
         */
        public void setGroups(List<SettingGroup> groups) {
            this.groups.clear();
            this.groups.addAll(groups);
        }

        /**
         * Inflates the row once and caches its views in a GroupViewHolder tag; recycled rows reuse
         * the holder and are fully rewritten below.
         */
        @Override // android.widget.ExpandableListAdapter
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = this.inflater.inflate(R.layout.layout_game_setting_parent_item, parent, false);
                holder.indicator = (IconFontTextView) convertView.findViewById(R.id.gamesetting_parent_indicator);
                holder.nameView = (TextView) convertView.findViewById(R.id.gamesetting_parent_item_name);
                holder.valueView = (TextView) convertView.findViewById(R.id.gamesetting_parent_value);
                holder.divider = convertView.findViewById(R.id.gamesetting_parent_item_line);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            SettingGroup group = getGroup(groupPosition);
            // 显示锁标记
            if (group.lockable) {
                // A lockable group gets the lock badge on its title, even if some of its items are
                // free.
                holder.nameView.setText(AppUtils2.appendLockedBadge(group.title));
            } else {
                holder.nameView.setText(group.title);
            }
            if (group.hideValue) {
                holder.valueView.setText("");
            } else {
                // Shows the label stored for the current value; checkbox groups show nothing
                // because they have no single value.
                holder.valueView.setText((CharSequence) group.optionLabels.get(Integer.valueOf(group.selectedIndex)));
            }
            holder.indicator.setText(isExpanded ? R.string.icon_up : R.string.icon_down);
            // The divider under the last group is hidden.
            holder.divider.setVisibility(groupPosition == getGroupCount() - 1 ? View.GONE : View.VISIBLE);
            // Disabled groups are drawn at half alpha, matching the clicks that onChildClick drops
            // for them.
            float alpha = group.enabled ? 1.0f : 0.5f;
            holder.nameView.setAlpha(alpha);
            holder.valueView.setAlpha(alpha);
            holder.divider.setAlpha(alpha);
            return convertView;
        }

        @Override // android.widget.ExpandableListAdapter
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_game_setting_child_item, parent, false);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.gamesetting_child_item_checkbox);
                holder.nameView = (TextView) convertView.findViewById(R.id.gamesetting_child_item_name);
                holder.divider = convertView.findViewById(R.id.gamesetting_child_item_line);
                convertView.setTag(holder);
                // Transparent background is set only on first inflation; recycled views keep it.
                convertView.setBackgroundColor(0);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            SettingItem item = getChild(groupPosition, childPosition);
            SettingGroup group = getGroup(groupPosition);
            // Every field is reset on each bind, because recycled views can carry another child's
            // state.
            holder.checkBox.setChecked(item.checked);
            // 显示锁标记
            if (item.locked) {
                holder.nameView.setText(AppUtils2.appendLockedBadge(item.label));
            } else {
                holder.nameView.setText(item.label);
            }
            // The divider is hidden only for the last child of the last group, so the list has no
            // trailing line.
            holder.divider.setVisibility((!isLastChild || groupPosition != getGroupCount() - 1) ? View.VISIBLE : View.GONE);
            float alpha = group.enabled ? 1.0f : 0.5f;
            holder.checkBox.setAlpha(alpha);
            holder.nameView.setAlpha(alpha);
            holder.divider.setAlpha(alpha);
            return convertView;
        }

        @Override // android.widget.ExpandableListAdapter
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Cached child views of one group row, stored as the view's tag.
         */
        public class GroupViewHolder {
            public IconFontTextView indicator;
            public TextView nameView;
            public TextView valueView;
            public View divider;
        }

        public class ChildViewHolder {
            public CheckBox checkBox;
            public TextView nameView;
            public View divider;
        }
    }
}
