/*
 * Shows one status group of the user's coupons as a paged list, with pull-to-refresh and
 * load-more. The constructor stores the coupon type in the arguments, and initView reads it back
 * to set up the adapter. initData then sends the type as couponStatus, together with the page
 * number and a page size of twenty. Each successful page is merged into couponList, the list the
 * adapter shows. Two paths retry a failed or empty load: the load view's error listener and a
 * button on the adapter's empty view. Both call initData with the current pageNumber.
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
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.ShopCouponIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.CouponDetailActivity;
import com.melvalia.hiju.adapter.MyCouponAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.ShopCouponBean;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * couponType 优惠券状态，作为 couponStatus 请求参数；为 1 时可进入优惠券详情
 */

@SuppressLint("ValidFragment")
public class MyCouponFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MyCouponAdapter couponAdapter;
    /**
     * This is the adapter's backing list. It is only cleared and appended to, so
     * notifyDataSetChanged is enough to show the changes.
     */
    private List<ShopCouponBean.CouponListBean> couponList;
    private MallPresenter mallPresenter;
    /**
     * Next page to request, starting at 1. Refresh resets it and load-more raises it before
     * initData reads it.
     */
    private int pageNumber = 1;
    private int type;
    private LoadDataView loadDataView;
    @BindView(R.id.recycler_view)
    RecyclerView rvCoupon;

    public MyCouponFragment() {
    }

    /**
     * type stays fixed for the life of this instance. It is sent as couponStatus on every request
     * and is also given to the adapter. It is kept in the arguments, so a re-created fragment has
     * it too.
     */
    public MyCouponFragment(int couponType) {
        this.type = couponType;
        Bundle bundle = new Bundle();
        bundle.putInt("couponType", couponType);
        setArguments(bundle);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The field is overwritten from the arguments, so the adapter, the click handler and the
        // requests all use the value stored in the bundle.
        type = getArguments().getInt("couponType");
        mallPresenter = new MallPresenter();
        couponList = new ArrayList<>();
        rvCoupon.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also gets the type, so the rows can vary by coupon status.
        couponAdapter = new MyCouponAdapter(couponList, type);
        rvCoupon.setAdapter(couponAdapter);
        // The adapter shows this view while its list is empty. Its button reloads through
        // initData, which gives a second retry path next to the load view's error listener.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
        Button btEmpty = emptyView.findViewById(R.id.data_error_button);
        btEmpty.setOnClickListener((view) -> initData());
        couponAdapter.setEmptyView(emptyView);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before initData runs, because initData reads pageNumber when
                // it builds the request.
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
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows of any other type ignore taps. For type 1, the coupon and exchange ids come
                // from the tapped row, and is_my_coupon is always true.
                if (type == 1) {
                    startActivity(new Intent(getActivity(), CouponDetailActivity.class)
                            .putExtra("coupon_id", couponList.get(position).coupon_id)
                            .putExtra("is_my_coupon", true)
                            .putExtra("exchange_id", couponList.get(position).exchange_id));
                }
            }
        });
    }


    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        loadDataView.setErrorListner((view) -> initData());
    }

    @Override
    protected void initData() {
        // The loading state is shown before every request, including load-more.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        // The type is sent as text, for example type 2 becomes couponStatus "2".
        map.put("couponStatus", String.valueOf(type));
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        mallPresenter.getShopCouponList(map, true, new ShopCouponIView() {
            @Override
            public void getCouponListOnSuccess(ShopCouponBean couponBean) {
                // A null or empty page 1 shows the empty state, a later one only a "no more"
                // toast. Loaded coupons are kept.
                if (null != couponBean.couponList && couponBean.couponList.size() > 0) {
                    if (pageNumber == 1) {
                        couponList.clear();
                    }
                    couponList.addAll(couponBean.couponList);
                    couponAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // pageNumber is not stepped back. If page 3 is empty, the next load-more asks
                    // for page 4.
                    if (pageNumber != 1) {
                        ToastUtils.showShort(getActivity(), "暂无更多");
                    } else {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                }
            }

            @Override
            public void getCouponListOnFailure(String message) {
                // Request and network failures show their status view and a toast, and leave
                // couponList and pageNumber as they were.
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
                // An invalid login shows the failure state and then calls the base class's
                // showLoginOther, with no toast.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther();
            }
        });
    }
}
