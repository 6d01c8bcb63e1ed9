package com.dalsabex.damonps2.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.fragment.ExplainBiosFragment;
import com.dalsabex.damonps2.fragment.ExplainGameCategoryFragment;
import com.dalsabex.damonps2.fragment.ExplainProblemFragment;
import com.dalsabex.damonps2.fragment.ExplainWelcomeFragment;
import com.dalsabex.damonps2.login.BaseActivity;

/**
 * The guide, opened from the about screen: welcome, game categories, BIOS and common problems, one
 * page each, swiped or advanced with the welcome page's "next" button.
 */
public class ExplainActivity extends BaseActivity {
    public ViewPager2 viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is a plain vertical LinearLayout; the pager fills it.
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_explain, null);
        viewPager = new ViewPager2(this);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        viewPager.setAdapter(new ExplainPageAdapter(this));
    }

    /**
     * Moves to the following page; on the last page it stays where it is.
     */
    public void goToNextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public static class ExplainPageAdapter extends FragmentStateAdapter {
        public ExplainPageAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new ExplainWelcomeFragment();
                case 1:
                    return new ExplainGameCategoryFragment();
                case 2:
                    return new ExplainBiosFragment();
                default:
                    return new ExplainProblemFragment();
            }
        }

        @Override
        public int getItemCount() {
            return 4;
        }
    }
}
