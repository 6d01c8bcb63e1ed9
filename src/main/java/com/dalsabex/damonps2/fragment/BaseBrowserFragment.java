/*
 * Hosts two child browsers in one container and switches between them with a tab strip. The game
 * browser always exists. The file browser and its "BIOS" tab exist only when the activity's
 * initFileBrowser flag, copied into biosEnabled in onCreate, is true. onCreateView inflates the
 * layout, reuses or adds each child by tag, and then builds the tabs. When a tab is selected, it
 * is restyled and switchFragment shows the matching child and hides the other. The dispatch
 * methods take an index, 0 for the game browser and 1 for the file browser, and forward calls only
 * to children that are currently added.
 */
package com.dalsabex.damonps2.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils2;
import unnamed.LogUtil;

public class BaseBrowserFragment extends BaseFragment {
    /**
     * Shared by every getInstance call; combined with setRetainInstance in onCreate, the same
     * object survives configuration changes.
     */
    public static BaseBrowserFragment instance;
    public GameBrowserFragment gameBrowser;
    public FileBrowserFragment fileBrowser;
    /**
     * Raw list rebuilt on each onCreateView: the game browser at index 0, then the file browser at
     * index 1 only when biosEnabled.
     */
    public List fragments;
    public TabLayout tabLayout;
    /**
     * Stays false until onCreate reads it from the activity; fileBrowser is assigned only when
     * this is true.
     */
    public boolean biosEnabled;

    public BaseBrowserFragment() {
        this.biosEnabled = false;
        this.fragments = new ArrayList();
    }

    /**
     * Static entry point that the anonymous tab listener below uses to reach the private styling
     * method.
     */
    public static void styleTab(final BaseBrowserFragment baseBrowserFragment, final TextView textView, final boolean b) {
        baseBrowserFragment.applyTabStyle(textView, b);
    }

    public static void showFragmentForTab(final BaseBrowserFragment baseBrowserFragment, final int n) {
        baseBrowserFragment.switchFragment(n);
    }

    /**
     * The argument is ignored; the first call creates the fragment and every later call returns
     * that same object.
     */
    public static BaseBrowserFragment getInstance(final int n) {
        if (BaseBrowserFragment.instance == null) {
            BaseBrowserFragment.instance = new BaseBrowserFragment();
        }
        return BaseBrowserFragment.instance;
    }

    /**
     * Selected tabs are 16sp, active colour and bold; unselected tabs are 14sp, gray and normal.
     */
    private void applyTabStyle(final TextView textView, final boolean b) {
        if (b) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.ic_color_active));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.colorMyGray));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Needs tabLayout and biosEnabled already set, so it is called at the end of onCreateView.
     * Mode 0 is TabLayout.MODE_SCROLLABLE.
     */
    public final void setupTabs() {
        this.tabLayout.setTabMode(0);
        this.tabLayout.setTabTextColors(this.getColorValue(R.color.text_color_gray), this.getColorValue(R.color.ic_color_active));
        this.tabLayout.setSelectedTabIndicatorColor(this.getColorValue(R.color.ic_color_active));
        final TabLayout tabLayout = this.tabLayout;
        // The ROM tab is always position 0, and BIOS, when present, is position 1; switchFragment
        // and the dispatch methods use the same numbering.
        tabLayout.addTab(tabLayout.newTab().setText("ROM"));
        if (this.biosEnabled) {
            final TabLayout tabLayout2 = this.tabLayout;
            tabLayout2.addTab(tabLayout2.newTab().setText("BIOS"));
        }
        // Each tab gets its own TextView so the listener can change size, colour and weight per
        // tab; index 0 starts in the selected style.
        for (int i = 0; i < this.tabLayout.getTabCount(); ++i) {
            final TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            final TextView textView = new TextView(this.getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(tab.getText());
            textView.setSingleLine();
            // setPadding takes pixels, so this is 20 px on each side whatever the screen density.
            textView.setPadding(20, 0, 20, 0);
            tab.setCustomView(textView);
            if (i == 0) {
                this.applyTabStyle(textView, true);
            } else {
                this.applyTabStyle(textView, false);
            }
        }
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(final TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabSelected(final TabLayout.Tab tabLayout) {
                        // Tabs without a custom view are skipped, so the cast below never sees a
                        // null.
                        if (tabLayout.getCustomView() == null) {
                            return;
                        }
                        final TextView textView = (TextView) tabLayout.getCustomView();
                        BaseBrowserFragment.styleTab(BaseBrowserFragment.this, textView, true);
                        // Position 0 shows the game browser; any other position shows the file
                        // browser.
                        BaseBrowserFragment.showFragmentForTab(BaseBrowserFragment.this, tabLayout.getPosition());
                    }

                    @Override
                    public void onTabUnselected(final TabLayout.Tab tabLayout) {
                        if (tabLayout.getCustomView() == null) {
                            return;
                        }
                        final TextView textView = (TextView) tabLayout.getCustomView();
                        BaseBrowserFragment.styleTab(BaseBrowserFragment.this, textView, false);
                    }
                });
        // Leaves the ROM tab selected, which matches both the bold style given to index 0 above
        // and the visibility set in onCreateView.
        this.tabLayout.getTabAt(0).select();
    }

    /**
     * Index 0 toggles the game browser's progress bar. Index 1 toggles the file browser's only
     * when biosEnabled, which also keeps the call away from a fileBrowser that was never assigned.
     * Nothing happens if this fragment or the target child is not added, or for any other index.
     */
    public void setBrowserFlag(int n, final boolean b) {
        if (this.isAdded()) {
            final boolean biosEnabled = this.biosEnabled;
            if (0 == n && this.gameBrowser.isAdded()) {
                this.gameBrowser.setProgressBarVisible(b);
                return;
            }
            if (1 == n && biosEnabled && this.fileBrowser.isAdded()) {
                this.fileBrowser.setProgressVisible(b);
            }
        }
    }

    /**
     * Runs through the activity's fragment manager because the children were added there with
     * lay_container; n 0 shows games, and every other value shows files.
     */
    public final void switchFragment(final int n) {
        if (0 == n) {
            this.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .show(this.gameBrowser)
                    .hide(this.fileBrowser)
                    .commit();
        } else {
            this.getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .show(this.fileBrowser)
                    .hide(this.gameBrowser)
                    .commit();
        }
    }

    /**
     * Same routing as setBrowserFlag: index 0 refreshes the game browser's content, and index 1
     * with BIOS enabled refreshes the file browser's list.
     */
    public void dispatchBrowserResume(int n) {
        if (this.isAdded()) {
            final boolean biosEnabled = this.biosEnabled;
            if (0 == n && this.gameBrowser.isAdded()) {
                this.gameBrowser.refreshContent();
            } else if (1 == n && biosEnabled && this.fileBrowser.isAdded()) {
                this.fileBrowser.notifyDataSetChanged();
            }
        }
    }

    /**
     * Forwards a pro-status change to the selected child; any index other than 0 or 1 is ignored.
     */
    public void dispatchBrowserRefresh(int n) {
        if (this.isAdded()) {
            final boolean biosEnabled = this.biosEnabled;
            if (0 == n && this.gameBrowser.isAdded()) {
                this.gameBrowser.onProStatusChanged();
            } else if (1 == n && biosEnabled && this.fileBrowser.isAdded()) {
                this.fileBrowser.onProStatusChanged();
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        LogUtil.logError("xxx", "BaseBrowserFragment::onAttach()");
    }

    /**
     * The host must be a MainActivity, since the cast is unchecked; biosEnabled has to be set
     * here, before onCreateView decides whether to create the file browser.
     */
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setRetainInstance(true);
        this.biosEnabled = ((MainActivity) this.getActivity()).initFileBrowser;
        LogUtil.logError("xxx", "BaseBrowserFragment::onCreate() activeBiosBrowser:" + this.biosEnabled);
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        LogUtil.logError("xxx", "BaseBrowserFragment::onCreateView()");
        // The layout is chosen again on every view creation, so rotating switches between the
        // portrait and landscape files.
        final View inflate = layoutInflater.inflate(AppUtils2.isPortrait() ? R.layout.fragment_basebrowser : R.layout.fragment_basebrowser_landscape, viewGroup, false);
        // Binds the shared toolbar views and click handlers defined in BaseFragment.
        this.bindViews(inflate);
        this.tabLayout = (TabLayout) inflate.findViewById(R.id.tab_layout);
        final FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        // Looking the child up by tag reuses the existing instance after recreation, and the add
        // below runs only when none was found, so the container never gets a duplicate.
        final GameBrowserFragment restoredGame = (GameBrowserFragment) fragmentManager.findFragmentByTag("game_browser");
        this.gameBrowser = restoredGame != null ? restoredGame : new GameBrowserFragment();
        // Cleared first so that repeated view creation does not pile up references in the list.
        this.fragments.clear();
        this.fragments.add(this.gameBrowser);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (restoredGame == null) {
            transaction.add(R.id.lay_container, this.gameBrowser, "game_browser");
        }
        if (this.biosEnabled) {
            this.tabLayout.setVisibility(View.VISIBLE);
            final FileBrowserFragment restoredFile = (FileBrowserFragment) fragmentManager.findFragmentByTag("file_browser");
            this.fileBrowser = restoredFile != null ? restoredFile : new FileBrowserFragment();
            this.fragments.add(this.fileBrowser);
            if (restoredFile == null) {
                transaction.add(R.id.lay_container, this.fileBrowser, "file_browser");
            }
            // Starts with games visible and files hidden, which matches ROM being the selected
            // tab.
            transaction.show(this.gameBrowser).hide(this.fileBrowser).commit();
        } else {
            // With only one browser, the tab strip is hidden and only the game browser is shown.
            this.tabLayout.setVisibility(View.GONE);
            transaction.show(this.gameBrowser).commit();
        }
        // Tabs are built last, after tabLayout is found and both children are in place.
        this.setupTabs();
        return inflate;
    }

    public void onDetach() {
        super.onDetach();
        LogUtil.logError("xxx", "BaseBrowserFragment::onDetach()");
    }

    public void onPause() {
        super.onPause();
        LogUtil.logError("xxx", "BaseBrowserFragment::onPause()");
    }

    public void onResume() {
        super.onResume();
        LogUtil.logError("xxx", "BaseBrowserFragment::onResume()");
        this.isAdded();
    }

    public void onStart() {
        super.onStart();
        LogUtil.logError("xxx", "BaseBrowserFragment::onStart()");
    }

    public void onStop() {
        super.onStop();
        LogUtil.logError("xxx", "BaseBrowserFragment::onStop()");
    }
}
