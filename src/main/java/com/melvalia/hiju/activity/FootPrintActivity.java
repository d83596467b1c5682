/*
 * Shows the user's footprint entries as a paged list, 20 per request, with pull-to-refresh and
 * load-more. pageNumber tracks the last page asked for: refresh resets it to 1 and load-more
 * advances it. initData sends it with the user pid through UserPresenter.getFootPrintList, and the
 * callback fills footPrintBeanList and sets the LoadDataView status. The adapter is built on that
 * same list instance, so the list is changed in place and never reassigned. Tapping a row opens
 * FootPrintDetailActivity with the entry at that position.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.FootPrintListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.FootPrintAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.FootPrintBean;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootPrintActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView rvFootPrint;

    @BindView(R.id.toolBar)
    BKToolbar toolBar;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.layoutView)
    LinearLayout layoutView;

    private FootPrintAdapter footPrintAdapter;
    private UserPresenter userPresenter;
    /**
     * Shared with footPrintAdapter, so a clicked position indexes straight into it.
     */
    private List<FootPrintBean.CouponSubscribeListBean> footPrintBeanList;
    private LoadDataView loadDataView;
    /**
     * One-based; page 1 is the page that replaces the list.
     */
    private int pageNumber = 1;

    @Override
    protected int layoutId() {
        return R.layout.activity_foot_print_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        userPresenter = new UserPresenter();
        footPrintBeanList = new ArrayList<>();
        rvFootPrint.setLayoutManager(new LinearLayoutManager(this));
        footPrintAdapter = new FootPrintAdapter(footPrintBeanList);
        rvFootPrint.setAdapter(footPrintAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; if that page comes back empty, the callback steps
                // it back.
                pageNumber++;
                initData();
                // The footer is finished as soon as initData returns, since initData only starts
                // the request and does not wait for its answer.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next non-empty answer clear the list before adding to
                // it.
                pageNumber = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });
        footPrintAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(this, FootPrintDetailActivity.class).putExtra("bean", footPrintBeanList.get(position))));
    }

    @Override
    protected void initData() {
        // loadDataView is set only in getLoadView, so that must have run before the first call
        // here.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        // The page is copied so the callback knows which page it answers, even if a refresh or
        // load-more has changed pageNumber in the meantime. Example: pageNumber is 3 and page 3
        // comes back empty; pageNumber goes back to 2 only if it is still 3.
        int page = pageNumber;
        map.put("page", String.valueOf(page));
        map.put("pageSize", "20");
        userPresenter.getFootPrintList(map, new FootPrintListIView() {
            @Override
            public void getFootPrintListOnSuccess(FootPrintBean footPrintBean) {
                // The page requested decides: page 1 replaces the list and later pages append. An
                // empty or null page leaves the list untouched: page 1 shows EMPTY, a later page
                // only the "no more" toast, and the next load-more asks for that page again.
                if (footPrintBean.couponSubscribeList != null && footPrintBean.couponSubscribeList.size() > 0) {
                    if (page == 1) {
                        footPrintBeanList.clear();
                    }
                    footPrintBeanList.addAll(footPrintBean.couponSubscribeList);
                    footPrintAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    if (page != 1) {
                        ToastUtils.showShort(FootPrintActivity.this, "暂无更多");
                        if (pageNumber == page) pageNumber--;
                    } else {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }

                }
            }

            // Failures change only the status view and show a message; the list and pageNumber
            // stay as they are.
            @Override
            public void getFootPrintListOnFailure(String msg) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(FootPrintActivity.this, msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(FootPrintActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther("登录过期");
            }
        });
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // Supplies layoutView as the container for the load status view.
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {
        this.loadDataView = loadDataView;
        // Retry marks the view as a first load and requests the current pageNumber again.
        this.loadDataView.setErrorListner(view -> {
            this.loadDataView.setFirstLoad();
            initData();
        });
    }
}
