/*
 * Shows the signed-in user's friends in a pull-to-refresh list, fetched 20 at a time through
 * UserPresenter.getUserFriends. Pulling down sets pageNumber to 1 and pulling up increments it,
 * and then both call initData. initData sends the request and, when the reply has rows, fills the
 * same list the adapter was built over; each outcome is also shown on the LoadDataView. Tapping a
 * row opens the user's detail screen, and the adapter's follow callback opens a chat. getLoadView
 * has to supply the LoadDataView before initData runs, because initData uses it on its first line.
 */
package com.melvalia.hiju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.UserFriendsIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.adapter.UserFriendsAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.UserFriendsBean;
import com.melvalia.hiju.im.activity.ChatActivity;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.Divider;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFriendFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private UserFriendsAdapter userFriendsAdapter;
    private UserPresenter userPresenter;
    private LoadDataView loadDataView;

    /**
     * The adapter's backing list. Rows are cleared and added in place, and both click listeners
     * index it with the adapter position, so it must never be swapped for a new list.
     */
    private List<UserFriendsBean.FriendsBean> friendsBeanList;

    /**
     * The 1-based page sent as "page". Page 1 replaces the shown rows; any later page is appended
     * to them.
     */
    private int pageNumber = 1;

    @Override
    protected int layoutId() {
        // The layout must contain the refreshLayout and recycler_view views bound above.
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userPresenter = new UserPresenter();
        friendsBeanList = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.addItemDecoration(Divider.builder().color(R.color.color_background).height(1).build());
        userFriendsAdapter = new UserFriendsAdapter(friendsBeanList);
        recycler_view.setAdapter(userFriendsAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                initData();
                // finishLoadMore runs as soon as initData returns, not from the response
                // callbacks, so the footer does not wait on the reply.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, and the success handler then clears the old rows
                // before it adds the new ones.
                pageNumber = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });

        userFriendsAdapter.setGetFollowStateListener(new UserFriendsAdapter.GetFollowStateListener() {
            @Override
            public void getFollowCallback(int position) {
                // If the row's userPid matches the signed-in user's pid, only a toast is shown.
                // Otherwise ChatActivity receives that pid as targetId and the row's userName as
                // conv_title.
                if (friendsBeanList.get(position).userPid.equals(HJApplication.getInstance().getUserPid())) {
                    ToastUtils.showShort(getActivity(), "不能和自己聊天");
                } else {
                    startActivity(new Intent(getActivity(), ChatActivity.class)
                            .putExtra("targetId", friendsBeanList.get(position).userPid)
                            .putExtra("conv_title", friendsBeanList.get(position).userName));
                }
            }
        });

        userFriendsAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(getActivity(), UserDetailActivity.class).putExtra("key_user_pid", friendsBeanList.get(position).userPid)));

    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.loadDataView = mLoadView;
        // Retrying from the error view reruns initData with the current pageNumber, so a failed
        // page 3 request retries page 3.
        loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void initData() {
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        userPresenter.getUserFriends(map, new UserFriendsIView() {
            @Override
            public void getUserFriendsOnSuccess(UserFriendsBean userFriendsBean) {
                // Example: page 1 returns 20 rows, so the list is cleared and then holds 20. A
                // load-more then requests page 2, and 15 rows make 35. A null or empty friendList
                // goes to the else branch.
                if (userFriendsBean.friendList != null && userFriendsBean.friendList.size() > 0) {
                    if (pageNumber == 1)
                        friendsBeanList.clear();
                    friendsBeanList.addAll(userFriendsBean.friendList);
                    userFriendsAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // An empty page 1 only shows the empty state. An empty later page only shows a
                    // toast, and rows already loaded stay in the list.
                    if (pageNumber != 1) {
                        ToastUtils.showShort(getActivity(), "暂无更多");
                    } else {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                }
            }

            @Override
            public void getUserFriendsOnFailure(String msg) {
                // The failure paths below leave rows already loaded in the list. Only the status
                // view changes, with a toast or the login handler.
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
                showLoginOther();
            }
        });
    }


}
