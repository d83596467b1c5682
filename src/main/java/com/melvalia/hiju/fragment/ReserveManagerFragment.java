/*
 * Lists subscription records of one management type, 20 per page, using
 * MallPresenter.getReserveManList. The "type" argument is stored in the fragment's Bundle and read
 * in initView. From there it reaches the adapter and, as "type", every request. Pull-down sets
 * pageNumber to 1 and pull-up increments it. Those two, the adapter's empty-view button and the
 * LoadDataView error view all call initData. A reply with rows clears or extends the list the
 * adapter was built over, and tapping a row opens ReserveManagerDetailActivity for that row's
 * shop_id and exchange_id.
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
import com.melvalia.hiju.IView.ReserveManListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.ReserveManagerDetailActivity;
import com.melvalia.hiju.adapter.ReserveManagerAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.ReserveManageListBean;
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
 * Lists subscriptions of one management type in pages of 20. type is supplied through the
 * constructor's arguments.
 */
@SuppressLint("ValidFragment")
public class ReserveManagerFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView rvReserve;

    private LoadDataView loadDataView;
    private ReserveManagerAdapter reserveManagerAdapter;
    /**
     * The 1-based page number. Page 1 replaces the list on success, and any higher page is
     * appended.
     */
    private int pageNumber = 1;
    /**
     * This is 0 when the arguments hold no "type" key, which is Bundle.getInt's default.
     */
    private int type;

    private MallPresenter mallPresenter;

    /**
     * The adapter's backing list, mutated in place. The row click looks items up in it by adapter
     * position, so it must not be reassigned.
     */
    private List<ReserveManageListBean.SubscribeListBean> reserveList;

    /**
     * Storing type in the arguments Bundle keeps it available after the system re-creates the
     * fragment through the no-argument constructor.
     */
    public ReserveManagerFragment(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    /** The system re-creates the fragment with this one and the arguments above. */
    public ReserveManagerFragment() {
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() must not be null here. That holds when the fragment came from the int
        // constructor or from re-creation with its saved arguments.
        type = getArguments().getInt("type");
        mallPresenter = new MallPresenter();
        reserveList = new ArrayList<>();

        rvReserve.setLayoutManager(new LinearLayoutManager(getActivity()));
        reserveManagerAdapter = new ReserveManagerAdapter(reserveList, type);
        rvReserve.setAdapter(reserveManagerAdapter);

        // Inflated without a parent view, so the root's XML layout params are dropped. The adapter
        // shows it whenever reserveList is empty, and its button calls initData for the current
        // page.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
        Button btEmpty = emptyView.findViewById(R.id.data_error_button);
        btEmpty.setOnClickListener(view -> initData());
        reserveManagerAdapter.setEmptyView(emptyView);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before initData, which reads pageNumber when building the
                // request map.
                pageNumber++;
                initData();
                // finishLoadMore is called as soon as initData returns, not from a response
                // callback.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler clear the old rows before it adds the
                // fresh ones.
                pageNumber = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });

        reserveManagerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexing reserveList by position works because the adapter renders that same
                // list.
                startActivity(new Intent(getActivity(), ReserveManagerDetailActivity.class)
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
        // START is set before each request, including load-more, so the status view changes on
        // every page fetch.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        // Unlike MyReserveFragment, this request sends userToken, and type goes under the key
        // "type".
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        mallPresenter.getReserveManList(map, new ReserveManListIView() {
            @Override
            public void getReserveManListOnSuccess(ReserveManageListBean reserveManageListBean) {
                // Example: page 1 returns 20 rows, which replace the list. Page 2 returns 5,
                // leaving 25. Page 3 then returns none, so only the no-more toast appears and
                // pageNumber stays at 3. A null subscribeList is treated like an empty one.
                if (reserveManageListBean.subscribeList != null && reserveManageListBean.subscribeList.size() > 0) {
                    if (pageNumber == 1)
                        reserveList.clear();
                    reserveList.addAll(reserveManageListBean.subscribeList);
                    reserveManagerAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // On a later page an empty reply leaves the shown rows as they are. On page 1
                    // it switches the status view to EMPTY.
                    if (pageNumber != 1) {
                        ToastUtils.showShort(getActivity(), "暂无更多");
                    } else {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                }
            }

            @Override
            public void getReserveManListOnFailure(String msg) {
                // Server failures keep the rows already loaded. They set FAILURE and show the
                // message returned with the failure.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(getActivity(), msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                // A network failure sets NOTNETWORK instead of FAILURE, so the status view can
                // tell the two apart.
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {
                // An invalid login sets FAILURE and then hands over to the base class's
                // showLoginOther.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther();
            }
        });
    }
}
