/*
 * Links the game list to the emulator screen. launchEmulator reads a game's bundle, sends a local
 * broadcast, and starts the emulator activity with the rom, bios, settings folder, user flags and
 * two encoded codes. applySettingsForRom records play counts and analytics tags when a game
 * starts. showNavSettingsDialog opens a per-game settings dialog whose dismissal can start the
 * game through MainActivity. Smaller helpers encode the privilege level, split a rom path through
 * PrsExt and open settings for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.PrsExt;
import com.dalsabex.damonps2.activity.SettingsActivity;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.Locale;

public abstract class EmulatorActions {

    /**
     * 用户权限数据
     */
    public static String getPrivilegeCode() {
        int privilegeCode = 0;
        if (AppConfig.isPro()) {
            LogUtil.logDebug("MyB", "MyFlavor.isPro() && MyUser.is_LVL_OK() = " + (AppConfig.isPro() && UserSession.isLvlOk()));
            LogUtil.logDebug("MyB", "MyFlavor.isPro() =》 MyUser.getPrivilege_ownPro() = " + UserSession.getPrivilegeOwnPro());
        }
        // The code is 64 when isLvlOk is true and 0 otherwise, and it is then encoded to a string;
        // the pro-flavor branch above only logs.
        privilegeCode += (UserSession.isLvlOk() ? 64 : 0);
        return ObfuscatedPrefs.obfuscateInt(privilegeCode);
    }

    public static void onViewClicked(MainActivity activity, View view) {

    }

    /**
     * @param rom_path rom路径
     */
    public static String getPrsSecondValue(String rom_path) {
        // PrsExt must return at least two parts, or indexing throws
        // ArrayIndexOutOfBoundsException.
        return getPrsValues(rom_path)[1];
    }

    /**
     * @param rom_path rom路径
     */
    public static String[] getPrsValues(String rom_path) {
        // Each getter calls PrsExt.getPrsParts again, so reading both the first and the second
        // part asks for the split twice.
        return PrsExt.getPrsParts(MyApp.getContext(), rom_path);
    }

    /**
     * @param rom_path rom路径
     */
    public static String getPrsFirstValue(String rom_path) {
        // Index 0 requires PrsExt to return at least one part.
        return getPrsValues(rom_path)[0];
    }

    // settings
    public static void openSettings(Activity activity) {
        // Logs the click, then starts settings with request code 131; the activity's result
        // handler uses this code to tell the result apart from the emulator's 130.
        Ps2Tracker.saveKeyValue(activity, "click", "clickActionBarSettings");
        // start SettingsActivity for results.
        activity.startActivityForResult(SettingsActivity.createIntent(activity), 131);
    }

    public static String getEmpty() {
        return "";
    }

    public static boolean isValidPath(String path) {
        return ApiHashes.containsFirstHash(path);
    }

    public static boolean isExistingFile(String filePath) {
        return ApiHashes.containsSecondHash(filePath);
    }

    public static String getCpuCycleCode() {
        // The long from remote config is narrowed to an int and encoded the same way as the
        // privilege code.
        int ps2VMCpuCycle = (int) RemoteConfigManager.getVersionCodeRetiredForData();
        return ObfuscatedPrefs.obfuscateInt(ps2VMCpuCycle);
    }

    /**
     * 记录游戏启动时的统计信息
     *
     * @param emulator 模拟器
     * @param bundle   游戏参数
     */
    public static void applySettingsForRom(Activity emulator,
                                           Bundle bundle, String rom_uri) {
        // The play count and the screen event are recorded on every launch, even when there is no
        // bundle.
        GameDbModel.updatePlayCount(rom_uri);
        Ps2Tracker.showDialog(emulator, "ScreenEmulator", null);
        // for log usage
        if (bundle != null) {
            String titleCN = bundle.getString("titleCN", "");
            String titleEN = bundle.getString("serial", "");
            // The serial, held here in titleEN, is recorded even when it is empty.
            StatsUtils.recordStatsTag(titleEN);
            //start trcking game begin
            if (!titleCN.isEmpty() && !titleEN.isEmpty()) {
                // Game tracking needs both titles to be present; slash roms and other roms log
                // under different keys. For example, titles "A" and "B" save "A--B".
                if (GameDbModel.isSlashRom(rom_uri)) {
                    Ps2Tracker.saveKeyValue(emulator, "slash_ps2_romid_name", titleCN + "--" + titleEN);
                } else {
                    Ps2Tracker.saveKeyValue(emulator, "PS2_RomID_Name", titleCN + "--" + titleEN);
                }
                Ps2Tracker.trackGameSecondary(emulator, titleEN);
            }
            // resolve game config info
            int EECycleRate = EmuHackConfig.resolveHackValue(titleEN, false, 3);
            int VUCycleRate = EmuHackConfig.resolveHackValue(titleEN, false, 4);
            // Each user tier gets its own tag prefix, and both tags of a tier go under the key
            // setting3. For example, a paid Cn-flavor user for whom isLvlOk is false, with an EE
            // rate of 2, logs FlavorCn_PaidUser_EECycleRate_2.
            if (UserSession.isLvlOk()) {
                Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorPro_EECycleRate_%d", EECycleRate));
                Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorPro_VUCycleSteal_%d", VUCycleRate));
            } else if (!UserSession.isLvlOk()) {
                if (AppConfig.isCnFlavor()) {
                    if (UserSession.isPaidUser()) {
                        Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorCn_PaidUser_EECycleRate_%d", EECycleRate));
                        Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorCn_PaidUser_VUCycleSteal_%d", VUCycleRate));
                    } else {
                        Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorCn_FreeUser_EECycleRate_%d", EECycleRate));
                        Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorCn_FreeUser_VUCycleSteal_%d", VUCycleRate));
                    }
                } else {
                    if (UserSession.isPaidUser()) {
                        Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorFree_PaidUser_EECycleRate_%d", EECycleRate));
                        Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorFree_PaidUser_VUCycleSteal_%d", VUCycleRate));
                    } else {
                        Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorFree_FreeUser_EECycleRate_%d", EECycleRate));
                        Ps2Tracker.saveKeyValue(emulator, "setting3", String.format("FlavorFree_FreeUser_VUCycleSteal_%d", VUCycleRate));
                    }
                }

            }
        }
    }

    /**
     * 打开游戏的独立设置界面
     *
     * @param activity activity context.
     * @param bundle   the argument bundle.
     */
    public static void showNavSettingsDialog(Activity activity, Bundle bundle) {
        Ps2Tracker.saveKeyValue(activity, "click", "clickNavSettings");
        // Missing keys read as empty strings, so the dialog always gets non-null text.
        String titleEN = bundle.getString("titleEN", "");
        String titleJP = bundle.getString("titleJP", "");
        String titleCN = bundle.getString("titleCN", "");
        String path = bundle.getString("path", "");
        String secondPath;
        String serial = bundle.getString("serial", "");
        String lang = Locale.getDefault().getLanguage();
        Locale ja = new Locale("ja");
        Locale zh = new Locale("zh");
        String mTitle = titleEN;
        // The title follows the device language. Chinese prefers titleCN and Japanese prefers
        // titleJP, each only when it is non-empty; for example, a Japanese device with an empty
        // titleJP shows titleEN.
        if (lang.equals(zh.getLanguage())) {
            if (!AppUtils2.isNullOrEmpty(titleCN)) {
                mTitle = titleCN;
            }
        } else if (lang.equals(ja.getLanguage())) {
            if (!AppUtils2.isNullOrEmpty(titleJP)) {
                mTitle = titleJP;
            }
        }
        secondPath = getPrsSecondValue(path);
        GameSettingDialog dialog = new GameSettingDialog(activity, serial, mTitle, false, secondPath);
        dialog.setListener(new GameSettingDialog.SettingListener() {
            @Override
            public void onUnlockRequired() {
                // Unlocking needs MainActivity's progress dialog, so the request is dropped from
                // any other activity.
                if (!(activity instanceof MainActivity)) {
                    return;
                }
                ((MainActivity) activity).showProgressDialogVariant(2, integer -> {
                    // Only a callback value of 2 refreshes the dialog's list.
                    if (integer == 2) {
                        dialog.refreshList();
                    }
                });
            }

            @Override
            public void onDismissed(int settings) {
                // -1 means the dialog closed without playing; any other value starts the game
                // through MainActivity, passing 1 and the same bundle.
                if (settings != -1) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).startGame(path, 1, bundle);
                    }
                }
            }
        }).show();
    }

    /**
     * 核心启动模拟器方法
     *
     * @param activity activity activity context.
     * @param bundle   the argument bundle.
     */
    public static boolean launchEmulator(Activity activity, Bundle bundle) {
        // A null bundle launches nothing and returns false; otherwise the method returns true once
        // the activity has been started.
        if (bundle == null) return false;

        LocalBroadcastManager mLocalBroadcaster;
        mLocalBroadcaster = LocalBroadcastManager.getInstance(activity);
        // The broadcast goes out before the intent is built, so listeners hear of the launch
        // before the activity starts.
        mLocalBroadcaster.sendBroadcast(new Intent(ActionConstants.ACTION_AFTER_START_EMU));

        String mDiscPath = bundle.getString("mRomPath", "");
        String mTitleEN = bundle.getString("titleEN", "");//游戏英文名
        String mTitleJP = bundle.getString("titleJP", "");//游戏日文名
        String mTitleCN = bundle.getString("titleCN", "");//游戏中文名
        String mRomSerialID = bundle.getString("serial", "");//游戏序列号
        boolean loaded = bundle.getBoolean("load_state", false);
        int load_slot = bundle.getInt("load_slot", -1);
        // The compatibility code is always passed empty.
        String RomCompatibilityCode = "";
        String biosPath = AppUtils2.getBiosPath();
        LogUtil.logWarning("MyB", "mRomPath: " + mDiscPath);
        LogUtil.logWarning("MyB", "mRomSerialID: " + mRomSerialID);
        LogUtil.logWarning("MyB", "mTitleEN:" + mTitleEN);
        LogUtil.logWarning("MyB", "mTitleJP: " + mTitleJP);
        LogUtil.logWarning("MyB", "mTitleCN: " + mTitleCN);
        LogUtil.logWarning("MyB", "biosPath: " + biosPath);
        Intent intent = EmuActivity.buildLaunchIntent(activity,
                mDiscPath,
                mRomSerialID,
                RomCompatibilityCode,//RomCompatibilityCode
                AppUtils2.getBiosPath(),
                UserSession.getUserSettingsDir(),
                MyApp.cloudEnabled,
                MyApp.autoSaveEnabled,
                getPrivilegeCode(),
                getCpuCycleCode(),
                mTitleEN,
                mTitleJP,
                mTitleCN

        );

        // Save-state extras are added only when a load is requested. load_slot defaults to -1 when
        // the bundle lacks it, and delete_state is always false.
        if (loaded) {
            LogUtil.logWarning("MyB", "load_state: " + true);
            LogUtil.logWarning("MyB", "load_slot: " + load_slot);
            LogUtil.logWarning("MyB", "delete_state: " + false);
            intent.putExtra("load_state", true);
            intent.putExtra("delete_state", false);
            intent.putExtra("load_slot", load_slot);
        }
        // REORDER_TO_FRONT brings an existing emulator activity forward instead of stacking a
        // second one, and request code 130 routes its result back.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, 130);
        return true;
    }

}
