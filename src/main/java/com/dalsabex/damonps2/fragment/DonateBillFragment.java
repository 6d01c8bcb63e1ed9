/*
 * Shows a paged ranking of contributors. onViewCreated binds the three top slots, the user's row
 * and the list. onStart then builds a fresh adapter, resets paging and requests the first page.
 * loadDonateList asks ContributionApi for the current page, and the callback moves onto the UI
 * thread through onDonateResult before onDonateListLoaded runs. On the first page, the top three
 * entries fill the fixed slots, the user's own rank is looked up, and the rest go to the adapter.
 * Later pages are appended whole, and load-more requests the next page until a short, empty or
 * failed result ends it.
 */
package com.dalsabex.damonps2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalsabex.damonps2.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterHost;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ContributionApi;
import unnamed.PageState;
import unnamed.DonateRankItem;
import unnamed.ImageLoader;
import unnamed.SpacingItemDecoration;
import unnamed.UiThreadUtil;
import unnamed.UserSession;

public class DonateBillFragment extends Fragment {
    /**
     * Page size 20 is both sent with each request and compared with the result size to detect the
     * last page.
     */
    public PageState paging;
    public TextView tipView;
    public CircleImageView mineImg;
    public RelativeLayout mineLayout;
    public RecyclerView addonsList;
    public DonateAdapter adapter;
    public CircleImageView billOneImg;
    public TextView billOneName;
    public ImageView billOneCountry;
    public TextView billOneMoney;
    public CircleImageView billTwoImg;
    public TextView billTwoName;
    public ImageView billTwoCountry;
    public TextView billTwoMoney;
    public CircleImageView billThreeImg;
    public TextView billThreeName;
    public ImageView billThreeCountry;
    public TextView billThreeMoney;

    /**
     * Index 0, 1 and 2 are the first, second and third slots; they are filled in onViewCreated and
     * indexed by bindTopThree.
     */
    public CircleImageView[] imageViews;
    public TextView[] nameViews;
    public ImageView[] countryViews;
    public TextView[] moneyViews;

    public DonateBillFragment() {
        this.paging = new PageState(20);
    }

    public final void loadDonateList() {
        // Page number and size come from paging, which advances only after a successful non-empty
        // result, so a failed page is never skipped.
        ContributionApi.getInstance().loadContributorRank(this.paging.getCurrentPage(), this.paging.pageSize, (n, msg, topLove) -> {

            onDonateResult(n, msg, topLove);
        });
    }

    public final void configureLoader() {
        // Reaching the list end requests the next page; it is also allowed when the first page
        // does not fill the screen.
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(() -> reloadDonateList());
        this.adapter.getLoadMoreModule().setAutoLoadMore(true);
        this.adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    /**
     * 200 is success. Any other code, or an empty successful result, ends load-more, so no further
     * pages are requested.
     */
    public final void onDonateListLoaded(int n, List rankResult) {
        if (200 == n) {
            this.adapter.getLoadMoreModule().setEnableLoadMore(true);
            if (rankResult == null || rankResult.size() <= 0) {
                this.adapter.getLoadMoreModule().loadMoreEnd();
                return;
            }
            if (this.paging.isFirstPage()) {
                // The first three go to the fixed slots above the list.
                bindTopThree(rankResult);
                bindMine(rankResult);
                // Example: a first page of 20 puts entries 0 to 2 in the slots and entries 3 to
                // 19, 17 rows, in the list; with 2 entries the sublist is empty.
                this.adapter.addData(rankResult.subList(Math.min(3, rankResult.size()), rankResult.size()));
            } else {
                this.adapter.addData(rankResult);
            }
            // Example with page size 20: 12 entries ends load-more, while exactly 20 completes
            // this load and allows another request.
            if (rankResult.size() < this.paging.pageSize) {
                this.adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                this.adapter.getLoadMoreModule().loadMoreComplete();
            }
            this.paging.nextPage();
        } else {
            this.adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Slots beyond the result size have only their name and amount cleared; their image and flag
     * keep what they showed before.
     */
    public final void bindTopThree(List rankResult) {
        for (int k = 0; k < 3; k++) {
            if (k < rankResult.size()) {
                DonateRankItem item = (DonateRankItem) rankResult.get(k);
                ImageLoader.loadImageWithPlaceholder(getContext(), item.iconUrl, R.drawable.damonps2_user, this.imageViews[k]);
                this.nameViews[k].setText(item.name);
                this.countryViews[k].setImageResource(AppUtils2.getRegionFlagRes(item.country));
                this.moneyViews[k].setText(item.amount + " " + item.currency);
            } else {
                this.nameViews[k].setText("");
                this.moneyViews[k].setText("");
            }
        }
    }

    /**
     * The signed-in user's own place, or "not on the list" when the first page does not hold it.
     */
    public final void bindMine(List rankResult) {
        ImageLoader.loadImageWithPlaceholder(getContext(), UserSession.getIconUrl(), R.drawable.damonps2_user, this.mineImg);
        String tip = getString(R.string.not_on_the_list);
        for (Object o : rankResult) {
            DonateRankItem item = (DonateRankItem) o;
            // Only first-page entries are checked, so a user ranked on a later page still gets the
            // "not on the list" tip.
            if (item.userId == UserSession.getId()) {
                tip = getString(R.string.donate_ranking) + " " + item.rank;
                break;
            }
        }
        this.tipView.setText(tip);
    }

    public final void reloadDonateList() {
        this.loadDonateList();
    }

    public final void onDonateResult(final int n, final String s, final List list) {
        // The API may call back on another thread, so view work is posted to the UI thread.
        UiThreadUtil.runOnUiThread(() -> {
            // An answer that comes after the fragment left its screen shows nothing.
            if (isAdded()) {
                onDonateListLoaded(n, list);
            }
        });
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_donate_bill, viewGroup, false);
    }

    public void onStart() {
        super.onStart();
        // Each start creates an empty adapter and resets paging, so returning to the screen
        // reloads from the first page.
        this.adapter = new DonateAdapter(new ArrayList());
        this.addonsList.setHasFixedSize(true);
        this.addonsList.setNestedScrollingEnabled(true);
        this.addonsList.setLayoutManager(new LinearLayoutManager(this.requireActivity()));
        // Items are separated by 1dp, converted to pixels for this device; a restart keeps the one
        // decoration already added.
        if (this.addonsList.getItemDecorationCount() == 0) {
            this.addonsList.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(getContext(), 1.0f)));
        }
        this.addonsList.setAdapter(this.adapter);
        // The load-more listener is attached to this new adapter before the first request goes
        // out.
        this.configureLoader();
        this.paging.resetPage();
        this.loadDonateList();
    }

    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // onViewCreated runs before onStart, so addonsList and the slot arrays exist when onStart
        // uses them.
        this.addonsList = (RecyclerView) view.findViewById(R.id.addons_rv);
        this.billOneImg = (CircleImageView) view.findViewById(R.id.billoneimg);
        this.billOneName = (TextView) view.findViewById(R.id.billnameone);
        this.billOneCountry = (ImageView) view.findViewById(R.id.billcountryoneimg);
        this.billOneMoney = (TextView) view.findViewById(R.id.billmoneyone);
        this.billTwoImg = (CircleImageView) view.findViewById(R.id.billtwoimg);
        this.billTwoName = (TextView) view.findViewById(R.id.billnametwo);
        this.billTwoCountry = (ImageView) view.findViewById(R.id.billcountrytwoimg);
        this.billTwoMoney = (TextView) view.findViewById(R.id.billmoneytwo);
        this.billThreeImg = (CircleImageView) view.findViewById(R.id.billthreeimg);
        this.billThreeName = (TextView) view.findViewById(R.id.billnamethree);
        this.billThreeCountry = (ImageView) view.findViewById(R.id.billcountrythreeimg);
        this.billThreeMoney = (TextView) view.findViewById(R.id.billmoneythree);
        this.tipView = (TextView) view.findViewById(R.id.donate_show_tip);
        this.mineImg = (CircleImageView) view.findViewById(R.id.donate_mine_img);
        this.mineLayout = (RelativeLayout) view.findViewById(R.id.donate_mine_layout);
        this.imageViews = new CircleImageView[]{this.billOneImg, this.billTwoImg, this.billThreeImg};
        this.nameViews = new TextView[]{this.billOneName, this.billTwoName, this.billThreeName};
        this.countryViews = new ImageView[]{this.billOneCountry, this.billTwoCountry, this.billThreeCountry};
        this.moneyViews = new TextView[]{this.billOneMoney, this.billTwoMoney, this.billThreeMoney};
        // All three slots start with the device region's flag; each ranked slot shows its
        // contributor's own.
        final int regionFlagRes = AppUtils2.getRegionFlagRes(AppUtils2.getRegionCode(this.getContext()));

        ImageView[] views = this.countryViews;
        for (final ImageView imageView : views) {
            imageView.setImageResource(regionFlagRes);
        }
    }

    /**
     * Rows use layout_donatebill_item; load-more behaviour comes from LoadMoreModule.
     */
    public class DonateAdapter extends AdapterHost implements LoadMoreModule {
        public DonateAdapter(List data) {
            super(R.layout.layout_donatebill_item, data);
        }

        @Override
        public void convert(BaseViewHolder holder, Object item) {
            this.bindItem(holder, (DonateRankItem) item);
        }

        /**
         * Fills a list row with rank, avatar (placeholder while loading or on failure), name,
         * country flag, and amount followed by currency, such as "amount currency".
         */
        public void bindItem(BaseViewHolder holder, DonateRankItem entry) {
            holder.setText(R.id.donatebill_rank, String.valueOf(entry.rank));
            ImageLoader.loadImageWithPlaceholder(getContext(), entry.iconUrl, R.drawable.damonps2_user, (ImageView) holder.getView(R.id.donatebill_img));
            holder.setText(R.id.donatebill_name, entry.name);
            holder.setImageResource(R.id.donatebill_country, AppUtils2.getRegionFlagRes(entry.country));
            holder.setText(R.id.donatebill_money, entry.amount + " " + entry.currency);
        }
    }
}
