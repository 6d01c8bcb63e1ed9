/*
 * Shows a two-tab donation screen, with a ranking tab and the user's own donations, paged by a
 * ViewPager2 and linked to a TabLayout. onCreate requires a logged-in user, then sets the tab
 * titles, binds views and the adapter, restyles the tabs and shows a DonateDialog. tabTitles
 * drives both the adapter's item count and the tab labels, so it has to be filled before initViews
 * runs. A donate button also checks login before opening the payment screen.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.fragment.DonateBillFragment;
import com.dalsabex.damonps2.fragment.MyDonateFragment;
import com.dalsabex.damonps2.login.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import unnamed.ActivityLauncher;
import unnamed.AppUtils2;
import unnamed.DonateDialog;

public class DonateActivity extends BaseActivity {
    /**
     * Holds this activity; applyTabStyle uses it to resolve colors.
     */
    public Context context = this;
    public ImageView backButton;
    public CardView donateButton;
    public TabLayout tabLayout;
    /**
     * Stays empty until onCreate sets the two titles; both the adapter count and the tab labels
     * read it.
     */
    public String[] tabTitles = new String[0];
    public ViewPager2 viewPager;

    private void onDonateClick(View view) {
        // When the login check fails, no payment screen opens.
        if (!AppUtils2.ensureLoggedIn(this)) {
            return;
        }
        ActivityLauncher.start(this, DonatePayActivity.class);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, hence this order.
        supportRequestWindowFeature(1);
        setContentView(R.layout.activity_donate);
        // Without a login the activity finishes right after inflating, so initViews, setupTabs and
        // the dialog never run.
        if (!AppUtils2.ensureLoggedIn(this)) {
            finish();
            return;
        }
        this.tabTitles = new String[]{getString(R.string.donate_ranking), getString(R.string.donate_mine)};
        initViews();
        setupTabs(this.tabLayout);
        new DonateDialog(this).show();
    }

    public void initViews() {
        this.viewPager = (ViewPager2) findViewById(R.id.view_pager2);
        this.backButton = (ImageView) findViewById(R.id.donate_back_img);
        this.backButton.setOnClickListener(view -> onBackClick(view));
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.donateButton = (CardView) findViewById(R.id.godonatell);
        this.donateButton.setOnClickListener(view -> onDonateClick(view));
        this.viewPager.setAdapter(new DonateFragmentAdapter(this));
        // On attach, the mediator creates one tab per adapter page and names each through
        // bindTabTitle, which indexes tabTitles by position.
        new TabLayoutMediator(this.tabLayout, this.viewPager, (tab, position) -> bindTabTitle(tab, position)).attach();
    }

    public final void bindTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(this.tabTitles[position]);
    }

    /**
     * Has to run after the mediator's attach, because the tabs it loops over exist only then. Each
     * tab gets a single-line TextView copy of its label. The first tab is styled as selected and
     * the rest as unselected. A listener then restyles tabs as the selection moves.
     */
    public final void setupTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(tabAt.getText());
            textView.setSingleLine();
            textView.setPadding(20, 0, 20, 0);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabAt.setCustomView(textView);
            if (i == 0) {
                applyTabStyle(textView, true);
            } else {
                applyTabStyle(textView, false);
            }
        }
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are left unstyled.
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView textView2 = (TextView) tab.getCustomView();
                DonateActivity.this.applyTabStyle(textView2, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView textView2 = (TextView) tab.getCustomView();
                DonateActivity.this.applyTabStyle(textView2, false);
            }
        });
    }

    /**
     * Selected tabs get 16sp bold text in the active color; all others get 14sp normal text in
     * gray.
     */
    public final void applyTabStyle(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            textView.setTextColor(ContextCompat.getColor(this.context, R.color.ic_color_active));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setTextColor(ContextCompat.getColor(this.context, R.color.colorMyGray));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public class DonateFragmentAdapter extends FragmentStateAdapter {
        public DonateFragmentAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 1 gives the user's donations; position 0 and any other position give the
            // ranking list.
            return position != 0 ? position != 1 ? new DonateBillFragment() : new MyDonateFragment() : new DonateBillFragment();
        }

        @Override
        public int getItemCount() {
            return DonateActivity.this.tabTitles.length;
        }
    }
}
