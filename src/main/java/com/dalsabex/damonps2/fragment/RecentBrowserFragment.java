/*
 * Shows the scanned game library as a grid that the user can sort, search by keyword and narrow
 * with attribute filters. GameAdapter.loadGames reads the entries from GameDbModel under a lock
 * and fills each entry's region and display title. It then keeps the entries matching searchKey
 * and the filters in MyApp.pendingState.items, sorts them and hands the list to the RecyclerView.
 * The filters live in that shared list, and every button, text field, year dialog or
 * advanced-search dialog change goes through applyFilter, which toggles the filter and reloads.
 * Portrait shows the filter buttons inline, while landscape keeps them in an AdvancedSearchDialog.
 * The chosen sort order is stored under SETTING_GAME_ORDER_KEY, and passing -1 to loadGames means
 * "use the stored order".
 */
package com.dalsabex.damonps2.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;
import com.dalsabex.damonps2.uiUtils.YearWheelDialog;
import com.dalsabex.damonps2.uiUtils.RectProgressView;
import com.dalsabex.damonps2.uiUtils.SearchPanelView;
import com.dalsabex.damonps2.uiUtils.TriangleLabelView;
import com.dalsabex.damonps2.uiUtils.ratingstar.RatingStarView;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.GameDbModel;
import unnamed.GameDbModel.GameEntry;
import unnamed.SearchFilter;
import unnamed.ResourceInfo;
import unnamed.AppConfig;
import unnamed.RomSyncManager;
import unnamed.RankPicker;
import unnamed.StringEncoder;
import unnamed.LogUtil;
import unnamed.AppUtils2;
import unnamed.AdvancedSearchDialog;
import unnamed.FilterListener;
import unnamed.ProgressCallback;
import unnamed.BackPressHandler;

/**
 * One object is shared through the static instance and retained across configuration changes. Its
 * views are rebuilt in onCreateView while fields such as searchKey and inAdvancedResult keep their
 * values.
 */
public class RecentBrowserFragment extends BaseFragment implements View.OnClickListener ,BackPressHandler,FilterListener, ProgressCallback {

    /**
     * Assigned only by the first newInstance call and never cleared here, so later calls get the
     * same fragment back.
     */
    public static RecentBrowserFragment instance = null;


    private OnFragmentInteractionListener listener;
    /**
     * The column count is applied only when the instance is first created. For example,
     * newInstance(3) followed by newInstance(4) returns the first fragment, whose arguments still
     * hold 3.
     */
    public static RecentBrowserFragment newInstance(int columnCount) {
        if(instance == null) {
            instance = new RecentBrowserFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_COLUMN_COUNT, columnCount);
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Center menu shown when the adapter holds no items. A tap on it raises the same menu action 0
     * as the auto-scan button.
     */
    LinearLayout emptyView;
    /**
     * Year picker created on the first searchByYear call and reused afterwards.
     */
    private YearWheelDialog keywordSearchTask;

    @Override
    public void restoreAfterScreenChange() {
        LogUtil.logError("RecentBrowserFragment", "IFragmentScreenChange restoreDataAfterScreenChange() position = " + MyApp.pendingState.index);
        runOnUi(this::refreshAfterScreenChange);
    }

    private void refreshAfterScreenChange() {
        ((MainActivity)getActivity()).postRecentUpdate();
        scrollToSavedPosition();
    }

    /**
     * Scrolls only when a position is pending (not -1) and the adapter already holds more items
     * than that index. For example, index 5 with 3 items does nothing and keeps the index for a
     * later try. Once the index is in range it is reset to -1, so the scroll happens once, even if
     * the fragment was detached and no scroll ran.
     */
    private void scrollToSavedPosition() {
        int position = MyApp.pendingState.index;
        if (position != -1 && recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > position) {
            LogUtil.logError("IFragmentScreenChange", "checkViewPosition() position = " + position);
            if (getActivity() != null && isAdded()) {
                RecyclerView.SmoothScroller smoothScroller = new FixedSnapScroller(getActivity());
                smoothScroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(smoothScroller);
            }

            MyApp.pendingState.index = -1;
        }
    }

    /**
     * LinearSmoothScroller normally picks the snap edge from the scroll direction, which can leave
     * the target at the bottom edge. Forcing SNAP_TO_START on both axes puts the restored item at
     * the top-left of the grid.
     */
    private class FixedSnapScroller extends LinearSmoothScroller {
        public FixedSnapScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference()
        {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference()
        {
            return SNAP_TO_START;
        }
    }


    @Override
    public void onUpdate(int index, String scrapID, float downloadSpeed, int total_length, int completed_length) {

    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {

    }

    /**
     * Callbacks the host activity supplies. onMenuAction receives the code computed in onClick: 0
     * for auto-scan or the empty view, 6 for btn_recent_comm, and -1 for clicks handled inside the
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onDeleteGame(String url, String titleAlt);
        void onGameLaunch(String url, Bundle extra);
        void onMenuAction(int menuAction);
    }

    private static final String ARG_COLUMN_COUNT = "column-count";
    // preference key under which the chosen sort order is stored
    private static final String SETTING_GAME_ORDER_KEY = "ErrorLevel72";
    /**
     * Portrait column count. onCreate overwrites it from the arguments, while landscape uses
     * spanCount instead.
     */
    private int columnCount = 3;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by the inline attribute buttons and the AdvancedSearchDialog buttons, so both routes
     * end in onAttributeClick.
     */
    private View.OnClickListener clickListener = this::onAttributeClick;
    private RecyclerView recyclerView;
    private TextView rankText;
    private TextView secondRankText;
    private TextView autoScanText;
    private TextView commText;
    private LinearLayout menuPanel;
    private RelativeLayout searchLayout;
    private SearchPanelView searchPanel;
    /**
     * An empty string disables keyword filtering. onSearch compares a new keyword against this
     * value so that an unchanged keyword causes no reload.
     */
    private String searchKey = "";

    /**
     * While this is true, onResume and resetPendingState skip their resets, so a filtered result
     * survives a pause.
     */
    private boolean inAdvancedResult = false;//是否在展示高级搜索的结果界面
    private AdvancedSearchDialog advancedDialog;
    /**
     * Set from the screen orientation in onCreateView. True means the filters sit inline in
     * searchLayout (portrait), and false means they live in the dialog.
     */
    private boolean advancedEnabled = true;
    private int spanCount = 5;//横屏时，列表的格数
    private Drawable gameFileIcon;

    private String[] rankNames;
    /**
     * Thirteen buttons addressed by fixed index. Index 8 (game_attribute_9) is the free-text field
     * for type 3 filters, index 9 (game_attribute_10) is the year button, and index 10 shows
     * MyApp.attributeLabels. In landscape the array is the dialog's own, with the same indices.
     */
    private TextView[] attributeViews;
    private GameAdapter adapter;
    /**
     * Copied from MainActivity.hasPlayDriveTab. When true, loadGames resolves regions against
     * RomSyncManager and bound cells may show stateText.
     */
    private boolean mainMode;

    public RecentBrowserFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.logError("xxx", "RecentBrowserFragment::onAttach()");
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnRecentBrowserFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        setRetainInstance(true);
        LogUtil.logError("xxx", "RecentBrowserFragment::onCreate() " + columnCount);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logError("xxx", "RecentBrowserFragment::onDetach()");
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logError("xxx", "RecentBrowserFragment::onCreateView()");

        if (this.isAdded() && getActivity() != null && getActivity() instanceof MainActivity) {
            mainMode = ((MainActivity) getActivity()).hasPlayDriveTab;
        }
        rankNames = getStringArrayRes(R.array.recent_menu_rank);
        advancedEnabled = AppUtils2.isPortrait();
        int recentBrowserUI = advancedEnabled? R.layout.fragment_recentbrowser : R.layout.fragment_recentbrowser_landscape;
        // spanCount grows to 6 only in landscape when width divided by height reaches 2. For
        // example, 2400 by 1080 gives 6, while 2000 by 1080 stays at 5.
        if (!advancedEnabled && AppUtils2.getScreenWidth() / AppUtils2.getScreenHeightApp() >= 2)
            spanCount = 6;

        View view = inflater.inflate(recentBrowserUI, container, false);
        bindViews(view);

        menuPanel = (LinearLayout) view.findViewById(R.id.menu_panel_layout);
        rankText = (TextView) view.findViewById(R.id.btn_recent_rank);
        autoScanText = (TextView) view.findViewById(R.id.btn_recent_autoscan);
        commText = (TextView) view.findViewById(R.id.btn_recent_comm);

        rankText.setOnClickListener(this);
        autoScanText.setOnClickListener(this);
        commText.setOnClickListener(this);

        // Placeholder label. loadGames replaces it with the name of the order actually applied.
        rankText.setText(rankNames[1]);

        emptyView = (LinearLayout) view.findViewById(R.id.recent_center_menu_layout);
        emptyView.setOnClickListener(this);

        searchPanel = view.findViewById(R.id.recent_search_view);
        if(AppConfig.isFreeBuild()){
            searchPanel.setAdvancedSearchBtnVisible(View.GONE);
        }
        searchPanel.setSearchPanelListener(new SearchPanelView.SearchPanelListener() {
            @Override
            public void onSearch(String keyword) {
                LogUtil.logDebug("recent_search", "searchKey : " + keyword);
                // Reloading with -1 keeps the stored sort order while the new keyword is applied.
                if(!searchKey.equals(keyword)){
                    searchKey = keyword;
                    adapter.loadGames(-1);
                }
            }

            @Override
            public void onClear() {
                LogUtil.logDebug("recent_search", "onSearchCancled ");
                searchKey = "";
                adapter.loadGames(-1);
            }
        });
        // This button's click is handled in onClick, where it either leaves the portrait result
        // view or opens the landscape dialog.
        searchPanel.getAdvancedSearchBtn().setOnClickListener(this);

        if(advancedEnabled) {
            searchLayout = (RelativeLayout) view.findViewById(R.id.recent_search_layout);

            secondRankText = (TextView) view.findViewById(R.id.btn_recent_rank2);
            secondRankText.setText(rankNames[1]);
            secondRankText.setOnClickListener(this);

            attributeViews = new TextView[] {
                    (TextView) view.findViewById(R.id.game_attribute_1),
                    (TextView) view.findViewById(R.id.game_attribute_2),
                    (TextView) view.findViewById(R.id.game_attribute_3),
                    (TextView) view.findViewById(R.id.game_attribute_4),
                    (TextView) view.findViewById(R.id.game_attribute_5),
                    (TextView) view.findViewById(R.id.game_attribute_6),
                    (TextView) view.findViewById(R.id.game_attribute_7),
                    (TextView) view.findViewById(R.id.game_attribute_8),
                    (TextView) view.findViewById(R.id.game_attribute_9),
                    (TextView) view.findViewById(R.id.game_attribute_10),
                    (TextView) view.findViewById(R.id.game_attribute_11),
                    (TextView) view.findViewById(R.id.game_attribute_12),
                    (TextView) view.findViewById(R.id.game_attribute_13),
            };


            // The label button reads its text from MyApp.attributeLabels rather than from the
            // layout.
            attributeViews[10].setText(MyApp.attributeLabels.getLabel());
            // The free-text attribute becomes a type 3 filter keyed by the view's tag on every
            // text change. tmpText holds the last trimmed value, so edits that only change
            // surrounding spaces do not reapply it. For example, "ab" then "ab " trims to the same
            // text and returns early.
            attributeViews[8].addTextChangedListener(new TextWatcher() {
                String tmpText = "";
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    if(tmpText.equals(text))
                        return;

                    tmpText = text;
                    applyFilter(new SearchFilter(text, attributeViews[8].getTag().toString(), 3));
                }
            });

            // Every button gets the shared listener, including the text field and label, which
            // onAttributeClick then ignores.
            for (TextView v : attributeViews) {
                v.setOnClickListener(clickListener);
            }
        } else {
            // In landscape the dialog is built up front and its button array replaces the inline
            // one, so the index-based code below works on the dialog's views.
            advancedDialog = new AdvancedSearchDialog(this.getActivity(), getStringRes(R.string.search_advanced), true, clickListener);
            advancedDialog.setSearchListener((clear, filter) -> onAdvancedAttributeChanged(clear, filter));
            attributeViews = advancedDialog.attributeViews;
        }

        gameFileIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_gamefile);
        recyclerView = (RecyclerView) view.findViewById(R.id.recentbrowser);
        // Portrait uses columnCount and landscape uses spanCount. GameViewHolder sizes posters
        // from 3 or spanCount to match.
        layoutManager = new MyGridLayoutManager(getActivity(), AppUtils2.isPortrait()? columnCount:spanCount);

        adapter = new GameAdapter(this, listener, getStringRes(R.string.enterBIOS));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // The scroll deltas go to MainActivity.updateEmuStatus only when the host is a
        // MainActivity.
        if(this.isAdded() && getActivity() instanceof MainActivity)
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    ((MainActivity) getActivity()).updateEmuStatus(dx, dy);

                }
            });

        // marks the advanced-search buttons for the stored filters once the views are ready
        handler.removeMessages(HANDLER_UPDATE_ADVANCED_VIEWS);
        // The 1000 ms delay lets the rebuilt views settle before applyAdvancedAttributes reads the
        // shared filter list. Removing earlier messages first leaves one pending update per view
        // creation.
        handler.sendEmptyMessageDelayed(HANDLER_UPDATE_ADVANCED_VIEWS, 1000);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        resetPendingState();
        LogUtil.logError("xxx", "RecentBrowserFragment::onStart()");
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int action = -1;

            if(v.getId() == R.id.btn_recent_rank || v.getId() == R.id.btn_recent_rank2)
                showRankPicker();
            else if(v.getId() == R.id.sync_search_advanced){
                // In portrait this button closes the result view: it restores the menu panel,
                // drops all filters and reloads with the stored order.
                if(advancedEnabled){
                    searchLayout.setVisibility(View.GONE);
                    menuPanel.setVisibility(View.VISIBLE);
                    inAdvancedResult = false;
                    clearFilters();
                    adapter.loadGames(-1);
                }
                else
                    showAdvancedSearch();
            }else if(v.getId() == R.id.btn_recent_autoscan || v.getId() == R.id.recent_center_menu_layout)
                action = 0;
            else if(v.getId() == R.id.btn_recent_comm)
                action = 6;


            int finalAction = action;
            listener.onMenuAction(finalAction);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!inAdvancedResult){
            resetPendingState();
            LogUtil.logError("RecentBrowserFragment", "onResume()");
            if (adapter != null)
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

            if (getActivity() != null && isVisible()) {
                LogUtil.logError("RecentBrowserFragment", "call update_RecentBrowserFragment()");
                ((MainActivity) getActivity()).postRecentUpdate();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logError("RecentBrowserFragment", "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        resetPendingState();
        LogUtil.logError("xxx", "RecentBrowserFragment::onStop()");
    }

    @Override
    public boolean onBackPressed() {
        if(advancedEnabled && inAdvancedResult){
            if(searchPanel.getAdvancedSearchBtn() != null)
                searchPanel.getAdvancedSearchBtn().performClick();

            return true;
        }

        return false;
    }

    private void onAttributeClick(View v) {
        // Attribute 10 is the year selector and opens the wheel dialog instead of toggling.
        if (v.getId() == R.id.game_attribute_10) {
            searchByYear();
            return;
        }
        // attributes 9 and 11 are not toggle buttons
        if (v.getId() != R.id.game_attribute_9 && v.getId() != R.id.game_attribute_11) {
            toggleAttribute(v);
        }
    }

    /**
     * Listener for the dialog created in showAdvancedSearch, while onAdvancedAttributeChanged
     * serves the one created in onCreateView. Both only apply the filter.
     */
    private void onAdvancedSearchChanged(boolean clear, SearchFilter filter) {
        applyFilter(filter);
    }

    private void onAdvancedAttributeChanged(boolean clear, SearchFilter filter) {
        applyFilter(filter);
    }

    /**
     * SearchFilter.toggleInList updates the shared list, and the grid reloads with the stored
     * order. The advanced-search button shows as checked while at least one filter remains.
     * toggleAttribute treats a filter already in the list as one being switched off.
     */
    private void applyFilter(SearchFilter filter){
        SearchFilter.toggleInList(MyApp.pendingState.items, filter);
        adapter.loadGames(-1);

        searchPanel.setAdvancedSearchBtnChecked(MyApp.pendingState.items.size() > 0);
    }

    private void showRankPicker() {
        // The chosen level goes through onRankSelected to sortByRank, where the last level opens
        // search instead of sorting.
        new RankPicker(getActivity(),"","",true).setOnRankSelectedListener((rankLeve) -> onRankSelected(rankLeve)).show(1);
    }

    private void showAdvancedSearch() {
        // Built only if no dialog exists yet. Its buttons then become attributeViews so that
        // highlights are applied to the dialog.
        if (advancedDialog == null) {
            advancedDialog = new AdvancedSearchDialog(this.getActivity(), getStringRes(R.string.search_advanced), true, clickListener);
            advancedDialog.setSearchListener((clear, filter) -> onAdvancedSearchChanged(clear, filter));
            attributeViews = advancedDialog.attributeViews;
        }

        advancedDialog.show();
    }

    /**
     * Preselects the year of the type 2 filter currently in the list. The dialog is created once
     * and repopulated on each call.
     */
    private void searchByYear(){
        if(keywordSearchTask == null)
            keywordSearchTask = new YearWheelDialog(getActivity(),"","",true);

        String yearText = "";
        // If several type 2 filters are present the last one wins. With none, an empty string is
        // passed.
        for (SearchFilter f: (List<SearchFilter>) MyApp.pendingState.items) {
            if (f.type == 2) {
                yearText = f.value;
            }
        }

        keywordSearchTask.populateYears(yearText).setResultListener((year) -> onYearSelected(year)).show();
    }

    /**
     * Builds a type 2 filter keyed "year". An empty selection restores the plain tag_year label
     * and transparent background, and any other year shows the label with the year in parentheses
     * on the green background.
     */
    private void onYearSelected(String year) {
        SearchFilter filter = new SearchFilter(year, "year", 2);

        if (year.isEmpty()){
            attributeViews[9].setText(getStringRes(R.string.tag_year));
            attributeViews[9].setBackgroundResource(R.drawable.background_item_corner_trans);
        } else {
            attributeViews[9].setText(getStringRes(R.string.tag_year) +"("+ year +")");
            attributeViews[9].setBackgroundResource(R.drawable.btn_backgroud_mygreen);
        }

        applyFilter(filter);
    }

    /**
     * Resets the look of each active filter's button, then empties the shared list and unchecks
     * the advanced-search button. Type 1 filters unhighlight the first button whose text equals
     * the filter value. Any exception is printed and swallowed, in which case the clear and
     * uncheck after the loop do not run.
     */
    private synchronized void clearFilters() {
        try {
            for (SearchFilter f: (List<SearchFilter>) MyApp.pendingState.items) {
                if(f.type == 3){
                    attributeViews[8].setText("");
                }else if(f.type == 2){
                    attributeViews[9].setText(R.string.tag_year);
                    attributeViews[9].setBackgroundResource(R.drawable.background_item_corner_trans);
                }else {
                    for (TextView v: attributeViews) {
                        if(v.getText().toString().equals(f.value)){
                            v.setBackgroundResource(R.drawable.background_item_corner_trans);
                            break;
                        }
                    }
                }
            }

            MyApp.pendingState.items.clear();
            searchPanel.setAdvancedSearchBtnChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRankSelected(int rankLevel) {
        sortByRank(rankLevel);
    }

    /**
     * resetPending and pendingItems are cleared by resetPendingState, and resetPending also by
     * sortByRank when search opens.
     */
    private boolean resetPending = false;
    private List pendingItems = new ArrayList<>();
    /**
     * Called from onStart, onResume and onStop, and does nothing while an advanced result is
     * shown.
     */
    public void resetPendingState() {
        if(!inAdvancedResult) {
            resetPending = false;
            pendingItems.clear();
        }
    }

    /**
     * The last entry of rankNames means "search" rather than an order. In portrait it switches to
     * the result layout without reloading, and in landscape it does nothing. Lower levels are
     * stored and applied through loadGames, and levels above the last index do nothing. rankNames
     * is loaded lazily because this public method can run before onCreateView.
     */
    public void sortByRank(int rankLevel) {
        if (rankNames == null)
            rankNames = getStringArrayRes(R.array.recent_menu_rank);

        if (rankLevel == rankNames.length - 1) {
            LogUtil.logError("RecentOnRank", "搜索游戏");

            if(advancedEnabled){
                inAdvancedResult = true;
                resetPending = false;
                menuPanel.setVisibility(View.GONE);
                if(advancedEnabled)
                    searchLayout.setVisibility(View.VISIBLE);
            }
            return;
        }else if(rankLevel < rankNames.length - 1){
            // The order is stored before the adapter check, so it is kept even if no reload can
            // happen yet.
            MyApp.getDataStore().putInt(SETTING_GAME_ORDER_KEY, rankLevel);

            if (adapter == null) {
                LogUtil.logError("RecentOnRank", "mGridAdapter is null");
                return;
            }
            adapter.loadGames(rankLevel);
        }
    }

    /**
     * Reapplies the stored order (0 when none is stored), which reloads the grid, and then syncs
     * the empty view with the new count.
     */
    public void refreshGrid() {
        LogUtil.logError("xxx", "RecentBrowserFragment::notifyDataSetChanged()");
        if(recyclerView != null){
            recyclerView.setLayoutManager(layoutManager);
        }

        int oldGameOrder = MyApp.getDataStore().getInt(SETTING_GAME_ORDER_KEY, 0);
        sortByRank(oldGameOrder);
        if(adapter != null)
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when a tag inside a grid cell is tapped. In portrait it first opens the result
     * layout, then clicks the first attribute button whose text equals the tag. If no button
     * matches, only the layout changes.
     */
    private void selectAttribute(View v){
        if(advancedEnabled)
            sortByRank(rankNames.length -1);

        String targetText = ((TextView) v).getText().toString();
        for (TextView t: attributeViews) {
            if(t.getText().toString().equals(targetText)){
                t.performClick();
                break;
            }
        }
    }

    /**
     * Builds a type 1 filter from the button's trimmed text and trimmed tag. The highlight is
     * chosen before the toggle: if the filter is already present the button goes transparent (and
     * grey text in landscape), otherwise green (and light text in landscape).
     */
    private void toggleAttribute(View v){
        TextView attribute = (TextView) v;
        String key = attribute.getTag().toString();
        String text = attribute.getText().toString().trim();
        SearchFilter filter = new SearchFilter(text, key.trim(), 1);

        if(MyApp.pendingState.items.contains(filter)){
            attribute.setBackgroundResource(R.drawable.background_item_corner_trans);
            if(!advancedEnabled)
                attribute.setTextColor(Color.rgb(0x61, 0x61, 0x61));
        }
        else {
            attribute.setBackgroundResource(R.drawable.btn_backgroud_mygreen);
            if(!advancedEnabled)
                attribute.setTextColor(Color.rgb(0xf8, 0xf8, 0xf8));
        }

        applyFilter(filter);
    }

    /**
     * Restores button highlights from the saved filter list after the views are rebuilt. An empty
     * list changes nothing. Year filters relabel the year button, and every other filter type
     * highlights each button whose text equals its value.
     */
    private void applyAdvancedAttributes(List advancedAttributeList){
        LogUtil.logWarning("advancedAttribute","advancedAttributeList.size() : " + advancedAttributeList.size());
        if(advancedAttributeList.size() == 0)
            return;

        if(advancedEnabled){
            inAdvancedResult = true;
            menuPanel.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }

        for (Object obj:advancedAttributeList) {
            SearchFilter advancedAttribute = (SearchFilter) obj;
            if (advancedAttribute.type == 2){
                if(!AppUtils2.isEmptyOrNull(advancedAttribute.value)){
                    attributeViews[9].setText(getStringRes(R.string.tag_year) + "(" + advancedAttribute.value + ")");
                    attributeViews[9].setTextColor(Color.rgb(0xf8, 0xf8, 0xf8));
                    attributeViews[9].setBackgroundResource(R.drawable.btn_backgroud_mygreen);
                }
            }else{
                for (TextView tv: attributeViews) {
                    if (advancedAttribute.value.equals(tv.getText().toString()))
                    {
                        tv.setBackgroundResource(R.drawable.btn_backgroud_mygreen);
                        if(!advancedEnabled)
                            tv.setTextColor(Color.rgb(0xf8, 0xf8, 0xf8));
                    }
                }
            }
        }
    }

    /**
     * Message code for the delayed highlight restore scheduled in onCreateView.
     */
    private static final int HANDLER_UPDATE_ADVANCED_VIEWS = 35;
    /**
     * Bound to the looper of the thread constructing the fragment, so messages run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_UPDATE_ADVANCED_VIEWS:
                    applyAdvancedAttributes(MyApp.pendingState.items);
                    break;
            }
        }
    };

    /**
     * Holds the list shown in the grid. loadGames rebuilds it from the game database using the
     * fragment's searchKey, mainMode and shared filters, and updates the fragment's rank labels.
     */
    public class GameAdapter extends RecyclerView.Adapter {
        private final OnFragmentInteractionListener listener;
        private final Fragment fragment;
        private final String enterBiosLabel;
        private final Drawable defaultPoster;
        private final Drawable folderIcon;
        /**
         * Yellow used for highlighting; hotIcon marks tags that SearchFilter.isHotTag reports as
         * hot.
         */
        private final int highlightColor = Color.parseColor("#F4EA2A");
        private final Drawable hotIcon = ContextCompat.getDrawable(MyApp.getContext(), R.mipmap.icon_hot);
        /**
         * Drawn as the poster of every entry except EnterBIOS.
         */
        private final Drawable posterPlaceholder = ContextCompat.getDrawable(MyApp.getContext(), R.mipmap.bg_poster_default3);
        private List items = new ArrayList<>();
        private View lastView;/*recently created view*/
        private String language;

        GameAdapter(Fragment fragment, OnFragmentInteractionListener listener, String biosLabel) {
            this.fragment = fragment;
            this.listener = listener;
            this.lastView = null;
            // Language code derived from MyApp.languageCode, later passed to
            // AppUtils2.getLanguageIcon.
            language = new Locale(MyApp.languageCode).getLanguage();
            this.enterBiosLabel = biosLabel;
            defaultPoster = ContextCompat.getDrawable(getActivity(), R.mipmap.bg_poster_default3);
            folderIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_folder);
        }

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            lastView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_recentbrowser_griditem, parent, false);

            return new GameViewHolder(lastView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * desType -1 means the stored order (default 0, most recently played). The method copies
         * the entries, prepares each one, filters by keyword and then by attributes, sorts,
         * appends the BIOS entry and replaces the adapter's list.
         */
        public void loadGames(int desType) {


            if(desType == -1) {
                desType = MyApp.getDataStore().getInt(SETTING_GAME_ORDER_KEY, 0);
            }

            long start = System.currentTimeMillis();
            LogUtil.logError("RecentOnRank", "开始排序:");
            List<ResourceInfo> roms = null;
            if(mainMode)
                roms = RomSyncManager.getInstance().getAllRoms();

            List items = new ArrayList<>();
            // the EnterBIOS entry is kept out of filtering and sorting and appended last
            GameEntry biosEntry = null;
            // Locks GameDbModel.class so the valid count and the scanned list are read together
            // with respect to other code locking on that class.
            synchronized (GameDbModel.class) {
            int count = GameDbModel.getValidGameCount();
            // In online builds, entries are copied only when the last valid entry's path is
            // EnterBIOS. Everything before it is taken and the BIOS entry is held back. For
            // example, a count of 5 with entry 4 being EnterBIOS copies entries 0 to 3. If the
            // last entry is something else, the list stays empty.
            if(AppConfig.isOnlineBuild()){
                if(count > 0) {
                    List scanned = GameDbModel.getScannedGames();
                    int lastIndex = count - 1;
                    if("EnterBIOS".equals(((GameEntry) scanned.get(lastIndex)).path)) {
                        items.addAll(GameDbModel.getScannedGames().subList(0, lastIndex));
                        biosEntry = (GameEntry) GameDbModel.getScannedGames().get(lastIndex);
                    }
                }
            }else
                items.addAll( GameDbModel.getScannedGames());
            }

            // The value from getOrientation decides which title field fillGameTitle copies into
            // displayTitle.
            int orientation = getOrientation();
            for(Object o :items){
                GameEntry g = (GameEntry) o;

                // Entries without an image URL are passed to GameDbModel.onGameChanged.
                if(TextUtils.isEmpty(g.imageUrl))
                    GameDbModel.onGameChanged(g);

                // Region 0 is resolved only in main mode. It defaults to 1, then takes rows from
                // the first ROM whose cachePath equals the entry path, or whose group and note
                // match the serial and file size; && binds tighter than ||. The result is stored
                // in the shared entry, so later loads skip it.
                if(roms != null && g.region == 0)
                {
                    g.region = 1;
                    for (ResourceInfo r : roms) {
                        if(g.path.equals(r.cachePath) || g.serial.equals(r.group) && g.fileSize.equals(r.note)) {
                            g.region = r.rows;
                            break;
                        }
                    }
                }
                fillGameTitle(orientation, g);

                // Only the first comma-separated tag is kept, for example "A,B" becomes "A". The
                // entry itself is changed, so repeated loads keep "A".
                g.gameTag = AppUtils2.isEmptyOrNull(g.gameTag)? "" : g.gameTag.split(",")[0];

                LogUtil.logError("RecentOnRank", "结果:" +  g.toString() + "\t" + g.titleEn + "\t" + g.lastPlayedText);
            }

            // Keyword matching runs first, then every active attribute filter must match.
            items = filterByAttributes(filterByKeyword(items));
            sortList(desType, items);
            // Appended after sorting so the BIOS entry stays at the end whatever order is chosen.
            if(AppConfig.isOnlineBuild() && biosEntry != null){
                items.add(biosEntry);
            }

            adapter.setItems(items);

            // desType must be a valid rankNames index. Both rank buttons show the name of the
            // order just applied.
            rankText.setText(rankNames[desType]);
            if(secondRankText != null)
                secondRankText.setText(rankNames[desType]);

            LogUtil.logError("RecentOnRank", "spend time(ms) : " + (System.currentTimeMillis() - start));
        }

        /**
         * Case-sensitive match on displayTitle or serial. Entries whose displayTitle is null are
         * logged and dropped while a keyword is set.
         */
        private List filterByKeyword(List src){
            if (searchKey == null || searchKey.isEmpty()) {
                return src;
            } else {
                List result = new ArrayList<>();
                for (GameEntry item : (List<GameEntry>) src) {
                    if(item.displayTitle == null){
                        LogUtil.logError("RecentOnError", "title is null ->" + item.toString());
                        continue;
                    }
                    if (item.displayTitle.contains(searchKey) || item.serial.contains(searchKey)) {
                        result.add(item);
                    }
                }
                return result;
            }
        }

        /**
         * Keeps an entry only if it matches every filter. Type 1 needs boxArt to contain the
         * value, type 2 needs coverPath to equal it, and type 3 needs teamName or publisher to
         * contain it ignoring case. Other types do not affect the result. For example, type 1 "X"
         * plus type 2 "2004" keeps only entries whose boxArt contains X and whose coverPath is
         * exactly "2004".
         */
        private List filterByAttributes(List src){
            if (MyApp.pendingState.items.isEmpty())
                return src;
            List result = new ArrayList<>();
            for (GameEntry item : (List<GameEntry>)src) {
                boolean containAll = true;
                for (SearchFilter filter: (List<SearchFilter>) MyApp.pendingState.items) {
                    if(filter.type == 1){
                        containAll &= item.boxArt.contains(filter.value);
                    }else if(filter.type == 2){
                        containAll &= item.coverPath.equals(filter.value);
                    }else if(filter.type == 3){
                        containAll &= (item.teamName.toLowerCase().contains(filter.value.toLowerCase()) || item.publisher.toLowerCase().contains(filter.value.toLowerCase()));
                    }
                }

                if (containAll) {
                    result.add(item);
                }
            }

            return result;
        }

        /**
         * Lists of 0 or 1 items and orders outside 0 to 7 are left as they are. Order 2 is
         * ascending by locale collation of displayTitle. Every other order puts the larger value
         * first: last played, score, titleEn, votes, rating, creation time or coverPath.
         */
        private void sortList(int desType, List<GameEntry> items) {
            if(items.size() > 1)
            switch (desType){
                case 0:
                    // Newest first: entries with lastPlayed 200 and 100 come out as 200, 100, and
                    // equal values keep their relative order because the sort is stable.
                    Collections.sort(items, ( g1,  g2) -> {
                        if(g2.lastPlayed == g1.lastPlayed)
                            return 0;
                        else
                            return g2.lastPlayed >= g1.lastPlayed ? 1 : -1;
                    });
                    break;
                case 1:
                    Collections.sort(items, (g1, g2) -> compareByScore(g1, g2));
                    break;
                case 2:
                    // Collation keys from the device's default locale order titles as that locale
                    // expects rather than by raw char values.
                    Collator cmp = Collator.getInstance(java.util.Locale.getDefault());
                    Collections.sort(items, ( g1,  g2) -> cmp.getCollationKey(g1.displayTitle).compareTo(cmp.getCollationKey(g2.displayTitle)));
                    break;
                case 3:
                    Collections.sort(items, (g1, g2) -> g2.titleEn.compareTo(g1.titleEn));
                    break;
                case 4:
                    Collections.sort(items, (g1, g2) -> compareByVotes(g1, g2));
                    break;
                case 5:
                    Collections.sort(items, (g1, g2) -> compareByRank(g1, g2));
                    break;
                case 6:
                    Collections.sort(items, ( g1,  g2) -> g2.createdAt.compareTo(g1.createdAt));
                    break;
                case 7:
                    Collections.sort(items, ( g1,  g2) -> g2.coverPath.compareTo(g1.coverPath));
                    break;
            }
        }

        /**
         * Arguments are swapped so that higher scores sort first. boxFloat boxes the second
         * entry's value for compareTo.
         */
        private int compareByScore(GameEntry g1, GameEntry g2) {
            return boxFloat(g2.score).compareTo(g1.score);
        }

        private int compareByRank(GameEntry g1, GameEntry g2) {
            return boxFloat(g2.rating).compareTo(g1.rating);
        }

        private int compareByVotes(GameEntry g1, GameEntry g2) {
            return boxFloat(g2.ratingCount).compareTo(g1.ratingCount);
        }

        /**
         * Passes the entry's path and its serial to the host's delete callback.
         */
        private void onDeleteClick(GameEntry g, View button) {
            listener.onDeleteGame(g.path, g.serial);
        }

        /**
         * Copies into the adapter's own list and redraws every cell.
         */
        public void setItems(List src) {
            items.clear();
            items.addAll(src);
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GameAdapter.GameViewHolder g = (GameAdapter.GameViewHolder) holder;
            bindGameItem(g, position);
        }

        /**
         * The EnterBIOS row shows only the folder icon and the BIOS label, with all detail views
         * hidden. Other rows show their details, and free builds show a reduced set in the same
         * views. Since holders are reused, each branch sets visibility for the views it uses.
         */
        public void bindGameItem(GameViewHolder vh, int position) {
            GameEntry entry = (GameEntry) items.get(position);

            // The position is stored as a tag on the clickable parts of the cell.
            vh.rootView.setTag(position);
            if (entry.path.equals("EnterBIOS")) {
                vh.deleteButton.setVisibility(View.INVISIBLE);
                vh.poster.setImageDrawable(this.folderIcon);
                vh.titleText.setText(this.enterBiosLabel);
                vh.stateText.setVisibility(View.GONE);
                vh.regionIcon.setVisibility(View.GONE);
                vh.sizeText.setVisibility(View.GONE);
                vh.posterBottomLayout.setVisibility(View.GONE);
                vh.propertyContentLayout.setVisibility(View.GONE);
                vh.triangleLabel.setVisibility(View.GONE);
            } else {
                vh.posterBottomLayout.setVisibility(View.VISIBLE);
                vh.propertyContentLayout.setVisibility(View.VISIBLE);
                vh.posterProgressLayout.setTag(position);
                vh.bottomText.setTag(position);
                vh.posterBottomLayout.setTag(position);
                vh.titleText.setText(entry.displayTitle);
                vh.deleteButton.setVisibility(View.VISIBLE);
                vh.deleteButton.setOnClickListener((v) -> ((GameAdapter) this).onDeleteClick(entry, v));

                vh.triangleLabel.setVisibility(View.GONE);
                vh.platformText.setText(entry.genre);

                // The state label appears only in main mode and only for entries that are neither
                // dirty nor marked.
                if(!entry.dirty && !entry.marked && mainMode)
                {
                    vh.stateText.setVisibility(View.VISIBLE);
                }
                else {
                    vh.stateText.setVisibility(View.GONE);
                }

                if(!AppConfig.isFreeBuild()){
                    vh.ratingText.setVisibility(View.GONE);
                    vh.ratingBar.setVisibility(View.GONE);

                    // Dirty entries show the light icon in place of the size.
                    if(entry.dirty){
                        vh.lightIcon.setVisibility(View.VISIBLE);
                        vh.sizeText.setVisibility(View.GONE);
                    }
                    else
                    {
                        vh.lightIcon.setVisibility(View.GONE);
                        vh.sizeText.setVisibility(View.VISIBLE);
                        vh.sizeText.setText(AppUtils2.isEmptyOrNull(entry.fileSize)?"":entry.fileSize);
                    }

                    // Up to eight tag views are filled from the comma-separated boxArt, and empty
                    // pieces hide their view. For example, "A,,B" shows A, hides the second view
                    // and shows B in the third. Pieces beyond the eighth are not shown.
                    String[] tags = entry.boxArt.split(",");
                    for (int i = 0; i < vh.remoteTags.length; i++) {
                        TextView oneTag = vh.remoteTags[i];
                        if(tags.length > i && !AppUtils2.isEmptyOrNull(tags[i])){
                            oneTag.setVisibility(View.VISIBLE);
                            oneTag.setText(tags[i]);
                            Drawable dr = null;
                            if(SearchFilter.isHotTag(tags[i])){
                                dr = hotIcon;
                            }
                            oneTag.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
                        }else{
                            oneTag.setVisibility(View.GONE);
                        }
                    }
                    // An icon of -1 means no region. INVISIBLE keeps the icon's space in the
                    // layout.
                    int icon = AppUtils2.getRegionIcon(entry.titleDisplay);
                    if (icon == -1){
                        vh.regionIcon.setVisibility(View.INVISIBLE);
                    }else{
                        vh.regionIcon.setVisibility(View.VISIBLE);
                        vh.regionIcon.setImageResource(icon);
                    }
                    vh.languageIcon.setImageResource(AppUtils2.getLanguageIcon(language, entry.imageUrlLocal,entry.titleDisplay));
                    vh.yearText.setText(AppUtils2.isEmptyOrNull(entry.coverPath)?"--":entry.coverPath);
                    vh.typeText.setText(!AppUtils2.isEmptyOrNull(entry.gameTag)?entry.gameTag:"--");
                }else{//free build
                    vh.regionLayout.setVisibility(View.GONE);
                    vh.languageLayout.setVisibility(View.GONE);

                    // Free builds parse the serial as a decimal long and print it as 16 upper-case
                    // hex digits; for example, "255" becomes 00000000000000FF.
                    vh.sizeText.setText(String.format("%016x", Long.valueOf(entry.serial)).toUpperCase());
                    vh.yearText.setText(!AppUtils2.isEmptyOrNull(entry.fileSize)?entry.fileSize:"");
                    // The type label is the text after the last dot in upper case. For example,
                    // "games/a.iso" shows ISO, and a path with no dot shows the whole path.
                    String t = entry.path.substring(entry.path.lastIndexOf(".") + 1).toUpperCase();
                    vh.typeText.setText(t);

                    vh.bottomText.setVisibility(View.GONE);
                    vh.ratingBar.setVisibility(View.GONE);
                    vh.ratingText.setVisibility(View.GONE);
                    vh.posterProgressLayout.setVisibility(View.GONE);
                    vh.propertyLayout3.setVisibility(View.GONE);
                    vh.propertyLayout4.setVisibility(View.GONE);
                    vh.propertyLayout5.setVisibility(View.GONE);
                    vh.propertyLayout6.setVisibility(View.GONE);

                }
            }

            // The poster is chosen by entry, replacing the drawable set above: the BIOS entry
            // gets the folder icon and every other row the placeholder.
            if (entry.path.equals("EnterBIOS")){
                vh.poster.setImageDrawable(this.folderIcon);
            } else {
                vh.poster.setImageDrawable(this.posterPlaceholder);
            }

            // Tapping the poster launches the game bound to this position.
            vh.poster.setOnClickListener((v) -> ((GameAdapter) this).onItemClick(entry, v));
        }

        /**
         * Sends the path and a bundle with the title variants and serial. FlashGameResId is added
         * only for dirty entries that have a source.
         */
        private void onItemClick(GameEntry item, View button) {
            if(listener != null){
                Bundle extra = new Bundle();
                extra.putString("titleCN", item.titleRaw);
                extra.putString("titleEN", item.titleAlt);
                extra.putString("titleJP", item.titleDefault);
                extra.putString("title", item.displayTitle);
                extra.putString("serial", item.serial);
                ResourceInfo source = item.source;
                if(source != null && item.dirty)
                    extra.putString("FlashGameResId", source.key);

                listener.onGameLaunch(item.path, extra);
            }
        }

        /**
         * Looks up every view of a cell once, sizes the poster to the screen and routes tag taps
         * to selectAttribute.
         */
        public class GameViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            private final LinearLayout posterProgressLayout;

            public final RectProgressView compatibilityProgress;
            public final RectProgressView fluencyProgress;

            public final TriangleLabelView triangleLabel;

            public final ImageView poster;
            public final RelativeLayout posterBottomLayout;
            public final ImageView deleteButton;
            public final RatingStarView ratingBar;
            public final TextView ratingText;
            public final TextView bottomText;
            public final TextView stateText;
            public final LinearLayout propertyContentLayout;
            public final ImageView languageIcon;
            public final TextView sizeText;
            public final ImageView lightIcon;
            public final ImageView regionIcon;
            public final TextView yearText;
            public final TextView typeText;
            public final TextView platformText;
            public final TextView[] remoteTags;

            public final LinearLayout propertyLayout3;
            public final LinearLayout propertyLayout4;
            public final LinearLayout propertyLayout5;
            public final LinearLayout propertyLayout6;
            public final LinearLayout regionLayout;
            public final LinearLayout languageLayout;

            public final TextView titleText;

            GameViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;

                posterProgressLayout = (LinearLayout) rootView.findViewById(R.id.game_item_poster_progress_layout);
                compatibilityProgress = rootView.findViewById(R.id.game_item_compatibility_progress);
                fluencyProgress = rootView.findViewById(R.id.game_item_fluency_progress);

                triangleLabel = rootView.findViewById(R.id.game_item_triangle_label);

                poster = rootView.findViewById(R.id.game_item_poster);
                posterBottomLayout = rootView.findViewById(R.id.game_item_poster_bottom_layout);
                deleteButton = rootView.findViewById(R.id.game_item_poster_bottom_delete);
                ratingBar = rootView.findViewById(R.id.game_item_poster_bottom_ratingBar);
                ratingText = rootView.findViewById(R.id.game_item_poster_bottom_rating);
                bottomText = rootView.findViewById(R.id.game_item_poster_bottom_text);
                stateText =  rootView.findViewById(R.id.game_item_state);
                propertyContentLayout = (LinearLayout) rootView.findViewById(R.id.game_property_content_layout);
                languageIcon = rootView.findViewById(R.id.game_item_language);
                sizeText = rootView.findViewById(R.id.game_item_size);
                lightIcon = rootView.findViewById(R.id.game_item_light_icon);
                regionIcon = rootView.findViewById(R.id.game_item_region);
                yearText = rootView.findViewById(R.id.game_item_year);
                typeText = rootView.findViewById(R.id.game_item_type);
                platformText = rootView.findViewById(R.id.game_item_platform);

                propertyLayout3 = rootView.findViewById(R.id.game_property_layout3);
                propertyLayout4 = rootView.findViewById(R.id.game_property_layout4);
                propertyLayout5 = rootView.findViewById(R.id.game_property_layout5);
                propertyLayout6 = rootView.findViewById(R.id.game_property_layout6);
                regionLayout = rootView.findViewById(R.id.game_item_region_layout);
                languageLayout = rootView.findViewById(R.id.game_item_language_layout);

                remoteTags = new TextView[]{rootView.findViewById(R.id.game_property_remote_tag1),
                                            rootView.findViewById(R.id.game_property_remote_tag2),
                                            rootView.findViewById(R.id.game_property_remote_tag3),
                                            rootView.findViewById(R.id.game_property_remote_tag4),
                                            rootView.findViewById(R.id.game_property_remote_tag5),
                                            rootView.findViewById(R.id.game_property_remote_tag6),
                                            rootView.findViewById(R.id.game_property_remote_tag7),
                                            rootView.findViewById(R.id.game_property_remote_tag8)
                };

                titleText = rootView.findViewById(R.id.game_item_title);

                // The poster width is the real screen width divided by 3 in portrait or by
                // spanCount otherwise. For example, 1080 / 3 = 360.
                Point POINT = AppUtils2.getRealScreenSize();
                int finalColumnCount = advancedEnabled?3:spanCount;
                int size = POINT.x / finalColumnCount;

                int width = size;
                ViewGroup.LayoutParams params = poster.getLayoutParams();
                params.width = width;
                if(AppConfig.isFreeBuild()) {
                    params.height = width;
                    ((RelativeLayout.LayoutParams)triangleLabel.getLayoutParams()).topMargin = 0;
                }else {
                    // Non-free builds use a 3:4 poster, multiplying before dividing to keep
                    // precision: 360 gives 480, and 361 gives 144400 / 300 = 481.
                    params.height = width * 400/300;
                }



                // Each tag tap toggles the matching attribute filter through selectAttribute.
                for (TextView t:remoteTags) {
                    t.setOnClickListener((v -> ((GameAdapter.GameViewHolder)this).onTagClick(v)));
                }
            }

            private void onTagClick(View view) {
                selectAttribute(view);
            }
        }

    }

    /**
     * Chooses which title field becomes displayTitle. Orientation 0 uses titleRaw, 1 titleDefault, 2
     * titleJp, 4 StringEncoder.encode(titleRaw), and any other value titleAlt. An empty result
     * falls back to titleAlt, then to the file name.
     */
    private void fillGameTitle(int orientation, GameEntry g){
        if(orientation == 0){
            g.displayTitle = g.titleRaw;
        }else if(orientation == 1) {
            g.displayTitle = g.titleDefault;
        }else if(orientation == 2) {
            g.displayTitle = g.titleJp;
        }else if(orientation == 4) {
            g.displayTitle = StringEncoder.encode(g.titleRaw);
        }else{
            g.displayTitle = g.titleAlt;
        }

        if(g.displayTitle == null || g.displayTitle.isEmpty())
            g.displayTitle = g.titleAlt;

        // fall back to the file name without extension
        if(g.displayTitle == null || g.displayTitle.isEmpty()){
            String t = DamonFileFactory.getFileName(g.path);
            // The name is cut at its last dot and bracketed; for example, "/roms/Game.iso" becomes
            // "[Game]".
            g.displayTitle = "[" + t.substring(0, t.lastIndexOf(".")) + "]";
        }
    }

}
