/*
 * Shows a paged list of the signed-in user's system messages, with pull-to-refresh and load-more.
 * Both gestures set pageNumber and call initData, which asks the presenter for that page of twenty
 * messages. The callback merges the page into messageListBeans, the list the adapter was built on,
 * and sets the LoadDataView status. When no user is logged in, no request is made and the empty
 * state asks the user to log in. getLoadView must hand over the load view before initData runs,
 * because every path through initData uses it.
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
import com.melvalia.hiju.adapter.MsgSystemAdapter;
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

public class MsgSystemFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private MsgSystemAdapter msgSystemAdapter;
    /**
     * The adapter holds this same list object, which is only cleared and appended to and never
     * replaced, so notifyDataSetChanged is enough to show changes.
     */
    private List<SystemMsgBean.SystemMessageListBean> messageListBeans;
    private HomePresenter homePresenter;
    /**
     * Page to request next, starting at 1. Refresh resets it and load-more raises it before the
     * request. Example: a fresh list followed by two load-mores asks for page 3.
     */
    private int pageNumber = 1;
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
        msgSystemAdapter = new MsgSystemAdapter(messageListBeans);
        recycler_view.setAdapter(msgSystemAdapter);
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

    }

    @Override
    protected void initData() {
        // Without a login no request is sent. The load view switches to its empty state, and its
        // text is replaced with a prompt to log in.
        if (!HJApplication.getInstance().isLogin()) {
            loadDataView.changeStatusView(ViewStatus.EMPTY);
            loadDataView.getLoadingEmptyTv().setText("请先登录");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userPid", HJApplication.getInstance().getUserPid());
            // The message type and the page size of 20 are fixed here; only the page number
            // changes between calls.
            map.put("messageType", "1");
            map.put("page", String.valueOf(pageNumber));
            map.put("pageSize", "20");
            homePresenter.getSystemMsg(map, new SysMsgIView() {
                @Override
                public void getSysMsgOnSuccess(SystemMsgBean systemMsgBean) {
                    // A null or empty page 1 shows the empty state, a later one only a "no more"
                    // toast and is asked again next time. Rows already loaded stay in the list.
                    if (null != systemMsgBean.systemMessageList && systemMsgBean.systemMessageList.size() > 0) {
                        if (pageNumber == 1) {
                            messageListBeans.clear();
                        }
                        messageListBeans.addAll(systemMsgBean.systemMessageList);
                        msgSystemAdapter.notifyDataSetChanged();
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    } else {
                        if (pageNumber != 1) {
                            // Stepping back means the next load-more asks for this same page
                            // again. Example: page 3 comes back empty, pageNumber returns to 2,
                            // and the next load-more asks for page 3 once more.
                            pageNumber--;
                            ToastUtils.showShort(getActivity(), "暂无更多");
                        } else {
                            loadDataView.changeStatusView(ViewStatus.EMPTY);
                        }
                    }
                }

                // Failure callbacks change only the status view and show a toast. pageNumber keeps
                // its value, so a retry through the error listener asks for the same page again.
                @Override
                public void getSysMsgOnFailure(String message) {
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
                    // An invalid login shows the failure state and then hands off to the base
                    // class's showLoginOther, with no toast.
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                    showLoginOther();
                }
            });
        }
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // The retry on the load view's error state reruns initData with the current pageNumber.
        loadDataView.setErrorListner((view) -> initData());
    }
}
