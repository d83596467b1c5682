/*
 * Lists the users the signed-in user has blacklisted, page by page, with pull-to-refresh and
 * load-more. initData asks the user presenter for a page of twenty and merges the result into
 * blackBeanList, which the adapter shows. A tap on a row opens that user's detail screen. The
 * adapter's follow callback calls exitBlack, which sends a removal request for that row and, on
 * success, drops the row from the local list with no reload. pageNumber, the list and the load
 * view are shared by the refresh listener, initData and exitBlack.
 */
package com.melvalia.hiju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.UserBlackListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.adapter.UserBlackListAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.UserBlackListBean;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.Divider;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBlackListFragment extends BaseFragment {

    /**
     * Next page to request, starting at 1. Refresh sets it back to 1 and load-more raises it
     * before initData reads it.
     */
    private int pageNumber = 1;
    private LoadDataView loadDataView;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private UserPresenter userPresenter;
    /**
     * This is the adapter's own backing list. Clearing it, appending to it and removing from it
     * all change the rows on screen after notifyDataSetChanged.
     */
    private List<UserBlackListBean.BlackBean> blackBeanList;
    private UserBlackListAdapter blackListAdapter;
    private LSProgressDialog progressDialog;

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userPresenter = new UserPresenter();
        blackBeanList = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row is separated from the next by a one-pixel line in the background color.
        recycler_view.addItemDecoration(Divider.builder().color(R.color.color_background).height(1).build());
        blackListAdapter = new UserBlackListAdapter(blackBeanList);
        recycler_view.setAdapter(blackListAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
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
        // The adapter reports which row's button was pressed, and this listener turns that into an
        // unblock request for the row.
        blackListAdapter.setGetFollowStateListener(new UserBlackListAdapter.GetFollowStateListener() {
            @Override
            public void getFollowCallback(int position) {
                exitBlack(position);
            }
        });
        // The position indexes blackBeanList directly, since the adapter shows that same list, and
        // the row's userPid is passed on as the "key_user_pid" extra.
        blackListAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(getActivity(), UserDetailActivity.class).putExtra("key_user_pid", blackBeanList.get(position).userPid)));
    }

    //退出黑名单
    private void exitBlack(int position) {
        Map<String, String> map = new HashMap<>();
        // The bean is read once, at the time of the tap. The success callback removes that object,
        // not whatever sits at this position by then.
        UserBlackListBean.BlackBean blackBean = blackBeanList.get(position);
        map.put("toUserPid", blackBean.userPid);
        // The target user is always sent. The caller's pid and token are added only when someone
        // is logged in.
        if (HJApplication.getInstance().isLogin()) {
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("userToken", HJApplication.getInstance().getToken());
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Only the success callback changes the list. Every callback closes the progress dialog
        // when one is set, and shows the returned text as a toast.
        userPresenter.getBlackState(map, 2, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The success payload is shown as text through toString, which fails if the
                // payload is null.
                ToastUtils.showShort(getActivity(), object.toString());
                // The row is removed locally with no reload: the bean tapped, wherever the list
                // has moved it while the request ran.
                blackBeanList.remove(blackBean);
                blackListAdapter.notifyDataSetChanged();
            }

            @Override
            public void getDataOnFailure(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onNetworkFailure(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), message);
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // The retry on the error state reruns initData with the current pageNumber, so a failed
        // later page is requested again.
        loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void initData() {
        // The loading state is shown before every request, including load-more requests, and not
        // only before the first one.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        // Unlike exitBlack, this method sends userPid and token without checking whether anyone is
        // logged in.
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        userPresenter.getUserBlackList(map, new UserBlackListIView() {
            @Override
            public void getUserBlackListOnSuccess(UserBlackListBean userBlackListBean) {
                // A null or empty page 1 shows the empty state, a later one only a "no more"
                // toast. Loaded rows are kept.
                if (null != userBlackListBean.blackList && userBlackListBean.blackList.size() > 0) {
                    if (pageNumber == 1) {
                        blackBeanList.clear();
                    }
                    blackBeanList.addAll(userBlackListBean.blackList);
                    blackListAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // Here pageNumber is not stepped back. Example: if page 3 is empty, pageNumber
                    // stays 3, and the next load-more asks for page 4.
                    if (pageNumber != 1) {
                        ToastUtils.showShort(getActivity(), "暂无更多");
                    } else {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                }
            }

            @Override
            public void getUserBlackListOnFailure(String msg) {
                // Request and network failures show their status view and a toast, and leave the
                // list and pageNumber as they were.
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
                // An invalid login shows the failure state and then calls the base class's
                // showLoginOther, with no toast.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther();
            }
        });
    }
}
