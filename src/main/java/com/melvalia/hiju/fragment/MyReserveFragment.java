/*
 * Lists one status of CouponSubscribeListBean entries, 20 per page, in a pull-to-refresh list fed
 * by MallPresenter.getReserveList. The status is the "type" argument. initView reads it, passes it
 * to the adapter and keeps it, and initData sends it as subscribeStatus. Refresh, load-more, the
 * adapter's empty-view button and the LoadDataView error view all call initData. initData builds
 * the request from pageNumber and type, and when the reply has rows it clears or appends to the
 * list the adapter shares. Tapping a row opens ReserveDetailActivity with that row's shop_id and
 * exchange_id.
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
import com.melvalia.hiju.IView.MyReserveListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.ReserveDetailActivity;
import com.melvalia.hiju.adapter.MyReserveAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.MyReserveListBean;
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
 * type is supplied through the constructor's arguments and is used as the subscription status
 * filter.
 */
@SuppressLint("ValidFragment")
public class MyReserveFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView rvReserve;

    private LoadDataView loadDataView;
    private MyReserveAdapter myReserveAdapter;
    /**
     * The 1-based page number. 1 makes a successful reply replace the rows instead of appending to
     * them.
     */
    private int pageNumber = 1;
    /**
     * This is 0 if the arguments lack the "type" key, because Bundle.getInt returns 0 for a
     * missing key.
     */
    private int type;

    private MallPresenter mallPresenter;

    /**
     * The adapter's backing list, changed in place. The item click indexes it by adapter position,
     * so it must stay the same instance.
     */
    private List<MyReserveListBean.CouponSubscribeListBean> reserveList;

    /**
     * type goes into the arguments Bundle rather than only a field, so it is still there when the
     * system re-creates the fragment.
     */
    public MyReserveFragment(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    /** The system re-creates the fragment with this one and the arguments above. */
    public MyReserveFragment() {
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() must be non-null here. The fragment has to be built through the int
        // constructor, or re-created with the Bundle that constructor stored.
        type = getArguments().getInt("type");
        mallPresenter = new MallPresenter();
        reserveList = new ArrayList<>();

        rvReserve.setLayoutManager(new LinearLayoutManager(getActivity()));
        myReserveAdapter = new MyReserveAdapter(reserveList, type);
        rvReserve.setAdapter(myReserveAdapter);

        // The view is inflated with no parent, so the root's XML layout params are not applied.
        // The adapter shows it while reserveList is empty, and its button reloads with the current
        // pageNumber.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
        Button btEmpty = emptyView.findViewById(R.id.data_error_button);
        btEmpty.setOnClickListener(view -> initData());
        myReserveAdapter.setEmptyView(emptyView);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before initData, which reads pageNumber when building the
                // request.
                pageNumber++;
                initData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                initData();
                // As in onLoadMore, finishRefresh runs straight after initData returns rather than
                // from a response callback.
                refreshLayout.finishRefresh();
            }
        });

        myReserveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position can index reserveList directly because the adapter displays that same
                // list.
                startActivity(new Intent(getActivity(), ReserveDetailActivity.class)
                        .putExtra("shop_id", reserveList.get(position).shop_id)
                        .putExtra("exchange_id", reserveList.get(position).exchange_id));
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        loadDataView.setErrorListner(view -> {
            initData();
        });
    }

    @Override
    protected void initData() {
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        // Unlike the request in ReserveManagerFragment, this one carries no userToken, and type is
        // sent under the key subscribeStatus.
        map.put("subscribeStatus", String.valueOf(type));
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        mallPresenter.getReserveList(map, new MyReserveListIView() {
            @Override
            public void getReserveListOnSuccess(MyReserveListBean myReserveListBean) {
                // Example: a refresh returns 8 rows, which replace the old rows. A load-more for
                // page 2 returning 20 brings the list to 28. A null or empty couponSubscribeList
                // falls through to the else branch.
                if (myReserveListBean.couponSubscribeList != null && myReserveListBean.couponSubscribeList.size() > 0) {
                    if (pageNumber == 1)
                        reserveList.clear();
                    reserveList.addAll(myReserveListBean.couponSubscribeList);
                    myReserveAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // An empty later page only raises a toast, and the rows already shown stay. An
                    // empty page 1 switches the status view to EMPTY.
                    if (pageNumber != 1) {
                        ToastUtils.showShort(getActivity(), "暂无更多");
                    } else {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                }
            }

            @Override
            public void getReserveListOnFailure(String msg) {
                // On a server failure the status view goes to FAILURE and the server's message is
                // shown. The rows already loaded are kept.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(getActivity(), msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                // On an invalid login the status view goes to FAILURE before the base class's
                // showLoginOther is called.
                showLoginOther();
            }
        });
    }
}
