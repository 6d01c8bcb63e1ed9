/*
 * Shows a full-screen dialog of per-game emulator settings as an expandable list, where each group
 * is one setting and each child is a selectable value or a cheat toggle. refresh rebuilds every
 * group through buildSettingGroups, hands them to SettingExpandableAdapter and redraws the list. A
 * child click writes the chosen value through EmuHackConfig for gamePath and, when inGame, asks
 * the EmuActivity host to apply it live, then refreshes. The compatible and fastest presets first
 * show a notice panel until its checkbox is saved. Preset methods show the progress bar and post
 * message 17, which the handler turns into a refresh and a toast 800 ms later.
 */
package com.dalsabex.damonps2.emu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.IconFontTextView;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.grandcentrix.tray.core.ItemNotFoundException;

import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.EmuHackConfig;
import unnamed.EmuSettings;
import unnamed.UserSession;

/**
 * Acts as its own click listener for the footer and notice buttons. The constructor builds the
 * whole view tree, so every view field is set once construction returns.
 */
public class GameSettingDialog implements View.OnClickListener {
    public Dialog dialog;
    public Activity activity;
    public String gamePath;
    public String gameTitle;
    /**
     * When true, changes are pushed into the running EmuActivity and buildSettingGroups adds the
     * widescreen and cheat groups; when false it returns no groups.
     */
    public boolean inGame = false;
    public OnSettingActionListener listener;
    public TextView fastestButton;
    public TextView compatibleButton;
    public TextView defaultButton, backButton, startButton, subtitleView;
    public TextView noticeTitle, noticeDesc, noticeCancelButton, noticeOkButton;
    public ExpandableListView expandableList;
    public ProgressBar progressBar;
    public SettingExpandableAdapter adapter;
    /**
     * -1 means no group has been expanded yet; onGroupExpand uses it to keep at most one group
     * open.
     */
    public int expandedGroup = -1;
    /**
     * Passed to onClosed when the start button is pressed; setExitCode relabels that button when
     * it is 1.
     */
    public int exitCode;
    public RelativeLayout noticeLayout;
    public LinearLayout noticeCheckboxLayout;
    public AppCompatCheckBox noticeCheckBox;
    /**
     * Static, so it is shared by every dialog instance; 1 selects the compatible preset and 2 the
     * fastest one, and the notice OK and cancel handlers read it to know which preset the open
     * notice belongs to.
     */
    public static int noticeMode = 2;
    /**
     * Bound to the looper of the thread that constructs the dialog, so delayed messages run back
     * on that thread after the current call returns.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 17 is posted by applyDefaults, applyCompatible and applyFastest with an 800
            // ms delay; refreshing here reloads the values those presets wrote.
            if (msg.what == 17) {
                setBusy(false);
                refresh();
                AppUtils2.showToastRes(R.string.dialog_game_setting_success);
            }
        }
    };

    /**
     * One child row; value is what gets stored for the setting, index is the row's position within
     * its group, and the cheat branch uses it as the native cheat group index.
     */
    public class OptionItem {
        public String text;
        public int value;
        public int index;
        public boolean premium;
        /**
         * Not set by the caller; addOption derives it from the group's selected value or toggle
         * value.
         */
        public boolean checked;

        public OptionItem(String text, int value, boolean premium) {
            this.text = text;
            this.value = value;
            this.premium = premium;
            this.checked = false;
        }
    }

    /**
     * One parent row and its options; selected holds the stored value, and optionTexts maps each
     * option value to the text shown on the collapsed row.
     */
    public class OptionGroup {
        /**
         * Keyed by option value, so two options with the same value keep only the later text.
         */
        public Map<Integer, String> optionTexts = new HashMap<>();
        public List<OptionItem> options = new ArrayList<>();
        public int selected;
        public String title;
        public String key;
        /**
         * Marks a toggle group where each child is its own on/off checkbox rather than one choice
         * among many; such groups show no value text on the parent row.
         */
        public boolean singleChoice = false;
        public boolean enabled = true;
        /**
         * Used as a lock flag: when true the title gets a locked badge and the options keep their
         * premium flags.
         */
        public boolean translated;

        /**
         * Resolves the title through the outer activity, so groups can only be made from a
         * GameSettingDialog instance.
         */
        public OptionGroup(@StringRes int title, String key, int selected, boolean translated) {
            this.title = activity.getString(title);
            this.key = key;
            this.selected = selected;
            this.translated = translated;
            // A licensed special build or full access clears the flag, which removes the badge
            // here and the premium flags in addOption.
            if (AppConfig.isSpecialBuild() && UserSession.isLicenseOk()) {
                this.translated = false;
            }
            if (UserSession.isFullAccess()) this.translated = false;
        }

        /**
         * Must be called after singleChoice and translated are final, since both are read at add
         * time; desc must not be null.
         */
        public void addOption(OptionItem option, String desc) {
            if (selected == option.value) {
                option.checked = true;
            }
            // In a toggle group the earlier match against selected is overwritten: an option is
            // checked only when its value is 1. With selected 0, a value 0 option is first
            // checked, then unchecked here.
            if (singleChoice) {
                option.checked = option.value == 1;
            }
            // Clearing premium here is what lets the premium gates in onChildClick pass for groups
            // that are not locked.
            if (!translated) {
                option.premium = false;
            }
            // The description follows the option text after a blank line; an empty desc leaves
            // only the text.
            optionTexts.put(option.value, option.text + (desc.isEmpty() ? "" : "\n\n" + desc));
            options.add(option);
        }
    }

    /**
     * Same as buildGroup with the group enabled.
     */
    public final OptionGroup createGroup(@StringRes int title, String key, int selected, boolean translated, String[] texts, String[] values, boolean[] prems, String[] descs) {
        return buildGroup(title, key, selected, translated, texts, values, prems, descs, true);
    }

    /**
     * Each values entry is parsed with Integer.valueOf, so it must be a decimal integer string or
     * a NumberFormatException is thrown; values must be at least as long as texts. A prems or
     * descs array of length 1 applies to every option, e.g. three texts with prems {false} give
     * three non-premium options; otherwise each array must match the index of texts.
     */
    public final OptionGroup buildGroup(@StringRes int title, String key, int currentValue, boolean translated,
                                        String[] texts, String[] values, boolean[] prems, String[] descs, boolean enabled) {
        OptionGroup result = new OptionGroup(title, key, currentValue, translated);
        result.enabled = enabled;
        for (int i = 0; i < texts.length; ++i) {
            OptionItem item = new OptionItem(texts[i], Integer.valueOf(values[i]), prems.length == 1 ? prems[0] : prems[i]);
            item.index = i;
            result.addOption(item, descs.length == 1 ? descs[0] : descs[i]);
        }
        return result;
    }

    /**
     * Builds a toggle group: each option's value is 1 when its enables entry is true and 0
     * otherwise, and addOption checks exactly the options with value 1. Selected is 0 and unused
     * for these groups. prems and descs follow the same length-1 rule as buildGroup.
     */
    public final OptionGroup createToggleGroup(@StringRes int title, String key, boolean translated, String[] texts, boolean[] enables, boolean[] prems, String[] descs) {
        OptionGroup group = new OptionGroup(title, key, 0, translated);
        group.enabled = true;
        group.singleChoice = true;
        for (int i = 0; i < texts.length; ++i) {
            OptionItem item = new OptionItem(texts[i], enables[i] ? 1 : 0, prems.length == 1 ? prems[0] : prems[i]);
            item.index = i;
            group.addOption(item, descs.length == 1 ? descs[0] : descs[i]);
        }
        return group;
    }

    /**
     * Serves the current list of OptionGroup objects to the ExpandableListView; group and child
     * positions map directly to list indexes.
     */
    public class SettingExpandableAdapter extends BaseExpandableListAdapter {
        public List<OptionGroup> groups = new ArrayList<>();
        public Context context;
        public LayoutInflater inflater;

        public SettingExpandableAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getGroupCount() {
            // Returns the list size, or 0 for a null or empty list.
            return groups == null ? 0 : (groups.size() > 0 ? groups.size() : 0);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Indexes the list directly, so a position outside the current groups throws rather
            // than returning 0.
            return groups.get(groupPosition) == null ? 0 : (groups.get(groupPosition).options.size() > 0 ? groups.get(groupPosition).options.size() : 0);
        }

        @Override
        public OptionGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public OptionItem getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).options.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are only unique inside one group; hasStableIds reports false, so the list
            // does not rely on them across refreshes.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses the ChildViewHolder stored as the recycled view's tag, so the layout is inflated
         * only when no view is recycled.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                LayoutInflater childViewInflater = LayoutInflater.from(context);
                convertView = childViewInflater.inflate(R.layout.layout_game_setting_child_item, parent, false);
                holder.checkBox = convertView.findViewById(R.id.gamesetting_child_item_checkbox);
                holder.nameView = convertView.findViewById(R.id.gamesetting_child_item_name);
                holder.line = convertView.findViewById(R.id.gamesetting_child_item_line);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            OptionItem item = getChild(groupPosition, childPosition);
            OptionGroup group = getGroup(groupPosition);
            holder.checkBox.setChecked(item.checked);
            // Premium options show the locked badge; their click is still routed to onChildClick,
            // which decides whether login is needed.
            holder.nameView.setText(item.premium ? AppUtils2.appendLockedBadge(item.text) : item.text);
            // The divider is hidden only under the last child of the last group, so the list ends
            // without a trailing line.
            holder.line.setVisibility(isLastChild && groupPosition == getGroupCount() - 1 ? View.GONE : View.VISIBLE);
            // Disabled groups are drawn at half opacity; onChildClick ignores clicks on them.
            float alpha = group.enabled ? 1f : 0.5f;
            holder.checkBox.setAlpha(alpha);
            holder.nameView.setAlpha(alpha);
            holder.line.setAlpha(alpha);
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.layout_game_setting_parent_item, parent, false);
                holder.indicator = convertView.findViewById(R.id.gamesetting_parent_indicator);
                holder.nameView = convertView.findViewById(R.id.gamesetting_parent_item_name);
                holder.valueView = convertView.findViewById(R.id.gamesetting_parent_value);
                holder.line = convertView.findViewById(R.id.gamesetting_parent_item_line);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            OptionGroup group = getGroup(groupPosition);
            // A locked group gets the badge on its title.
            holder.nameView.setText(group.translated ? AppUtils2.appendLockedBadge(group.title) : group.title);
            if (group.singleChoice) {
                holder.valueView.setText("");
            } else {
                holder.valueView.setText(group.optionTexts.get(group.selected));
            }
            // The indicator is an icon-font view, so up and down are string resources rendered as
            // glyphs.
            holder.indicator.setText(isExpanded ? R.string.icon_up : R.string.icon_down);
            holder.line.setVisibility(groupPosition == getGroupCount() - 1 ? View.GONE : View.VISIBLE);
            float alpha = group.enabled ? 1f : 0.5f;
            holder.nameView.setAlpha(alpha);
            holder.valueView.setAlpha(alpha);
            holder.line.setAlpha(alpha);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Replaces the contents of the existing list in place; the caller must call
         * notifyDataSetChanged, as refresh does.
         */
        public void setGroups(List<OptionGroup> newGroups) {
            groups.clear();
            groups.addAll(newGroups);
        }

        public class ChildViewHolder {
            public CheckBox checkBox;
            public TextView nameView;
            public View line;
        }

        public class GroupViewHolder {
            public IconFontTextView indicator;
            public TextView nameView;
            public TextView valueView;
            public View line;
        }
    }

    /**
     * onLoginRequired is raised when a premium option or a preset needs a license; onClosed
     * receives -1 from the back button or exitCode from the start button.
     */
    public interface OnSettingActionListener {
        void onLoginRequired();

        void onClosed(int stat);
    }

    /**
     * Builds the dialog views but does not show them; show() displays the dialog and loads the
     * groups.
     */
    public GameSettingDialog(Activity activity, String gamePath, String gameTitle, boolean inGame) {
        this.activity = activity;
        this.gamePath = gamePath;
        this.gameTitle = gameTitle;
        this.inGame = inGame;
        createDialog(activity);
    }

    /**
     * Reads the stored notice setting for mode 1 or 2; a missing key raises ItemNotFoundException,
     * which yields 0, as does any other mode. Zero means the notice should still be shown.
     */
    public final int getWarnLevel(int mode) {
        try {
            if (1 == mode) {
                return MyApp.getDataStore().getInt("WarnLevel8");
            } else if (2 == mode) {
                return MyApp.getDataStore().getInt("WarnLevel9");
            }
        } catch (ItemNotFoundException ex) {
        }
        return 0;
    }

    /**
     * Stores a nonzero value for the mode, so getWarnLevel later returns nonzero and the preset
     * skips its notice; modes other than 1 and 2 store nothing.
     */
    public final void saveNoticeSetting(int mode) {
        if (1 == mode) {
            MyApp.getDataStore().put("WarnLevel8", 62);
        } else if (2 == mode) {
            MyApp.getDataStore().put("WarnLevel9", 63);
        }
    }

    /**
     * Records the mode in the static noticeMode before showing the panel, so OK and cancel act on
     * the right preset. The checkbox is not reset here, so its state carries over from the
     * previous showing.
     */
    public final void showNotice(int mode) {
        noticeMode = mode;
        noticeLayout.setVisibility(View.VISIBLE);
        if (1 == noticeMode) {
            noticeTitle.setText(R.string.dialog_game_setting_compatible);
            noticeDesc.setText(R.string.dialog_game_setting_compatible_desc);
        } else if (2 == noticeMode) {
            noticeTitle.setText(R.string.dialog_game_setting_fastest);
            noticeDesc.setText(R.string.dialog_game_setting_fastest_desc);
        }
    }

    public final void hideNotice() {
        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the portrait layout when the app's screen height exceeds the width and the landscape
     * layout otherwise; both must contain every id looked up below.
     */
    public final void createDialog(Context context) {
        int layoutId;

        if (AppUtils2.getScreenHeightApp() > AppUtils2.getScreenWidth())
            layoutId = R.layout.dialog_game_setting;
        else
            layoutId = R.layout.dialog_game_setting_landscape;

        dialog = new FullScreenDialog(context);
        dialog.setContentView(layoutId);
        // Back or outside cancellation and the close button dismiss without calling the listener;
        // only the back and start buttons call onClosed.
        dialog.setCancelable(true);

        View closeBtn = dialog.findViewById(R.id.dialog_close_btn);
        closeBtn.setOnClickListener(v -> onCloseClick(v));

        subtitleView = dialog.findViewById(R.id.dialog_setting_subtitle);
        subtitleView.append(gameTitle);

        StringBuilder subtitle = new StringBuilder();
        subtitle.append(context.getString(R.string.wide_screen)).append(", ");
        subtitle.append(context.getString(R.string.cheat_setting));
        subtitleView.setText(subtitle.toString());

        expandableList = dialog.findViewById(R.id.dialog_setting_expandlistview);

        backButton = dialog.findViewById(R.id.dialog_setting_back_btn);
        backButton.setOnClickListener(this);
        compatibleButton = dialog.findViewById(R.id.dialog_setting_compatible_btn);
        compatibleButton.setOnClickListener(this);
        fastestButton = dialog.findViewById(R.id.dialog_setting_fastest_btn);
        fastestButton.setVisibility(View.GONE);
        defaultButton = dialog.findViewById(R.id.dialog_setting_default_btn);
        defaultButton.setVisibility(View.GONE);
        startButton = dialog.findViewById(R.id.dialog_setting_start_btn);
        startButton.setOnClickListener(this);
        progressBar = dialog.findViewById(R.id.dialog_setting_progressBar);

        noticeLayout = dialog.findViewById(R.id.gamesetting_notice_layout);
        noticeTitle = dialog.findViewById(R.id.gamesetting_notice_title);
        noticeDesc = dialog.findViewById(R.id.gamesetting_notice_name);
        noticeCheckboxLayout = dialog.findViewById(R.id.gamesetting_notice_checkbox_layout);
        noticeCheckboxLayout.setOnClickListener(this);
        noticeCheckBox = dialog.findViewById(R.id.gamesetting_notice_checkbox);
        noticeCancelButton = dialog.findViewById(R.id.gamesetting_notice_cancel);
        noticeCancelButton.setOnClickListener(this);
        noticeOkButton = dialog.findViewById(R.id.gamesetting_notice_ok);
        noticeOkButton.setOnClickListener(this);

        // Users who are neither licensed nor paid see the lock badge on the preset buttons;
        // applyCompatible and applyFastest enforce the same check.
        if (!UserSession.isLicenseOk() && !UserSession.isPaid()) {
            compatibleButton.setText(AppUtils2.appendLockedBadge(activity.getString(R.string.dialog_game_setting_compatible)));
            fastestButton.setText(AppUtils2.appendLockedBadge(activity.getString(R.string.dialog_game_setting_fastest)));
        }

        adapter = new SettingExpandableAdapter(activity);
        expandableList.setAdapter(adapter);

        expandableList.setOnGroupExpandListener(groupPosition -> onGroupExpand(groupPosition));
        // Returning false lets the list do its default click handling; premium gates return true
        // to consume the click with no change.
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                OptionGroup group = adapter.getGroup(groupPosition);
                OptionItem item = adapter.getChild(groupPosition, childPosition);
                // Clicks in a disabled group change nothing.
                if (!group.enabled) {
                    return false;
                }
                Log.v("CheatSettingDialog", "onChildClick " + group.key + " " + item.value);
                if (group.key.equals("EECycleRate")) {
                    EmuHackConfig.setUserHackValue(gamePath, 3, item.value);
                    // onCpuSettingsChanged is called only when the matching apply method returns
                    // true.
                    if (inGame && ((EmuActivity) activity).applyEECycleRate()) {
                        ((EmuActivity) activity).onCpuSettingsChanged();
                    }
                } else if (group.key.equals("VUCycleSteal")) {
                    EmuHackConfig.setUserHackValue(gamePath, 4, item.value);
                    if (inGame && ((EmuActivity) activity).applyVUCycleSteal()) {
                        ((EmuActivity) activity).onCpuSettingsChanged();
                    }
                } else if (group.key.equals("EERoundMode")) {
                    // Premium values need a license or purchase; listener must be set before such
                    // a click, since it is called without a null check.
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && item.premium) {
                        listener.onLoginRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gamePath, 5, item.value);
                    if (inGame && ((EmuActivity) activity).applyEERoundMode()) {
                        ((EmuActivity) activity).onCpuSettingsChanged();
                    }
                } else if (group.key.equals("EEClampMode")) {
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && item.premium) {
                        listener.onLoginRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gamePath, 6, item.value);
                    if (inGame && ((EmuActivity) activity).applyEEClampMode()) {
                        ((EmuActivity) activity).onCpuSettingsChanged();
                    }
                } else if (group.key.equals("VURoundMode")) {
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && item.premium) {
                        listener.onLoginRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gamePath, 7, item.value);
                    if (inGame && ((EmuActivity) activity).applyVURoundMode()) {
                        ((EmuActivity) activity).onCpuSettingsChanged();
                    }
                } else if (group.key.equals("VUClampMode")) {
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && item.premium) {
                        listener.onLoginRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gamePath, 8, item.value);
                    if (inGame && ((EmuActivity) activity).applyVUClampMode()) {
                        ((EmuActivity) activity).onCpuSettingsChanged();
                    }
                } else if (group.key.equals("VUMbit")) {
                    EmuHackConfig.setUserHackValue(gamePath, 9, item.value);
                    if (inGame && ((EmuActivity) activity).applyVUMbit()) {
                        ((EmuActivity) activity).onCpuSettingsChanged();
                    }
                } else if (group.key.equals("JitEE")) {
                    // 切换所有JIT选项
                    ((EmuActivity) activity).jitEE = !((EmuActivity) activity).jitEE;
                    ((EmuActivity) activity).jitIOP = ((EmuActivity) activity).jitEE;
                    ((EmuActivity) activity).jitVU = ((EmuActivity) activity).jitEE;
                    // Uses the non-short-circuit | so all three apply methods run even when an
                    // earlier one returns true; a single true result triggers
                    // onCpuSettingsChanged.
                    boolean jt = ((EmuActivity) activity).applyJitEE() |
                            ((EmuActivity) activity).applyJitIOP() |
                            ((EmuActivity) activity).applyJitVU();
                    if (jt) ((EmuActivity) activity).onCpuSettingsChanged();
                } else if (group.key.equals("JitIOP")) {
                    ((EmuActivity) activity).jitIOP = !((EmuActivity) activity).jitIOP;
                    if (((EmuActivity) activity).applyJitIOP())
                        ((EmuActivity) activity).onCpuSettingsChanged();
                } else if (group.key.equals("JitVU")) {
                    ((EmuActivity) activity).jitVU = !((EmuActivity) activity).jitVU;
                    if (((EmuActivity) activity).applyJitVU())
                        ((EmuActivity) activity).onCpuSettingsChanged();
                } else if (group.key.equals("GSUpScale")) {
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && item.premium) {
                        listener.onLoginRequired();
                        return true;
                    }
                    EmuHackConfig.setUserHackValue(gamePath, 2, item.value);
                } else if (group.key.equals("GSAspectRatio")) {
                    EmuHackConfig.setUserHackValue(gamePath, 20, item.value);
                } else if (group.key.equals("VUThread")) {
                    EmuHackConfig.setUserHackValue(gamePath, 19, item.value);
                } else if (group.key.equals("tryFixGhost")) {
                    EmuHackConfig.setUserHackValue(gamePath, 17, item.value);
                    if (inGame)
                        ((EmuActivity) activity).applyTryFixGhost();
                } else if (group.key.equals("tryFixVerticalLine")) {
                    EmuHackConfig.setUserHackValue(gamePath, 18, item.value);
                    if (inGame)
                        ((EmuActivity) activity).applyTryFixVerticalLine();
                } else if (group.key.equals("GSDrawBatch")) {
                    EmuHackConfig.setUserHackValue(gamePath, 11, item.value);
                    if (inGame)
                        ((EmuActivity) activity).applyDrawBatch();
                } else if (group.key.equals("GSPassBatch")) {
                    EmuHackConfig.setUserHackValue(gamePath, 12, item.value);
                    if (inGame)
                        ((EmuActivity) activity).applyPassBatch();
                } else if (group.key.equals("GSSkipLTL")) {
                    EmuHackConfig.setUserHackValue(gamePath, 15, item.value);
                    if (inGame)
                        ((EmuActivity) activity).applySkipLTL();
                } else if (group.key.equals("GSSkipDAT")) {
                    EmuHackConfig.setUserHackValue(gamePath, 16, item.value);
                    if (inGame)
                        ((EmuActivity) activity).applySkipDAT();
                } else if (group.key.equals("GSSkipDraw")) {
                    // Stores the child position minus one instead of the option value: the first
                    // child stores -1 and the third stores 1.
                    EmuHackConfig.setUserHackValue(gamePath, 13, childPosition - 1);
                    if (inGame)
                        ((EmuActivity) activity).applySkipDraw();
                } else if (group.key.equals("GSSkipDrawDisable")) {
                    EmuHackConfig.setUserHackValue(gamePath, 14, item.value);
                    if (inGame)
                        ((EmuActivity) activity).applySkipDrawDisable();
                } else if (group.key.equals("GSWildHack")) {
                    EmuHackConfig.setUserHackValue(gamePath, 21, item.value);
                    if (inGame)
                        EmuSettings.applyOption(21);
                } else if (group.key.equals("GSRoundSprite")) {
                    EmuHackConfig.setUserHackValue(gamePath, 23, item.value);
                    if (inGame)
                        EmuSettings.applyOption(23);
                } else if (group.key.equals("GSCrcHackLevel")) {
                    EmuHackConfig.setUserHackValue(gamePath, 25, item.value);
                    if (inGame)
                        EmuSettings.applyOption(25);
                } else if (group.key.equals("GSTCOffsetX")) {
                    EmuHackConfig.setUserHackValue(gamePath, 26, item.value);
                    if (inGame)
                        EmuSettings.applyOption(26);
                } else if (group.key.equals("GSTCOffsetY")) {
                    EmuHackConfig.setUserHackValue(gamePath, 27, item.value);
                    if (inGame)
                        EmuSettings.applyOption(27);
                } else if (group.key.equals("Cheat")) {
                    if (!UserSession.isLicenseOk() && !UserSession.isPaid() && item.premium) {
                        listener.onLoginRequired();
                        return true;
                    }
                    // Guards the index against the live native cheat count before flipping that
                    // group's enabled state.
                    if (EmuJni.getCheatGroupCount() > item.index) {
                        EmuJni.setCheatGroupEnabled(item.index, !EmuJni.isCheatGroupEnabled(item.index));
                    }
                    // Refreshes and returns without collapsing, so the cheat group stays open for
                    // further toggles.
                    refresh();
                    return false;
                } else if (group.key.equals("WideScreen")) {
                    // Any nonzero value enables the widescreen cheat; in game the option, the
                    // cheat and the surface layout are updated together.
                    boolean value = item.value != 0;
                    EmuHackConfig.setUserHackValue(gamePath, 34, item.value);
                    if (inGame) {
                        EmuSettings.applyOption(34);
                        EmuJni.setWideScreenCheatEnabled(value);
                        ((EmuActivity) activity).updateSurfaceLayout();
                    }
                } else if (group.key.equals("GSDevCRCHack")) {
                    EmuHackConfig.setUserHackValue(gamePath, 28, item.value);
                    if (inGame)
                        EmuSettings.applyOption(28);
                } else if (group.key.equals("GSMipmapLevel")) {
                    EmuHackConfig.setUserHackValue(gamePath, 29, item.value);
                    if (inGame)
                        EmuSettings.applyOption(29);
                } else if (group.key.equals("GSVersion")) {
                    EmuHackConfig.setUserHackValue(gamePath, 30, item.value);
                } else if (group.key.equals("GSResolutionSwitchEnable")) {
                    EmuHackConfig.setUserHackValue(gamePath, 31, item.value);
                    if (inGame)
                        EmuSettings.applyOption(31);
                } else if (group.key.equals("GSResolutionSwitchPerformanceThreshold")) {
                    EmuHackConfig.setUserHackValue(gamePath, 32, item.value);
                    if (inGame)
                        EmuSettings.applyOption(32);
                } else if (group.key.equals("GSResolutionSwitchFrameIntervalTime")) {
                    EmuHackConfig.setUserHackValue(gamePath, 33, item.value);
                    if (inGame)
                        EmuSettings.applyOption(33);
                }
                // Closes the group after a choice and rebuilds the list so the parent row shows
                // the new value.
                expandableList.collapseGroup(groupPosition);
                refresh();
                return false;
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Keeps one group open: with group 2 open, expanding 5 collapses 2 and records 5; expanding
     * the recorded group again changes nothing.
     */
    public final void onGroupExpand(int groupPosition) {
        if (expandedGroup != -1) {
            if (expandedGroup != groupPosition) {
                expandableList.collapseGroup(expandedGroup);
                expandedGroup = groupPosition;
            }
        } else {
            expandedGroup = groupPosition;
        }
    }

    /**
     * Full-screen styled dialog that calls EmuJni.onBack both when it starts and when it stops.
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

    public final void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Clears this game's stored hack values; in game it also turns all three JIT flags back on,
     * applies the CPU settings and disables every cheat group and the widescreen cheat if present.
     * The handler message is posted first but runs only after this method returns, so the refresh
     * sees the cleared values.
     */
    public final void applyDefaults() {
        setBusy(true);
        handler.sendEmptyMessageDelayed(17, 800);
        EmuHackConfig.clearHackPrefs(gamePath);
        if (inGame) {
            ((EmuActivity) activity).jitEE = true;
            ((EmuActivity) activity).jitIOP = true;
            ((EmuActivity) activity).jitVU = true;
            ((EmuActivity) activity).applyAllCpuSettings();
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
     * Does nothing if already showing; refresh runs after show so the list reflects the values
     * stored at that moment.
     */
    public void show() {
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        refresh();
    }

    public GameSettingDialog setListener(OnSettingActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns this for chaining; relies on startButton, which the constructor has already looked
     * up.
     */
    public GameSettingDialog setExitCode(int exitCode) {
        this.exitCode = exitCode;
        if (exitCode == 1) {
            startButton.setText(R.string.share_save2exit);
        }
        return this;
    }

    /**
     * Dispatches by view id for the footer buttons and the notice panel registered in
     * createDialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_setting_back_btn) {
            dismiss();
            if (listener != null) listener.onClosed(-1);
        } else if (id == R.id.dialog_setting_compatible_btn) {
            applyCompatible(false);
        } else if (id == R.id.dialog_setting_fastest_btn) {
            applyFastest(false);
        } else if (id == R.id.dialog_setting_default_btn) {
            applyDefaults();
        } else if (id == R.id.dialog_setting_start_btn) {
            dismiss();
            if (listener != null) listener.onClosed(exitCode);
        } else if (id == R.id.gamesetting_notice_checkbox_layout) {
            noticeCheckBox.setChecked(!noticeCheckBox.isChecked());
        } else if (id == R.id.gamesetting_notice_ok) {
            // Both OK and cancel save the choice when the checkbox is checked, so the notice for
            // that mode is not shown again either way.
            if (noticeCheckBox.isChecked()) saveNoticeSetting(noticeMode);
            if (1 == noticeMode) {
                // force is true here, which skips the notice check that led to this panel.
                applyCompatible(true);
            } else if (2 == noticeMode) {
                applyFastest(true);
            }
            hideNotice();
        } else if (id == R.id.gamesetting_notice_cancel) {
            if (noticeCheckBox.isChecked()) saveNoticeSetting(noticeMode);
            hideNotice();
        }
    }

    /**
     * Gated on a license or purchase; with force false and no saved notice setting it shows the
     * notice and returns, and the notice OK calls back with force true. Then it writes the first
     * default hack config for this game and, in game, re-enables all JIT flags and applies the CPU
     * settings.
     */
    public final void applyCompatible(boolean force) {
        if (!UserSession.isLicenseOk() && !UserSession.isPaid()) {
            listener.onLoginRequired();
            return;
        }
        if (!force) {
            int level = getWarnLevel(1);
            if (level == 0) {
                showNotice(1);
                return;
            }
        }
        setBusy(true);
        handler.sendEmptyMessageDelayed(17, 800);
        EmuHackConfig.applyDefaultHackConfigA(gamePath);
        if (inGame) {
            ((EmuActivity) activity).jitEE = true;
            ((EmuActivity) activity).jitIOP = true;
            ((EmuActivity) activity).jitVU = true;
            ((EmuActivity) activity).applyAllCpuSettings();
        }
    }

    /**
     * Same flow as applyCompatible, but for notice mode 2 and the second default hack config.
     */
    public final void applyFastest(boolean force) {
        if (!UserSession.isLicenseOk() && !UserSession.isPaid()) {
            listener.onLoginRequired();
            return;
        }
        if (!force) {
            int level = getWarnLevel(2);
            if (level == 0) {
                showNotice(2);
                return;
            }
        }
        setBusy(true);
        handler.sendEmptyMessageDelayed(17, 800);
        EmuHackConfig.applyDefaultHackConfigB(gamePath);
        if (inGame) {
            ((EmuActivity) activity).jitEE = true;
            ((EmuActivity) activity).jitIOP = true;
            ((EmuActivity) activity).jitVU = true;
            ((EmuActivity) activity).applyAllCpuSettings();
        }
    }

    /**
     * Rebuilds every group from current state, so positions and checked states always match what
     * is stored and running.
     */
    public void refresh() {
        setBusy(true);
        List<OptionGroup> groups = buildSettingGroups();
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
        setBusy(false);
    }

    /**
     * Only in game are groups added: a widescreen group and a cheat group, in that order; outside
     * the game the list is empty.
     */
    public final List<OptionGroup> buildSettingGroups() {
        List<OptionGroup> groups = new ArrayList<>();

        activity.getResources().getStringArray(R.array.AutoEnableDisable_entries);
        activity.getResources().getStringArray(R.array.AutoEnableDisable_entries_value);

        if (inGame) {
            // 动态宽屏
            boolean wideScreenCheatExist = EmuJni.isWideScreenCheatExist();
            String[] entries = activity.getResources().getStringArray(R.array.EnableDisable_entries);
            String[] values = activity.getResources().getStringArray(R.array.EnableDisable_entries_value);
            int widescreenValue = 0;
            // The stored widescreen value is read only when a widescreen cheat exists; otherwise
            // the group shows 0 and is disabled.
            if (wideScreenCheatExist) {
                widescreenValue = EmuHackConfig.resolveHackValue(gamePath, true, 34);
            }
            OptionGroup wideScreenGroup = createGroup(R.string.wide_screen, "WideScreen", widescreenValue, false, entries,
                    values, new boolean[]{false}, new String[]{""});
            wideScreenGroup.enabled = wideScreenCheatExist;
            groups.add(wideScreenGroup);
            ArrayList<String> names = new ArrayList<>();
            ArrayList<Boolean> states = new ArrayList<>();
            int cheatGroupCount = EmuJni.getCheatGroupCount();
            for (int i = 0; i < cheatGroupCount; ++i) {
                names.add(EmuJni.getCheatGroupTitle(i));
                states.add(EmuJni.isCheatGroupEnabled(i));
            }
            // Cheat titles and states come from the native side in index order, so each option's
            // index matches its native cheat group.
            String[] cheatNames = names.toArray(new String[cheatGroupCount]);
            boolean[] cheatStates = new boolean[states.size()];
            boolean[] cheatPrems = new boolean[states.size()];
            for (int i = 0; i < cheatStates.length; i++) {
                cheatStates[i] = states.get(i);
                // Every cheat is premium, and the group is locked, so the flags survive unless the
                // license checks in OptionGroup clear the lock.
                cheatPrems[i] = true;
            }
            if (cheatNames.length > 0) {
                groups.add(createToggleGroup(R.string.cheat_setting, "Cheat", true, cheatNames, cheatStates, cheatPrems, new String[]{""}));
            } else {
                cheatNames = new String[]{};
                cheatStates = new boolean[]{};
                // With no cheats the group is kept as a disabled, unlocked group with no children,
                // so the list layout stays the same.
                OptionGroup cheatGroup = createToggleGroup(R.string.cheat_setting, "Cheat", false, cheatNames, cheatStates, new boolean[]{false}, new String[]{""});
                cheatGroup.enabled = false;
                groups.add(cheatGroup);
            }
        }

        return groups;
    }

    /**
     * Shows the progress bar while busy and removes it from layout otherwise.
     */
    public final void setBusy(boolean busy) {
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }
}
