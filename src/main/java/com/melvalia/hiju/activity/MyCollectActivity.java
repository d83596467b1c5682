/*
 * Shows the user's collected shops as a paged list in a RecyclerView inside a SmartRefreshLayout.
 * pageNumber is shared by pull-to-refresh, which resets it to 1, load-more, which increments it,
 * and initData, which requests that page at 20 items and replaces or appends to collectList. The
 * adapter holds that same list, so notifyDataSetChanged shows each change, and a tap opens
 * ShopDetailsActivity for the tapped shop. The LoadDataView wrapping refreshLayout comes through
 * getLoadView, and initData needs it to be set first.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.CollectShopListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.CollectAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.CollectShopBean;
import com.melvalia.hiju.presenter.MallPresenter;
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

public class MyCollectActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter receives this instance, so it must be changed in place, never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<CollectShopBean.CollectListBean> collectList;
    private CollectAdapter collectAdapter;
    private LoadDataView loadDataView;
    private MallPresenter mallPresenter;
    /**
     * 1-based page to request; load-more steps it up, refresh resets it, and an empty later page
     * steps it back.
     */
    private int pageNumber = 1;

    @Override
    protected int layoutId() {
        return R.layout.actitivty_my_collect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener((view) -> finish());
        mallPresenter = new MallPresenter();
        collectList = new ArrayList<>();

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        collectAdapter = new CollectAdapter(collectList);
        recycler_view.setAdapter(collectAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before loading; finishLoadMore is called at once,
                // without waiting for the response.
                pageNumber++;
                initData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });
        collectAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes collectList directly, which is valid because the adapter shows this
            // same list.
            startActivity(new Intent(MyCollectActivity.this, ShopDetailsActivity.class).putExtra("shop_id", collectList.get(position).shopPid));
        });
    }

    @Override
    protected void initData() {
        // START status is set on every load, including load-more and retries.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        // The page is captured so the callback judges the reply against the page it asked for,
        // even if pageNumber changes before the reply arrives.
        int page = pageNumber;
        map.put("page", String.valueOf(page));
        // Every request asks for 20 items per page.
        map.put("pageSize", "20");

        mallPresenter.getShopCollectList(map, new CollectShopListIView() {
            @Override
            public void getCollectListOnSuccess(CollectShopBean collectShopBean) {
                // A null or empty page leaves collectList unchanged; only page 1 then shows EMPTY,
                // so earlier items stay listed after an empty later page, which the next load-more
                // asks for again.
                if (collectShopBean.collectList != null && collectShopBean.collectList.size() > 0) {
                    // Only the requested page 1 replaces the list. Later pages are appended after
                    // the items already loaded.
                    if (page == 1) {
                        collectList.clear();
                    }
                    collectList.addAll(collectShopBean.collectList);
                    collectAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else if (page == 1) {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                } else if (pageNumber == page) {
                    pageNumber--;
                }
            }

            @Override
            public void getCollectListOnFailure(String msg) {
                ToastUtils.showShort(MyCollectActivity.this, msg);
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(MyCollectActivity.this, message);
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }

            @Override
            public void onLoginInvalid(String failure) {
                // An invalid login calls showLoginOther and sets the same NOTNETWORK status as a
                // network failure.
                showLoginOther();
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
        });

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return refreshLayout;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        // The error listener reruns initData with the current pageNumber, so a retry fetches the
        // page that failed.
        this.loadDataView = loadView;
        loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released when the screen is destroyed.
        mallPresenter.destroy();
    }
}
