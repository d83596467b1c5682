/*
 * Lists reservation messages in pages of 20 from HomePresenter.getSystemMsg. Pull-to-refresh
 * reloads page 1 and load-more asks for the next page. Results collect in messageListBeans, the
 * same list the adapter was built with, so they appear once notifyDataSetChanged runs. The
 * LoadDataView received in getLoadView shows empty, failure, no-network and success states, and
 * its retry calls initData. Because initData uses that view, getLoadView must run before initData.
 */
package com.melvalia.hiju.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.SysMsgIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.MsgReserveAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.SystemMsgBean;
import com.melvalia.hiju.presenter.HomePresenter;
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

public class MsgReserveFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private HomePresenter homePresenter;
    /**
     * A 1-based page index: load-more raises it, refresh sets it back to 1, and an empty later
     * page steps it back.
     */
    private int pageNumber = 1;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<SystemMsgBean.SubscribueMessageListBean> messageListBeans;
    private MsgReserveAdapter msgReserveAdapter;
    /**
     * Set in getLoadView and used by every branch of initData.
     */
    private LoadDataView loadDataView;

    @Override
    protected int layoutId() {
        return R.layout.fragment_msg_system;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        homePresenter = new HomePresenter();
        messageListBeans = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        msgReserveAdapter = new MsgReserveAdapter(messageListBeans);
        recycler_view.setAdapter(msgReserveAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // From page 2, load-more asks for page 3; if that page comes back empty,
                // pageNumber returns to 2 so the next load-more asks for page 3 again.
                pageNumber++;
                initData();
                // The load-more indicator is closed as soon as initData returns, not when the
                // response arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        // When logged out, no request is sent and the empty view shows "请先登录".
        if (!HJApplication.getInstance().isLogin()) {
            loadDataView.changeStatusView(ViewStatus.EMPTY);
            loadDataView.getLoadingEmptyTv().setText("请先登录");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("messageType", "2"); // 预约消息
            map.put("page", String.valueOf(pageNumber));
            map.put("pageSize", "20");
            homePresenter.getSystemMsg(map, new SysMsgIView() {
                @Override
                public void getSysMsgOnSuccess(SystemMsgBean systemMsgBean) {
                    if (systemMsgBean.subscribueMessageList != null && systemMsgBean.subscribueMessageList.size() > 0) {
                        // Page 1 clears the list so a refresh replaces it, while later pages
                        // append: after pages of 20 and 7 items the list holds 27.
                        if (pageNumber == 1)
                            messageListBeans.clear();
                        messageListBeans.addAll(systemMsgBean.subscribueMessageList);
                        msgReserveAdapter.notifyDataSetChanged();
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    }else {
                        // An empty later page shows "暂无更多" and is asked again next time; an
                        // empty first page switches to the empty view.
                        if (pageNumber != 1){
                            pageNumber--;
                            ToastUtils.showShort(getActivity(),"暂无更多");
                        } else {
                            loadDataView.changeStatusView(ViewStatus.EMPTY);
                        }
                    }
                }

                @Override
                public void getSysMsgOnFailure(String message) {
                    // A server-side failure switches to the failure view and toasts the message;
                    // pageNumber is left as it was.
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
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                    showLoginOther();
                }
            });
        }
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // A retry from the load view reloads whatever page pageNumber currently holds.
        loadDataView.setErrorListner(v -> initData());
    }
}
