/*
 * Shows the signed-in user's contribution records in a paged list with pull-to-refresh and
 * load-more. onStart builds the adapter, wires both gestures and starts the first load. loadData
 * asks ContributionApi for the current page, and its callback hands the result to onDataLoaded on
 * the UI thread. onDataLoaded replaces or appends rows and advances the page. refreshOrLogin
 * resets paging and increments requestGeneration, so a page still in flight from before the reset
 * is discarded. Tapping either child view of a row opens that record's detail screen.
 */
package com.dalsabex.damonps2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.DonateDetailActivity;

import java.util.List;

import unnamed.AdapterHost;
import unnamed.ContributionApi;
import unnamed.DialogUtils;
import unnamed.DonateRecord;
import unnamed.DonateRecordAdapter;
import unnamed.PageState;
import unnamed.UiThreadUtil;
import unnamed.UserSession;

public class MyDonateFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String param1;
    public String param2;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public DonateRecordAdapter adapter;
    /**
     * Holds which page to request next: loadData reads it, onDataLoaded advances it after a
     * successful page, and refreshOrLogin resets it.
     */
    public PageState pageHelper = new PageState(20);
    // Bumped on every reload from page one; responses from an earlier load are ignored.
    private int requestGeneration;

    public MyDonateFragment() {
        // Required empty public constructor
    }

    /**
     * Lets the anonymous load-more listener reach loadData.
     */
    public static void triggerLoad(MyDonateFragment fragment) {
        fragment.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_my_donate, container, false);

        recyclerView = view.findViewById(R.id.subscribe_Record_rv);
        swipeRefresh = view.findViewById(R.id.swipeLayout);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter is rebuilt on every onStart, and onStart ends with refreshOrLogin, so
        // returning to the fragment reloads the list from page one.
        adapter = new DonateRecordAdapter(requireActivity());
        adapter.setAnimationEnable(true);

        adapter.setAnimationType(AdapterHost.AnimationType.AlphaIn);

        adapter.addChildClickViewIds(R.id.ddshare, R.id.ddlook);

        // Load-more stays off until onDataLoaded gets a code 200 response, so the footer cannot
        // request a second page before the first one arrives.
        adapter.getLoadMoreModule().setEnableLoadMore(false);

        adapter.setOnItemChildClick((adapter1, view1, position) -> {
            MyDonateFragment.this.onItemClick(adapter1, view1, position);
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));


        swipeRefresh.setColorSchemeResources(R.color.colorMyGreen, R.color.colorVip, R.color.bt_red);
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(() -> {
            MyDonateFragment.this.onRefresh();
        });

        initLoadMore();

        // SwipeRefreshLayout.setRefreshing(true) does not call the refresh listener, so the
        // spinner is shown by hand and the load is started directly.
        swipeRefresh.setRefreshing(true);
        refreshOrLogin();
    }

    private void initLoadMore() {

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MyDonateFragment.triggerLoad(MyDonateFragment.this);
            }
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);

        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);

    }

    public final void loadData() {
        // The check runs on the UI thread, where refreshOrLogin also increments the counter, so
        // the comparison and the increment never interleave.
        final int generation = this.requestGeneration;
        ContributionApi.getInstance()
                .loadMyContributions(this.pageHelper.getCurrentPage(),
                        this.pageHelper.pageSize,
                        (code, msg, data) -> {
                            UiThreadUtil.runOnUiThread(() -> {
                                if (generation == MyDonateFragment.this.requestGeneration) {
                                    MyDonateFragment.this.onDataLoaded(code, data);
                                }
                            });
                        });
    }

    /**
     * Passes a result straight to onDataLoaded without the generation check that loadData's
     * callback applies.
     */
    public final void onRequestResult(int code, String msg, List data) {
        UiThreadUtil.runOnUiThread(() -> {
            MyDonateFragment.this.onDataLoaded(code, data);
        });
    }

    public final void onDataLoaded(int code, List data) {
        swipeRefresh.setRefreshing(false);
        // Any code other than 200 ends load-more and leaves the rows already shown in place.
        if (code == 200) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            // The first page replaces the list, so a refresh does not duplicate rows that are
            // already shown.
            if (this.pageHelper.isFirstPage()) {
                adapter.setList(data);
            } else {
                adapter.addData(data);
            }

            // A short page means there is nothing more to load. For example, with a pageSize of
            // 20, a page of 7 rows calls loadMoreEnd, while a page of 20 keeps load-more armed.
            if (data.size() < this.pageHelper.pageSize) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }

            this.pageHelper.nextPage();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public final void onRefresh() {
        this.refreshOrLogin();
    }

    public final void refreshOrLogin() {

        // The page is reset and the generation incremented before any new request, so a response
        // to an older request cannot land on the fresh first page.
        this.pageHelper.resetPage();
        this.requestGeneration++;
        if (UserSession.isLoggedIn()) {
            loadData();//加载数据
        } else {
            // When the user is not logged in, no request is made: a login dialog appears, the
            // spinner stops and the list is unchanged.
            DialogUtils.create(getContext(), R.string.actionBar_Login).show();
            swipeRefresh.setRefreshing(false);
        }
    }

    public final void onItemClick(AdapterHost adapter, View view, int position) {
        DonateRecord record = (DonateRecord) adapter.getItem(position);
        // Both child views lead to the same detail screen. Any other view id returns without
        // acting.
        if (view.getId() != R.id.ddlook && view.getId() != R.id.ddshare) {
            return;
        }
        DonateDetailActivity.startDetail(requireActivity(), record);
    }
}
