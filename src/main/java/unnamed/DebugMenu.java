/*
 * Builds and drives an in-game settings panel whose views already exist in the activity layout.
 * buildItems registers view IDs into three page groups, wraps related views in item objects keyed
 * by option ID, and then bindViews wires the page controls. Each item reads and writes its option
 * through EmuSettings and repaints its own views in updateValue. Some items change the enabled
 * state of others through setItemEnabled on the shared menu. page picks the visible group, and
 * refreshAllItems repaints every item from stored settings; onVisibilityChanged and
 * refreshAllItems do nothing until buildItems has run.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.emu.EmuActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DebugMenu {
	/**
	 * Page switch label, which shows the page number and also acts as the cycle-to-next-page
	 * control. It stays null until bindViews runs, and onVisibilityChanged and setPageLabelText
	 * check for that.
	 */
	public TextView pageLabel = null;
	
	/**
	 * Index into groupLists and into the display, core, graphics button order used by
	 * showSelectedGroup, so only 0, 1 and 2 are meaningful.
	 */
	public int page = 1;    // 默认显示core
	
	/**
	 * Set at the start of buildItems so a second call returns early; addToGroup only appends, so a
	 * rebuild would register every ID again.
	 */
	public boolean initialized = false;
	
	/**
	 * When true, buildItems, onVisibilityChanged, updateStats and refreshAllItems return at once.
	 */
	public boolean released = false;
	
	public final AppCompatActivity activity;
	
	/**
	 * Keyed by the decimal string of each option ID, and refreshAllItems parses the key back to an
	 * int. LinkedHashMap keeps insertion order, which fixes the repaint order. Adding a second
	 * item with the same ID replaces the first.
	 */
	public Map<String, MenuItem2> items = new LinkedHashMap<>();
	
	public DebugMenu(AppCompatActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * One list of view IDs per page. Entries stay null until addToGroup first touches that index,
	 * and every reader skips null entries. The group index must be 0 to 2 or the array access
	 * throws.
	 */
	public ArrayList<Integer>[] groupLists = new ArrayList[3];
	
	/**
	 * Appends without checking for duplicates, so an ID added twice is simply visited twice
	 * whenever visibility changes.
	 */
	public final void addToGroup(int group, int viewId) {
		if (groupLists[group] == null) groupLists[group] = new ArrayList<Integer>();
		groupLists[group].add(viewId);
	}
	
	/**
	 * Looks each ID up in the activity's current layout and wraps the TextViews in a RadioItem.
	 * viewIds and values are matched by position, so values needs an entry for every view.
	 */
	public final void addValueSelector(final int id, int[] viewIds, int[] values) {
		TextView[] tvs = new TextView[viewIds.length];
		for (int i = 0; i < viewIds.length; ++i) {
			tvs[i] = activity.findViewById(viewIds[i]);
		}
		RadioItem item = new RadioItem(id, tvs, values);
		item.activity = activity;
		item.menu = this;
		items.put(Integer.toString(id), item);
	}
	
	/**
	 * The five views map by position onto OptionRowItem's views list at indexes 0 to 4, and only
	 * the last one gets a click listener.
	 */
	public final void addButtonRow(int id, int autoId, int option1Id, int option2Id, int option3Id, int toggleId) {
		View auto = activity.findViewById(autoId);
		View op1 = activity.findViewById(option1Id);
		View op2 = activity.findViewById(option2Id);
		View op3 = activity.findViewById(option3Id);
		View sw = activity.findViewById(toggleId);
		OptionRowItem item = new OptionRowItem(id, auto, op1, op2, op3, sw);
		item.activity = activity;
		item.menu = this;
		items.put(Integer.toString(id), item);
	}
	
	/**
	 * labelId becomes the label, valueId the view that displays the number, and switchId the view
	 * that opens a dialog clamped to min..max. The label and value views must be TextViews because
	 * NumberItem casts them.
	 */
	public final void addNumberItem(int id, int labelId, int valueId, int switchId, int min, int max) {
		View container = activity.findViewById(labelId);
		View value = activity.findViewById(valueId);
		View sw = activity.findViewById(switchId);
		NumberItem item = new NumberItem(id, container, value, sw, activity, min, max);
		item.activity = activity;
		item.menu = this;
		items.put(Integer.toString(id), item);
	}
	
	public final void addTextChoiceItem(int id, int labelId, int valueId, int switchId, String[] values) {
		TextView lebalView = activity.findViewById(labelId);
		TextView valueView = activity.findViewById(valueId);
		View sw = activity.findViewById(switchId);
		TextChoiceItem item = new TextChoiceItem(id, lebalView, valueView, sw, values);
		item.activity = activity;
		item.menu = this;
		items.put(Integer.toString(id), item);
	}
	
	/**
	 * An empty array adds nothing, so no item exists for that ID and setItemEnabled on it returns
	 * quietly. Order matters: the first view is the title, the last is the toggle, and the views
	 * between are options for values 0, 1, 2 and so on.
	 */
	public final void addViewGroup(int id,
	                          int[] viewIds) {
		if (viewIds.length == 0) return;
		View[] views = new View[viewIds.length];
		for (int i = 0; i < viewIds.length; ++i) {
			views[i] = activity.findViewById(viewIds[i]);
		}
		ToggleGroupItem group = new ToggleGroupItem(id, views);
		group.activity = activity;
		group.menu = this;
		items.put(Integer.toString(id), group);
	}
	
	/**
	 * values and dangerous are matched by index with viewIds, and a null value marks a view that
	 * is only a title and gets no listener. blocked sets lockedWhileRunning, which together with
	 * dangerous decides which options are refused.
	 */
	public final void addChoiceItem(int id,
	                           int[] viewIds,
	                           Integer[] values,
	                           boolean blocked,
	                           boolean[] dangerous) {
		if (viewIds.length == 0) return;
		View[] views = new View[viewIds.length];
		for (int i = 0; i < viewIds.length; ++i) {
			views[i] = activity.findViewById(viewIds[i]);
		}
		ChoiceItem group = new ChoiceItem(id, views, values, dangerous);
		group.lockedWhileRunning = blocked;
		group.activity = activity;
		items.put(Integer.toString(id), group);
	}
	
	/**
	 * Shared state for every row type: the views it paints, the option ID it reads and writes, and
	 * an enabled flag that other items may change. activity and menu are filled in by the add
	 * methods after construction, so they are still null inside a subclass constructor.
	 */
	public abstract static class MenuItem2 {
		public AppCompatActivity activity = null;
		
		public DebugMenu menu;
		
		/**
		 * Each subclass fills this in a fixed order, and its updateValue relies on those
		 * positions.
		 */
		public ArrayList<View> views = new ArrayList<>();
		
		public int id = 0;
		
		public boolean lockedWhileRunning = false;
		
		/**
		 * Changed through setItemEnabled and, for item 20, by itself in portrait. The ChoiceItem,
		 * ToggleGroupItem, TextChoiceItem, OptionRowItem and number dialog click paths return
		 * early when it is false.
		 */
		public boolean enabled = true;
		
		/**
		 * True only when lockedWhileRunning is set and UserSession reports neither a valid license
		 * nor full access. For example, locked with no license and no full access gives true,
		 * while full access alone makes it false.
		 */
		public boolean isBlocked() {
			return (lockedWhileRunning && !UserSession.isLicenseOk()) && !UserSession.isFullAccess();
		}
		
		/**
		 * Does nothing by default. Subclasses repaint their views here from the given option
		 * value, and the menu calls it after every settings change.
		 */
		public void updateValue(int value) {}
	}
	
	/**
	 * Runs once: it registers every page view ID, builds the items and then wires the page
	 * controls. All IDs must already be in the activity's layout, since every lookup goes through
	 * findViewById on it.
	 */
	public void buildItems() {
		if (initialized || released) return;
		// Set before any work so that a repeated call returns at the guard instead of appending
		// duplicate IDs.
		initialized = true;
		
		// Page 0, selected by displayButton: render resolution, resolution switching and aspect
		// ratio rows.
		addToGroup(0, R.id.DebugMode_RenderResolution);
		addToGroup(0, R.id.DebugMode_RenderResolution_1X);
		addToGroup(0, R.id.DebugMode_RenderResolution_2X);
		addToGroup(0, R.id.DebugMode_RenderResolution_3X);
		addToGroup(0, R.id.DebugMode_RenderResolution_4X);
		addToGroup(0, R.id.DebugMode_RenderResolution_5X);
		addToGroup(0, R.id.DebugMode_RenderResolution_7X);
		
		addToGroup(0, R.id.DebugMode_GSResolutionSwitchEnable);
		addToGroup(0, R.id.DebugMode_GSResolutionSwitchEnable_0);
		addToGroup(0, R.id.DebugMode_GSResolutionSwitchEnable_1);
		addToGroup(0, R.id.DebugMode_GSResolutionSwitchEnable_2);
		addToGroup(0, R.id.DebugMode_GSResolutionSwitchEnable_Switch);
		addToGroup(0, R.id.GSResolutionSwitchPerformanceThreshold);
		addToGroup(0, R.id.GSResolutionSwitchPerformanceThreshold_0);
		addToGroup(0, R.id.GSResolutionSwitchPerformanceThreshold_1);
		addToGroup(0, R.id.GSResolutionSwitchPerformanceThreshold_2);
		addToGroup(0, R.id.GSResolutionSwitchPerformanceThreshold_3);
		addToGroup(0, R.id.GSResolutionSwitchPerformanceThreshold_4);
		addToGroup(0, R.id.GSResolutionSwitchPerformanceThreshold_Switch);
		addToGroup(0, R.id.GSResolutionSwitchFrameIntervalTime);
		addToGroup(0, R.id.GSResolutionSwitchFrameIntervalTime_Value);
		addToGroup(0, R.id.GSResolutionSwitchFrameIntervalTime_Switch);
		
		addToGroup(0, R.id.DebugMode_GSAspectRatio);
		addToGroup(0, R.id.DebugMode_GSAspectRatio_Fullscreen);
		addToGroup(0, R.id.DebugMode_GSAspectRatio_Original);
		addToGroup(0, R.id.DebugMode_GSAspectRatio_Switch);
		
		// Page 1, selected by coreButton: GS version and the remaining core rows.
		addToGroup(1, R.id.DebugMode_GSVersion);
		addToGroup(1, R.id.DebugMode_GSVersion_Auto);
		addToGroup(1, R.id.DebugMode_GSVersion_0);
		addToGroup(1, R.id.DebugMode_GSVersion_1);
		addToGroup(1, R.id.DebugMode_GSVersion_2);
		
		addToGroup(1, R.id.DebugMode_EECycleRate);
		addToGroup(1, R.id.DebugMode_EECycleRate_Auto);
		addToGroup(1, R.id.DebugMode_EECycleRate_0);
		addToGroup(1, R.id.DebugMode_EECycleRate_1);
		addToGroup(1, R.id.DebugMode_EECycleRate_2);
		addToGroup(1, R.id.DebugMode_EECycleRate_3);
		addToGroup(1, R.id.DebugMode_EECycleRate_Switch);
	
		addToGroup(1, R.id.DebugMode_VUCycleSteal);
		addToGroup(1, R.id.DebugMode_VUCycleSteal_Auto);
		addToGroup(1, R.id.DebugMode_VUCycleSteal_0);
		addToGroup(1, R.id.DebugMode_VUCycleSteal_1);
		addToGroup(1, R.id.DebugMode_VUCycleSteal_2);
		addToGroup(1, R.id.DebugMode_VUCycleSteal_3);
		addToGroup(1, R.id.DebugMode_VUCycleSteal_Switch);
		
		addToGroup(1, R.id.DebugMode_EEClampMode);
		addToGroup(1, R.id.DebugMode_EEClampMode_Auto);
		addToGroup(1, R.id.DebugMode_EEClampMode_0);
		addToGroup(1, R.id.DebugMode_EEClampMode_1);
		addToGroup(1, R.id.DebugMode_EEClampMode_2);
		addToGroup(1, R.id.DebugMode_EEClampMode_3);
		addToGroup(1, R.id.DebugMode_EEClampMode_Switch);
		
		addToGroup(1, R.id.DebugMode_VUClampMode);
		addToGroup(1, R.id.DebugMode_VUClampMode_Auto);
		addToGroup(1, R.id.DebugMode_VUClampMode_0);
		addToGroup(1, R.id.DebugMode_VUClampMode_1);
		addToGroup(1, R.id.DebugMode_VUClampMode_2);
		addToGroup(1, R.id.DebugMode_VUClampMode_3);
		addToGroup(1, R.id.DebugMode_VUClampMode_Switch);
		
		addToGroup(1, R.id.DebugMode_EERoundMode);
		addToGroup(1, R.id.DebugMode_EERoundMode_Auto);
		addToGroup(1, R.id.DebugMode_EERoundMode_0);
		addToGroup(1, R.id.DebugMode_EERoundMode_1);
		addToGroup(1, R.id.DebugMode_EERoundMode_2);
		addToGroup(1, R.id.DebugMode_EERoundMode_3);
		addToGroup(1, R.id.DebugMode_EERoundMode_Switch);
		
		addToGroup(1, R.id.DebugMode_VURoundMode);
		addToGroup(1, R.id.DebugMode_VURoundMode_Auto);
		addToGroup(1, R.id.DebugMode_VURoundMode_0);
		addToGroup(1, R.id.DebugMode_VURoundMode_1);
		addToGroup(1, R.id.DebugMode_VURoundMode_2);
		addToGroup(1, R.id.DebugMode_VURoundMode_3);
		addToGroup(1, R.id.DebugMode_VURoundMode_Switch);
		
		addToGroup(1, R.id.DebugMode_VUMbit);
		addToGroup(1, R.id.DebugMode_VUMbit_Auto);
		addToGroup(1, R.id.DebugMode_VUMbit_On);
		addToGroup(1, R.id.DebugMode_VUMbit_Off);
		addToGroup(1, R.id.DebugMode_VUMbit_Switch);
		
		addToGroup(1, R.id.DebugMode_JitEE);
		addToGroup(1, R.id.DebugMode_JitEE_On);
		addToGroup(1, R.id.DebugMode_JitEE_Off);
		addToGroup(1, R.id.DebugMode_JitEE_Switch);
		
		addToGroup(1, R.id.DebugMode_JitIOP);
		addToGroup(1, R.id.DebugMode_JitIOP_On);
		addToGroup(1, R.id.DebugMode_JitIOP_Off);
		addToGroup(1, R.id.DebugMode_JitIOP_Switch);
		
		addToGroup(1, R.id.DebugMode_JitVU);
		addToGroup(1, R.id.DebugMode_JitVU_On);
		addToGroup(1, R.id.DebugMode_JitVU_Off);
		addToGroup(1, R.id.DebugMode_JitVU_Switch);
		
		// Page 2, selected by graphicsButton: the draw, skip and hack rows, plus a border view
		// that has no item.
		addToGroup(2, R.id.DebugMode_GSDrawBatch);
		addToGroup(2, R.id.DebugMode_GSDrawBatch_Off);
		addToGroup(2, R.id.DebugMode_GSDrawBatch_2);
		addToGroup(2, R.id.DebugMode_GSDrawBatch_1);
		addToGroup(2, R.id.DebugMode_GSDrawBatch_Auto);
		addToGroup(2, R.id.DebugMode_GSDrawBatch_Switch);
		
		addToGroup(2, R.id.DebugMode_GSSkipDraw);
		addToGroup(2, R.id.DebugMode_GSSkipDraw_Value);
		addToGroup(2, R.id.DebugMode_GSSkipDraw_Switch);
		addToGroup(2, R.id.DebugMode_GSSkipDraw_HitCount);
		addToGroup(2, R.id.DebugMode_GSSkipDrawDisable);
		addToGroup(2, R.id.DebugMode_GSSkipDrawDisable_Auto);
		addToGroup(2, R.id.DebugMode_GSSkipDrawDisable_On);
		addToGroup(2, R.id.DebugMode_GSSkipDrawDisable_Off);
		addToGroup(2, R.id.DebugMode_GSSkipDrawDisable_Switch);
		
		addToGroup(2, R.id.DebugMode_SkipLTL);
		addToGroup(2, R.id.DebugMode_SkipLTL_Auto);
		addToGroup(2, R.id.DebugMode_SkipLTL_On);
		addToGroup(2, R.id.DebugMode_SkipLTL_Off);
		addToGroup(2, R.id.DebugMode_SkipLTL_Switch);
		
		addToGroup(2, R.id.DebugMode_SkipDAT);
		addToGroup(2, R.id.DebugMode_SkipDAT_Auto);
		addToGroup(2, R.id.DebugMode_SkipDAT_On);
		addToGroup(2, R.id.DebugMode_SkipDAT_Off);
		addToGroup(2, R.id.DebugMode_SkipDAT_Switch);
		
		addToGroup(2, R.id.DebugMode_GSPassBatch);
		addToGroup(2, R.id.DebugMode_GSPassBatch_Auto);
		addToGroup(2, R.id.DebugMode_GSPassBatch_On);
		addToGroup(2, R.id.DebugMode_GSPassBatch_Off);
		addToGroup(2, R.id.DebugMode_GSPassBatch_Switch);
		
		addToGroup(2, R.id.DebugMode_TryFixGhost);
		addToGroup(2, R.id.DebugMode_TryFixGhost_AutoEnable);
		addToGroup(2, R.id.DebugMode_TryFixGhost_ForceEnable);
		addToGroup(2, R.id.DebugMode_TryFixGhost_Switch);
		
		addToGroup(2, R.id.DebugMode_TryFixVerticalLine);
		addToGroup(2, R.id.DebugMode_TryFixVerticalLine_AutoEnable);
		addToGroup(2, R.id.DebugMode_TryFixVerticalLine_ForceEnable);
		addToGroup(2, R.id.DebugMode_TryFixVerticalLine_Switch);
		
		addToGroup(2, R.id.DebugMode_WildHack);
		addToGroup(2, R.id.DebugMode_WildHack_Auto);
		addToGroup(2, R.id.DebugMode_WildHack_On);
		addToGroup(2, R.id.DebugMode_WildHack_Off);
		addToGroup(2, R.id.DebugMode_WildHack_Switch);
		
		addToGroup(2, R.id.DebugMode_RoundSprite);
		addToGroup(2, R.id.DebugMode_RoundSprite_Auto);
		addToGroup(2, R.id.DebugMode_RoundSprite_0);
		addToGroup(2, R.id.DebugMode_RoundSprite_1);
		addToGroup(2, R.id.DebugMode_RoundSprite_2);
		addToGroup(2, R.id.DebugMode_RoundSprite_Switch);
		
		addToGroup(2, R.id.DebugMode_CrcHackLevel);
		addToGroup(2, R.id.DebugMode_CrcHackLevel_Auto);
		addToGroup(2, R.id.DebugMode_CrcHackLevel_0);
		addToGroup(2, R.id.DebugMode_CrcHackLevel_1);
		addToGroup(2, R.id.DebugMode_CrcHackLevel_2);
		addToGroup(2, R.id.DebugMode_CrcHackLevel_3);
		addToGroup(2, R.id.DebugMode_CrcHackLevel_4);
		addToGroup(2, R.id.DebugMode_CrcHackLevel_Switch);
		
		addToGroup(2, R.id.DebugMode_TCOffsetX);
		addToGroup(2, R.id.DebugMode_TCOffsetX_Value);
		addToGroup(2, R.id.DebugMode_TCOffsetX_Switch);
		
		addToGroup(2, R.id.DebugMode_TCOffsetY);
		addToGroup(2, R.id.DebugMode_TCOffsetY_Value);
		addToGroup(2, R.id.DebugMode_TCOffsetY_Switch);
		
		addToGroup(2, R.id.DebugMode_GSDevCrcHack);
		addToGroup(2, R.id.DebugMode_GSDevCrcHack_Auto);
		addToGroup(2, R.id.DebugMode_GSDevCrcHack_On);
		addToGroup(2, R.id.DebugMode_GSDevCrcHack_Off);
		addToGroup(2, R.id.DebugMode_GSDevCrcHack_Switch);
		
		addToGroup(2, R.id.DebugMode_MipmapLevel);
		addToGroup(2, R.id.DebugMode_MipmapLevel_Auto);
		addToGroup(2, R.id.DebugMode_MipmapLevel_0);
		addToGroup(2, R.id.DebugMode_MipmapLevel_1);
		addToGroup(2, R.id.DebugMode_MipmapLevel_2);
		addToGroup(2, R.id.DebugMode_MipmapLevel_Switch);
		
		addToGroup(2, R.id.DebugMode_Group_Border_FixLine);
		
		// Only the groups above control visibility, while the items below control highlighting and
		// clicks. Several grouped rows have no item at all.
		items.clear();
		// The first button slot receives the row title, and the three option slots receive the
		// _Auto, _On and _Off views. A stored 0 therefore highlights _Auto, 1 highlights _On and 2
		// highlights _Off.
		addButtonRow(21,
				    R.id.DebugMode_WildHack,
				    R.id.DebugMode_WildHack_Auto,
				    R.id.DebugMode_WildHack_On,
				    R.id.DebugMode_WildHack_Off,
				    R.id.DebugMode_WildHack_Switch);
			
				// Six views give values 0 to 3: stored 0 highlights _Auto, and 1 to 3 highlight _0
				// to _2.
				addViewGroup(23, new int[] {
			    R.id.DebugMode_RoundSprite,
			    R.id.DebugMode_RoundSprite_Auto,
			    R.id.DebugMode_RoundSprite_0,
			    R.id.DebugMode_RoundSprite_1,
			    R.id.DebugMode_RoundSprite_2,
			    R.id.DebugMode_RoundSprite_Switch
			});
			
				// Eight views give values 0 to 5: stored 0 highlights _Auto, and 1 to 5 highlight
				// _0 to _4.
				addViewGroup(25, new int[] {
				    R.id.DebugMode_CrcHackLevel,
					R.id.DebugMode_CrcHackLevel_Auto,
			    R.id.DebugMode_CrcHackLevel_0,
			    R.id.DebugMode_CrcHackLevel_1,
			    R.id.DebugMode_CrcHackLevel_2,
			    R.id.DebugMode_CrcHackLevel_3,
			    R.id.DebugMode_CrcHackLevel_4,
					R.id.DebugMode_CrcHackLevel_Switch,
			});
			
				// IDs 26 and 27 also select the 'X: ' and 'Y: ' prefixes in
				// NumberItem.updateValue, and typed entries are clamped to 0..1000.
				addNumberItem(26, R.id.DebugMode_TCOffsetX, R.id.DebugMode_TCOffsetX_Value, R.id.DebugMode_TCOffsetX_Switch, 0, 1000);
				addNumberItem(27, R.id.DebugMode_TCOffsetY, R.id.DebugMode_TCOffsetY_Value, R.id.DebugMode_TCOffsetY_Switch, 0, 1000);
				// Same slot layout as item 21: a stored 0 highlights _Auto.
				addButtonRow(28,
				    R.id.DebugMode_GSDevCrcHack,
				    R.id.DebugMode_GSDevCrcHack_Auto,
				    R.id.DebugMode_GSDevCrcHack_On,
				    R.id.DebugMode_GSDevCrcHack_Off,
				    R.id.DebugMode_GSDevCrcHack_Switch);
			
					// Same layout as item 23: stored 0 highlights _Auto, and 1 to 3 highlight _0
					// to _2.
					addViewGroup(29, new int[] {
					R.id.DebugMode_MipmapLevel,
					R.id.DebugMode_MipmapLevel_Auto,
					R.id.DebugMode_MipmapLevel_0,
					R.id.DebugMode_MipmapLevel_1,
					R.id.DebugMode_MipmapLevel_2,
					R.id.DebugMode_MipmapLevel_Switch,
			});
	
		// The value at index 0 is null because the first view is the row title. While the item is
		// blocked, the options at indexes 3 to 6 (the 3X, 4X, 5X and 7X views) are refused and
		// grayed, and 1X and 2X stay usable.
		addChoiceItem(2,
				new int[] {
						R.id.DebugMode_RenderResolution,
						R.id.DebugMode_RenderResolution_1X,
						R.id.DebugMode_RenderResolution_2X,
						R.id.DebugMode_RenderResolution_3X,
						R.id.DebugMode_RenderResolution_4X,
						R.id.DebugMode_RenderResolution_5X,
						R.id.DebugMode_RenderResolution_7X,
				},
				new Integer[] { null, 1, 2, 3, 4, 5, 7 },
				true,
				new boolean[] { false, false, false, true, true, true, true });
	
			
			// Five views give values 0 to 2, with value v shown on _v. A stored 0 also disables
			// items 32 and 33 through ToggleGroupItem.updateValue.
			addViewGroup(31, new int[]{
					R.id.DebugMode_GSResolutionSwitchEnable,
					R.id.DebugMode_GSResolutionSwitchEnable_0,
					R.id.DebugMode_GSResolutionSwitchEnable_1,
					R.id.DebugMode_GSResolutionSwitchEnable_2,
					R.id.DebugMode_GSResolutionSwitchEnable_Switch,
			});
			
			// Seven views give values 0 to 4, shown on _0 to _4.
			addViewGroup(32, new int[]{
					R.id.GSResolutionSwitchPerformanceThreshold,
					R.id.GSResolutionSwitchPerformanceThreshold_0,
					R.id.GSResolutionSwitchPerformanceThreshold_1,
					R.id.GSResolutionSwitchPerformanceThreshold_2,
					R.id.GSResolutionSwitchPerformanceThreshold_3,
					R.id.GSResolutionSwitchPerformanceThreshold_4,
					R.id.GSResolutionSwitchPerformanceThreshold_Switch,
			});
			
			{
				// Each entry must parse as a decimal int, because TextChoiceItem compares the
				// parsed text with the stored option and saves it.
				String[] values = activity.getResources().getStringArray(R.array.GSResolutionSwitchFrameIntervalTime_value);
				addTextChoiceItem(33, R.id.GSResolutionSwitchFrameIntervalTime, R.id.GSResolutionSwitchFrameIntervalTime_Value, R.id.GSResolutionSwitchFrameIntervalTime_Switch, values);
			}
			
			// Values -1, 0, 1 and 2 map by position to the _Auto, _0, _1 and _2 views.
			// setItemEnabled repaints its target at once, so the rows this item enables or
			// disables end up with the right colors whatever order refreshAllItems visits them in.
			addValueSelector(30, new int[]{
					R.id.DebugMode_GSVersion_Auto,
					R.id.DebugMode_GSVersion_0,
					R.id.DebugMode_GSVersion_1,
					R.id.DebugMode_GSVersion_2,
			}, new int[]{-1, 0, 1, 2});
			
			// Four views give values 0 and 1, highlighting Fullscreen and Original. Toggling this
			// item also relayouts the surface, and in portrait the item disables itself.
			addViewGroup(20, new int[]{
					R.id.DebugMode_GSAspectRatio,
					R.id.DebugMode_GSAspectRatio_Fullscreen,
					R.id.DebugMode_GSAspectRatio_Original,
					R.id.DebugMode_GSAspectRatio_Switch,
			});
				
		// Sets pageLabel, which onVisibilityChanged requires before doing anything.
		bindViews();
	}
	
	/**
	 * Looks up the page label and the three page buttons. Each gets a listener that sets page,
	 * relabels and re-applies group visibility, so all four IDs must resolve in the layout.
	 */
	public final void bindViews() {
		pageLabel = (TextView) activity.findViewById(R.id.DebugMode_Page_Switch);
		coreButton = activity.findViewById(R.id.DebugMode_PageButtonCore);
		displayButton = activity.findViewById(R.id.DebugMode_PageButtonDisplay);
		graphicsButton = activity.findViewById(R.id.DebugMode_PageButtonGraphics);
		setPageLabelText();
		pageLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cycles 0 to 1 to 2 and back to 0; from page 1 the first tap moves to page 2.
				page = (page + 1) % 3;
				setPageLabelText();
				refreshState();
			}
		});
		coreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This mapping (display 0, core 1, graphics 2) must match the order of the
				// pageButtons array in showSelectedGroup.
				page = 1;
				setPageLabelText();
				refreshState();
			}
		});
		displayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				page = 0;
				setPageLabelText();
				refreshState();
			}
		});
		graphicsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				page = 2;
				setPageLabelText();
				refreshState();
			}
		});
	}
	
	/**
	 * Makes exactly the group whose index equals page visible, and sets every other grouped view
	 * to GONE so it takes no space. It then marks the matching page button as selected.
	 */
	public final void showSelectedGroup() {
		for (int groupIndex = 0; groupIndex < groupLists.length; ++groupIndex) {
			ArrayList<Integer> group = groupLists[groupIndex];
			if (group != null) {
				for (Integer viewId : group) {
					// Each registered ID must resolve in the layout, because the result is used
					// here without a null check.
					View view = activity.findViewById(viewId);
					view.setVisibility(groupIndex == page ? View.VISIBLE : View.GONE);
				}
			}
		}
		
		// 按钮样式
		View[] pageButtons = new View[]{displayButton, coreButton, graphicsButton};
		// Index i equals the page each button selects. The current button gets the selection color
		// and the others get the ripple4 background.
		for (int i = 0; i < pageButtons.length; ++i) {
			View button = pageButtons[i];
			if (i==page) {
				button.setBackgroundResource(R.color.gamedebug_color_button_select);
			} else {
				button.setBackgroundResource(R.drawable.ripple4);
			}
		}
		
	}
	
	/**
	 * 将所有跟调试器有关的窗口和表都设置成指定的可视性
	 *
	 * @param visibility 可视性
	 */
	public final void setAllVisibility(int visibility) {
		// Applies one visibility to the three page buttons and to every grouped view regardless of
		// page. The page label is not touched, and IDs missing from the layout are skipped.
		coreButton.setVisibility(visibility);
		displayButton.setVisibility(visibility);
		graphicsButton.setVisibility(visibility);
		
		for (ArrayList<Integer> group : groupLists) {
			if (group != null) {
				for (Integer viewId : group) {
					View view = activity.findViewById(viewId);
					if (view != null) {
						view.setVisibility(visibility);
					}
				}
			}
		}
		
	}
	
	/**
	 * 可视性变化时调用
	 *
	 * @param visibility 可视性
	 */
	public void onVisibilityChanged(int visibility) {
		if (released) return;
		// pageLabel is set by bindViews, so the two checks together require a finished build.
		if (!initialized || pageLabel == null) return;
		// VISIBLE shows the buttons and lets refreshState reveal only the current page. INVISIBLE
		// hides everything but keeps its layout space, and GONE or any other value changes
		// nothing.
		if (visibility == View.VISIBLE) {
			coreButton.setVisibility(View.VISIBLE);
			displayButton.setVisibility(View.VISIBLE);
			graphicsButton.setVisibility(View.VISIBLE);
			refreshState();
		} else if (visibility == View.INVISIBLE) {
			setAllVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Unknown IDs are ignored. The item repaints at once from the stored option value, so its
	 * colors follow the new flag without a separate refresh.
	 */
	public final void setItemEnabled(int item, boolean enabled) {
		MenuItem2 i = items.get(Integer.toString(item));
		if (i == null) return;
		i.enabled = enabled;
		i.updateValue(EmuSettings.getOptionValue(item));
	}
	
	public View coreButton = null;
	public View displayButton = null;
	public View graphicsButton = null;
	
	/**
	 * Only re-applies page visibility; item highlights are repainted by refreshAllItems.
	 */
	public final void refreshState() {
		showSelectedGroup();
	}
	
	/**
	 * Latest statistics line from the core ("fps@text@text[@text]"), kept while the menu lives.
	 */
	public String stats = "";

	public void updateStats(String stats) {
		// Ignored once released, so stats keeps the last line received before that.
		if (released) return;
		this.stats = stats;
	}

	/**
	 * Repaints every item from EmuSettings in insertion order. Items 30 and 31 also call
	 * setItemEnabled from their updateValue, which repaints their dependent items again along the
	 * way.
	 */
	public void refreshAllItems() {
		if (!initialized || released) return;
		for (Map.Entry<String, MenuItem2> entry : items.entrySet()) {
			// Keys come from Integer.toString in the add methods, so they parse back to the same
			// ID.
			int id = Integer.parseInt(entry.getKey());
			int value = EmuSettings.getOptionValue(id);
			entry.getValue().updateValue(value);
		}
	}
	
	public final void setPageLabelText() {
		if (pageLabel == null) return;
		// One-based page number: page 1 is labeled with the page string followed by ': 2'.
		String text = String.format("%s: %d", activity.getString(R.string.page), page + 1);
		pageLabel.setText(text);
	}
	
	/**
	 * Single-choice row in which each view stands for a fixed int value. Picking a new value saves
	 * it, repaints and asks whether to restart the emulator. Its repaint also reads the resolved
	 * option through EmuHackConfig to enable or disable items 21, 23 and 26 to 29.
	 */
	public static class RadioItem extends MenuItem2 {
		public int[] values;
		
		public RadioItem(int id, TextView[] listitems, int[] values) {
			this.id = id;
			this.values = values;
			Collections.addAll(views, listitems);
			for (int i = 0; i < listitems.length; ++i) {
				final int index = i;
				listitems[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// index is fixed per view when the listener is created, so each view
						// always maps to the same entry of values.
						int value = values[index];
						int oldValue = EmuSettings.getOptionValue(id);
						if (oldValue == value) return; // 值没有改变，不需要动作
						EmuSettings.setOption(id, value);
						// The activity must be an EmuActivity or this cast throws.
						// refreshSlotState runs only after the new value is saved.
						EmuActivity ec = (EmuActivity) activity;
						ec.refreshSlotState();
						updateValue(EmuSettings.getOptionValue(id));
						AlertDialog.Builder ab = new AlertDialog.Builder(activity);
						ab.setTitle(R.string.debug_dialog_GSVersionChangePrompt);
						// The message depends on the chosen value. Value 0 and anything other than
						// 1 or 2, such as -1 from the first view, share the same text.
						if (value == 0) {
							ab.setMessage(R.string.debug_dialog_GSVersionChange_FrameratePriority);
							
						} else if (value == 1) {
							ab.setMessage(R.string.debug_dialog_GSVersionChange_Balance);
						} else if (value == 2) {
							ab.setMessage(R.string.debug_dialog_GSVersionChange_CompatibilityPriority);
						} else {
							ab.setMessage(R.string.debug_dialog_GSVersionChange_FrameratePriority);
						}
						// The negative button has no listener, so it only closes the dialog; the
						// option is already saved either way.
						ab.setNegativeButton(R.string.debug_dialog_later, null);
						ab.setPositiveButton(R.string.debug_dialog_restart_emu, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								RadioItem.this.requestRestart();
							}
						});
						ab.show();
					}
				});
			}
		}
		
		/**
		 * Asks the hosting EmuActivity to restart, so the activity must be of that type.
		 */
		public final void requestRestart() {
			((EmuActivity) activity).restartEmulator();
		}
		
		@Override
		public void updateValue(int value) {
			// Highlights the view whose value equals the stored one; for example, stored 1 with
			// values {-1, 0, 1, 2} highlights the third view.
			for (int i = 0; i < views.size(); ++i) {
				View tv = views.get(i);
				if (value == values[i]) {
					tv.setBackgroundResource(R.drawable.ripple6);
				} else {
					tv.setBackgroundResource(R.drawable.ripple4);
				}
			}
			
			// The enable rule uses the value resolved by EmuHackConfig for this ID, not the value
			// passed in. Any result other than 0, 1 or 2 leaves the six items' flags unchanged.
			int jitMode = EmuHackConfig.resolveHackValue(EmuSettings.settingsKey, false, id);
			// Result 0 disables all six items. Result 1 enables 21, 23, 26 and 27 but disables 28
			// and 29. Result 2 enables all six.
			if (jitMode == 0x00000000) {
				this.menu.setItemEnabled(21, false);
				this.menu.setItemEnabled(23, false);
				this.menu.setItemEnabled(26, false);
				this.menu.setItemEnabled(27, false);
				this.menu.setItemEnabled(28, false);
				this.menu.setItemEnabled(29, false);
			} else if (jitMode == 0x00000001) {
				this.menu.setItemEnabled(21, true);
				this.menu.setItemEnabled(23, true);
				this.menu.setItemEnabled(26, true);
				this.menu.setItemEnabled(27, true);
				this.menu.setItemEnabled(28, false);
				this.menu.setItemEnabled(29, false);
			} else if (jitMode == 0x00000002) {
				this.menu.setItemEnabled(21, true);
				this.menu.setItemEnabled(23, true);
				this.menu.setItemEnabled(26, true);
				this.menu.setItemEnabled(27, true);
				this.menu.setItemEnabled(28, true);
				this.menu.setItemEnabled(29, true);
			}
		}
		
	}
	
	/**
	 * Row whose first view is the title and whose option views carry their Integer value as a tag,
	 * which is saved on tap. While the item is blocked, options flagged in disabledFlags are
	 * refused and grayed, and the title gets a lock badge.
	 */
	public static class ChoiceItem extends MenuItem2 {
		public Integer[] values;
		
		/**
		 * May be shorter than views but not longer, because updateValue uses its indexes on views.
		 */
		public boolean[] disabledFlags;
		
		
		public TextView summaryView;
		/**
		 * Title text captured once, so the badge is always built from the plain text and never
		 * stacks across repaints.
		 */
		public final String originalText;
		
		public ChoiceItem(int id, View[] listitems, Integer[] values, boolean[] disabledFlags) {
			this.values = values;
			this.disabledFlags = disabledFlags;
			this.id = id;
			
			// The first view must be a TextView, since it is cast here and relabeled on every
			// repaint.
			originalText = ((TextView)listitems[0]).getText().toString();

			summaryView = (TextView)listitems[0];
			Collections.addAll(views, listitems);
			
			
			for (int i = 0; i < listitems.length; ++i) {
				final View lv = listitems[i];
				Integer o = values[i];
				// A null value leaves the view without a tag or listener, and updateValue skips it
				// too.
				if (o == null) continue;
				lv.setTag(o);
				final int optionIndex = i;
				lv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
						
						if (!enabled) return;
						// Refused only if the item is blocked and this option's flag is true; the
						// length check lets disabledFlags be shorter than views. Nothing is saved,
						// and the activity's onLockedOptionClicked handles the response.
						if (isBlocked() && optionIndex< ChoiceItem.this.disabledFlags.length && ChoiceItem.this.disabledFlags[optionIndex]) {
							((EmuActivity)activity).onLockedOptionClicked();
							return;
						}
						// Reads the value from the tag set in the constructor, then saves it and
						// repaints from the stored value.
						int value = (Integer) lv.getTag();
						EmuSettings.setOption(id, value);
						// 更新选定
						updateValue(EmuSettings.getOptionValue(id));
						
						// Item 2 is the render resolution row built in buildItems, and only it
						// notifies the activity after a change.
						if (id == 2) {
							// 渲染分辨率更改时，需要进行特殊处理
							EmuActivity ec = (EmuActivity) activity;
							if (ec != null) {
								ec.onRenderResolutionChanged();
							}
						}
					}
				});
			}
			
		}
		
		@Override
		public void updateValue(int value) {
			super.updateValue(value);
			for (int i = 0; i < values.length; ++i) {
				Integer o = values[i];
				if (o == null) continue;
				// Unboxes o for an int comparison, so equal values always match. A stored value
				// that matches no option leaves every option unhighlighted.
				if (o == value) {
					views.get(i).setBackgroundResource(R.drawable.ripple6);
				} else {
					views.get(i).setBackgroundResource(R.drawable.ripple4);
				}
			}
			
			
			// Runs after highlighting, so a flagged option is grayed even when it is the selected
			// one. When the item is no longer blocked, the loop above replaces those gray
			// backgrounds on the next repaint and the title is restored.
			if (isBlocked()) {
				summaryView.setText(AppUtils2.appendLockedBadge24(originalText));
				for(int i=0;i<disabledFlags.length;++i)
					if(disabledFlags[i]) views.get(i).setBackgroundResource(R.color.colorMyGrayerMore);
			}else {
				summaryView.setText(originalText);
			}
		}
	}
	
	/**
	 * Row laid out as a title, N option views, then a toggle view. The toggle cycles the option
	 * through EmuSettings, and the stored value picks which option is highlighted: valid values
	 * run from 0 to N-1, with value v shown on view v+1.
	 */
	public static class ToggleGroupItem extends MenuItem2 {
		public ToggleGroupItem(int id, View[] listitems) {
			this.id = id;
			Collections.addAll(views, listitems);
			if (listitems.length > 0) {
				// Only the last view gets a listener; the option views themselves are not
				// clickable here.
				listitems[listitems.length - 1].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!enabled) return;
						// toggleOption decides the next value, which is read back so the repaint
						// matches what was stored.
						EmuSettings.toggleOption(id);
						int value = EmuSettings.getOptionValue(id);
						updateValue(value);
						// Item 20 also asks the activity to relayout its surface after each
						// toggle.
						if (id == 20) {
							EmuActivity ec = (EmuActivity) activity;
							ec.updateSurfaceLayout();
						}
					}
				});
			}
		}
		
		@Override
		public void updateValue(int value) {
			super.updateValue(value);
		
			// For item 20 in portrait, the item turns itself off, which both grays it and makes
			// the toggle ignore taps. Nothing in this method turns it back on.
			if(id==20){
				int cOr = activity.getResources().getConfiguration().orientation;
				
				if(cOr== Configuration.ORIENTATION_PORTRAIT){
					this.enabled=false;
				}
			}
			

			// Values outside 0..size-3 leave every background as it was, in both the enabled and
			// disabled branches. For example, a five-view row repaints only for 0, 1 and 2.
			if (value >= 0 && value <= views.size() - 3) {
				if (enabled) {
					for (int i = 1; i <= views.size() - 2; ++i) {
						// Covers option views 1..size-2 only, so the toggle keeps its own
						// background. Stored 2 in a five-view row highlights index 3.
						if (i == value + 1) {
							views.get(i).setBackgroundResource(R.drawable.ripple6);
						} else {
							views.get(i).setBackgroundResource(R.drawable.ripple4);
						}
					}
					// Resets the title to the plain background, in case an earlier disabled
					// repaint grayed it.
					views.get(0).setBackgroundResource(R.drawable.ripple4);
				
					// 如果正在更新的组是分辨率切换，则同步刷新性能阈值和切换检测间隔的显示
					if (this.id == 31) {
						// Value 0 of item 31 disables items 32 and 33, and any other valid value
						// enables them. This only runs while 31 is enabled and its value is in
						// range.
						if (value == 0) {
							this.menu.setItemEnabled(32, false);
							this.menu.setItemEnabled(33, false);
						} else {
							this.menu.setItemEnabled(32, true);
							this.menu.setItemEnabled(33, true);
						}
					}
					
				} else {
					// 将所有按钮背景设置为灰色
					for (int i = 0; i <= views.size() - 2; ++i) {
						// Grays the title and every option, stopping before the toggle at index
						// size-1.
						views.get(i).setBackgroundResource(R.color.colorMyGrayerMore);
					}
				}
			}
		}
	}
	
	/**
	 * Row whose value is picked in a ChoiceDialog from a list of numeric strings, opened from the
	 * click view. views holds the label, value and click view, in that order.
	 */
	public static class TextChoiceItem extends MenuItem2 {
		
		public TextView labelView;
		public TextView valueView;
		public String[] options;
		
		public TextChoiceItem(int id, TextView labelView, TextView valueView, View clickView, String[] options) {
			this.id = id;
			this.labelView = labelView;
			this.valueView = valueView;
			this.options = options;
			
			views.add(labelView);
			views.add(valueView);
			views.add(clickView);
			
			clickView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					if (!enabled) return;
					
					// Preselects the option whose parsed text equals the stored value, or the
					// first entry when none matches. Each entry must parse as an int or this
					// throws.
					int defaultIndex = 0;
					int value = EmuSettings.getOptionValue(id);
					for (int i = 0; i < options.length; ++i) {
						if (Integer.parseInt(options[i]) == value) {
							defaultIndex = i;
							break;
						}
					}
					
					// The dialog title is taken from the label's current text.
					new ChoiceDialog.Builder(activity)
									.setTheme(DialogTheme.DARK)
									.setTitle(labelView.getText().toString())
						 .setItems(options)
						 .setSingleChoice(defaultIndex, (dialog, itemView, which, text) -> onChoiceSelected(id, dialog, itemView, which, text))
						 .show();
				}
				
				public final boolean onChoiceSelected(final int id, ChoiceDialog dialog, View itemView, int which, CharSequence text) {
					// Parses the chosen text, so the saved value is the number shown rather than
					// its list index.
					int value = Integer.parseInt(text.toString());
					
					EmuSettings.setOption(id, value);
					updateValue(EmuSettings.getOptionValue(id));
					return true;
				}
			});
		}
		
		@Override
		public void updateValue(int value) {
			// Displays the raw value even when it is not one of the options. The click view is
			// never recolored; only the label and value views are.
			valueView.setText(String.format("%d", value));
			
			if(enabled){
				labelView.setBackgroundResource(R.drawable.ripple4);
				valueView.setBackgroundResource(R.drawable.ripple6);
			}else{
				labelView.setBackgroundResource(R.color.colorMyGrayerMore);
				valueView.setBackgroundResource(R.color.colorMyGrayerMore);
			}
		}
		
	}
	
	/**
	 * Row showing an integer option through a label, a value view and a switch that opens a number
	 * dialog bounded by minValue..maxValue. A stored -1 displays as the localized auto text, and
	 * any other value displays as digits.
	 */
	public static class NumberItem extends MenuItem2 {
		
		public final TextView labelView;
		public final TextView valueView;
		public final AppCompatActivity context;
		public final int minValue;
		public final int maxValue;
	
		/**
		 * The second view parameter is the value display and the third is the clickable switch.
		 * The first and second must be TextViews because of the casts.
		 */
		public NumberItem(int id, View labaelView, View toggle, View swtch, AppCompatActivity context, int minValue, int maxValue) {
			this.id = id;
			this.context = context;
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.labelView = (TextView) labaelView;
			this.valueView = (TextView) toggle;
			
			views.add(labaelView);
			views.add(toggle);
			views.add(swtch);
			
			// The listener keeps this item so the dialog can check enabled and repaint the item
			// after a valid entry.
			swtch.setOnClickListener(new NumberInputClickListener(this, context, minValue, maxValue, id));
		}
		
		
		@Override
		public void updateValue(int value) {
			super.updateValue(value);
			
			String prefix = "";
			if (this.id == 26) {
				prefix = "X: ";
			} else if (this.id == 27) {
				prefix = "Y: ";
			}
			
			
			// -1 cannot come from the dialog, which clamps to minValue (0 for both items built
			// here), so it only arrives from stored settings. For example, item 26 with 15 shows
			// 'X: 15'.
			if (value == -1) {
				String auto = context.getString(R.string.string_auto);
				valueView.setText(prefix + auto);
			} else {
				valueView.setText(prefix + Integer.toString(value));
			}
			
			// Only the label and value views are recolored; the switch keeps its background.
			if(enabled){
				labelView.setBackgroundResource(R.drawable.ripple5);
				valueView.setBackgroundResource(R.drawable.ripple6);
			}else{
				labelView.setBackgroundResource(R.color.colorMyGrayerMore);
				valueView.setBackgroundResource(R.color.colorMyGrayerMore);
			}
		
		}
		
	}
	
	/**
	 * Five-view row: a first view, three option views for values 0 to 2, and a toggle view that
	 * cycles the option. The first view is reset or grayed along with the options but never
	 * highlighted.
	 */
	public static class OptionRowItem extends MenuItem2 {
		public View autoButton;
		public View option1Button;
		public View option2Button;
		public View option3Button;
		public View toggleButton;
		
		public OptionRowItem(int id, final View autoButton,
		         final View option1Button,
		         final View option2Button,
		         final View option3Button,
		         View toggleButton) {
			this.id = id;
			this.autoButton = autoButton;
		
			this.option1Button = option1Button;
			this.option2Button = option2Button;
			this.option3Button = option3Button;
			this.toggleButton = toggleButton;
			
			
			views.add(autoButton);
			views.add(option1Button);
			views.add(option2Button);
			views.add(option3Button);
			views.add(toggleButton);
			
			// Only the toggle is clickable; the option views do not set values directly.
			toggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!enabled)return;
					EmuSettings.toggleOption(id);
					updateValue(EmuSettings.getOptionValue(id));
				}
			});
		}
		
		@Override
		public void updateValue(int value) {
			super.updateValue(value);
			
			highlightOption(value);
		}
		
		/**
		 * 根据值高亮显示选项按钮
		 *
		 * @param value 选项值：0 到 2 分别对应第一到第三个选项按钮
		 */
		public void highlightOption(int value) {
			// Stored values outside 0..2 return early and leave all five backgrounds unchanged,
			// even after enabled has changed.
			if (value < 0 || value > 2) return;
			
			
			// When enabled, value v highlights view v+1 and the first view gets the plain
			// background. When disabled, views 0 to 3 are grayed and the toggle at index 4 keeps
			// its background.
			if(enabled) {
				for (int i = 1; i <= 3; ++i) {
					if (i == value + 1) {
						views.get(i).setBackgroundResource(R.drawable.ripple6);
					} else {
						views.get(i).setBackgroundResource(R.drawable.ripple4);
					}
				}
				autoButton.setBackgroundResource(R.drawable.ripple4);
			}else{
				// 将所有按钮背景设置为灰色
				for (int i = 0; i <= 3; ++i) {
					views.get(i).setBackgroundResource(R.color.colorMyGrayerMore);
				}
			}
		}
	}
}
