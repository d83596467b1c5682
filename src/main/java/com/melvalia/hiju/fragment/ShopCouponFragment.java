/*
 * Lists one shop's coupons 20 at a time and opens a coupon's detail screen on tap. initData
 * requests the page held in pageNumber from MallPresenter.getShopCouponList; page 1 replaces the
 * list and later pages append to it. Pull-to-refresh is off. Each load-more raises pageNumber and
 * requests the next page, while the error action and the empty view's button resend the current
 * page.
 */
package com.melvalia.hiju.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.hiju.IView.ShopCouponIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.CouponDetailActivity;
import com.melvalia.hiju.adapter.ShopCouponAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.ShopCouponBean;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ShopCouponFragment extends BaseFragment {

    @BindView(R.id.rvCoupon)
    RecyclerView rvCoupon;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private MallPresenter mallPresenter;
    private LoadDataView loadDataView;
    private List<ShopCouponBean.CouponListBean> couponList;
    private ShopCouponAdapter couponAdapter;
    private String shopPid = "";
    /**
     * One-based page index sent as "page"; load-more is the only code that changes it.
     */
    private int pageNumber = 1;

    public static ShopCouponFragment newInstance(String shopId) {
        ShopCouponFragment fragment = new ShopCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_shop_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Expects arguments, which newInstance sets.
        shopPid = getArguments().getString("shopId");
        mallPresenter = new MallPresenter();
        couponList = new ArrayList<>();
        rvCoupon.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponAdapter = new ShopCouponAdapter(couponList);
        rvCoupon.setAdapter(couponAdapter);
        // Set as the coupon adapter's empty view; its button calls initData, which requests
        // whatever page pageNumber holds at that moment.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
        Button btEmpty = emptyView.findViewById(R.id.data_error_button);
        btEmpty.setOnClickListener(view -> {
            initData();
        });
        couponAdapter.setEmptyView(emptyView);
        // Only load-more is enabled, and nothing in this class sets pageNumber back to 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment comes before the request, so the first load-more sends page=2 with
                // pageSize=20, and its rows append after the first 20.
                pageNumber++;
                initData();
                // Runs right after initData returns, without waiting for the coupon reply.
                refreshLayout.finishLoadMore();
            }
        });
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // couponList is the adapter's own list, so the position picks the tapped coupon;
                // its couponPid is passed as "coupon_id".
                startActivity(new Intent(getActivity(), CouponDetailActivity.class)
                        .putExtra("coupon_id",couponList.get(position).couponPid));
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // Resends the same page, because pageNumber is not changed here.
        loadDataView.setErrorListner(view -> {
            initData();
        });
    }

    @Override
    protected void initData() {
        // Shows START on every request, load-more pages included.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("shopPid", shopPid);
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        mallPresenter.getShopCouponList(map, false, new ShopCouponIView() {
            @Override
            public void getCouponListOnSuccess(ShopCouponBean couponBean) {
                if (couponBean.couponList != null && couponBean.couponList.size() > 0) {
                    // Page 1 replaces the rows in place so the adapter keeps its list; later pages
                    // add to it, so 20 rows from page 1 plus 20 from page 2 give 40.
                    if (pageNumber == 1) {
                        couponList.clear();
                    }
                    couponList.addAll(couponBean.couponList);
                    couponAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // Only an empty page 1 switches to EMPTY; an empty later page keeps the rows
                    // shown and says there are no more.
                    if (pageNumber == 1) {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    } else {
                        ToastUtils.showShort(getActivity(), "暂无更多");
                    }
                }
            }

            @Override
            public void getCouponListOnFailure(String message) {
                // pageNumber stays at the page that failed; a retry resends that page, and a
                // load-more moves past it.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }
}
