/*
 * Lists the users that a given user follows, page by page, and lets a row be unfollowed after a
 * confirmation dialog. initView reads the user id from the arguments and wires refresh (back to
 * page 1) and load-more (next page) to initData, the adapter's follow callback to setFollowStatus,
 * and row taps to UserDetailActivity. initData sends the user id, the current token, page and
 * pageSize through UserPresenter; its callback clears the list on page 1, appends otherwise, and
 * sets the LoadDataView status, and an invalid login also calls showLoginOther. setFollowStatus
 * acts only for follow states 1 and 2, and getLoadView must run before initData.
 */
package com.melvalia.hiju.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.UserFollowIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.adapter.UserFollowAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.UserFollowBean;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.LogUtils;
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

import org.simple.eventbus.EventBus;

/**
 * Des : 用户关注
 */
@SuppressLint("ValidFragment")
public class UserFollowFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private UserPresenter userPresenter;
    /**
     * homePresenter and progressDialog are created on the first follow action by a logged-in user
     * and are reused later.
     */
    private HomePresenter homePresenter;
    private UserFollowAdapter userFollowAdapter;
    private List<UserFollowBean.FollowBean> userFollowList;
    private LoadDataView loadDataView;
    private int pageNumber = 1;
    private String userId = "";
    private LSProgressDialog progressDialog;

    /**
     * The user id goes into the arguments, so a fragment that the system re-creates keeps it.
     */
    public UserFollowFragment(String userId) {
        Bundle arguments = new Bundle();
        arguments.putString("userId", userId);
        setArguments(arguments);
    }

    /** The system re-creates the fragment with this one and the arguments above. */
    public UserFollowFragment() {
    }

    @Override
    protected int layoutId() {
        // This shares the fans fragment's layout; both bind the same recycler_view and
        // refreshLayout ids.
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A fragment made with the empty constructor and no restored arguments gets null from
        // getArguments() here.
        userId = getArguments().getString("userId");
        userPresenter = new UserPresenter();
        userFollowList = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.addItemDecoration(Divider.builder().
                color(R.color.color_background).height(1).build());
        userFollowAdapter = new UserFollowAdapter(userFollowList);
        recycler_view.setAdapter(userFollowAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the call so initData requests the next page; after an
                // empty later page it stays raised.
                pageNumber++;
                initData();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh resets to page 1, which makes the success handler clear the old rows.
                pageNumber = 1;
                initData();
                refreshlayout.finishRefresh();
            }
        });
        userFollowAdapter.setGetFollowStateListener(new UserFollowAdapter.GetFollowStateListener() {
            @Override
            public void getFollowCallback(int position) {
                setFollowStatus(position);
            }
        });
        userFollowAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes userFollowList, and the followed user's userPid is sent as
            // key_user_pid.
            startActivity(new Intent(getActivity(), UserDetailActivity.class)
                    .putExtra("key_user_pid", userFollowList.get(position).userPid));
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // Retry from the error view requests the current pageNumber again, not page 1.
        loadDataView.setErrorListner(v -> initData());
    }

    @Override
    protected void initData() {
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", userId);
        // Unlike the fans list, this request also sends the current user's token, read at request
        // time.
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        userPresenter.getUserFollow(map, new UserFollowIView() {
            @Override
            public void getUserFollowOnSuccess(UserFollowBean userFollowBean) {
                // A null or empty list means no data: page 1 then shows the empty status, and
                // later pages only show a toast.
                if (userFollowBean.followList != null && userFollowBean.followList.size() > 0) {
                    // Page 1 replaces the rows and later pages append: 20 on page 1 plus 8 on page
                    // 2 gives 28 rows.
                    if (pageNumber == 1) {
                        userFollowList.clear();
                    }
                    userFollowList.addAll(userFollowBean.followList);
                    userFollowAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    if (pageNumber != 1) ToastUtils.showShort(getActivity(), "暂无更多");
                    else loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getUserFollowOnFailure(String msg) {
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
                // An invalid login marks the view as failed and then calls showLoginOther.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther();
            }
        });
    }

    /**
     * Asks to unfollow the user at position when someone is logged in; otherwise only a login
     * toast is shown. followState is parsed with Integer.parseInt, so a non-numeric value throws
     * before any dialog. Only states 1 and 2 open the confirmation, and any other state returns
     * without a request.
     */
    private void setFollowStatus(int position) {
        Map<String, String> map = new HashMap<>();
        // The position is read before the login check, so it must be in range even when nothing is
        // sent.
        map.put("toUserPid", userFollowList.get(position).userPid);
        if (HJApplication.getInstance().isLogin()) {
            map.put("fromUserPid", HJApplication.getInstance().getUserPid());
            map.put("fromUserToken", HJApplication.getInstance().getToken());
            if (homePresenter == null) {
                homePresenter = new HomePresenter();
            }
            if (progressDialog == null) {
                progressDialog = new LSProgressDialog(getActivity());
            }
            // followType is effectively final, so the dialog's click handler can use it together
            // with the map built above.
            int followType = Integer.parseInt(userFollowList.get(position).followState);
            if (followType == 1 || followType == 2) {//取消关注
                // The request is sent only from this listener's onClick, so the user must confirm
                // in the dialog first.
                DialogUtils.generalDialog(getActivity(), "确定取消关注吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog appears only after confirming, and every callback
                        // below dismisses it.
                        progressDialog.show();
                        LogUtils.show("关注状态", "" + followType);
                        // The row's follow type goes to addFollowUser unchanged, along with the
                        // pid and token pair put in the map above.
                        homePresenter.addFollowUser(map, followType, new GeneralIView() {
                            @Override
                            public void getDataOnSuccess(Object t) {
                                if (progressDialog != null) progressDialog.dismiss();
                                ToastUtils.showShort(getActivity(), t.toString());
                                pageNumber = 1;
                                initData();
                                // On success the list reloads from page 1, and
                                // "refresh_user_info" is posted so subscribers can reload user
                                // data.
                                EventBus.getDefault().post("1", "refresh_user_info");
                            }

                            @Override
                            public void getDataOnFailure(String message) {
                                // Failures keep the list as it is and only report the message.
                                if (progressDialog != null) progressDialog.dismiss();
                                ToastUtils.showShort(getActivity(), message);
                            }

                            @Override
                            public void onNetworkFailure(String message) {
                                if (progressDialog != null) progressDialog.dismiss();
                                ToastUtils.showShort(getActivity(), message);
                            }

                            @Override
                            public void onLoginInvalid(String message) {
                                if (progressDialog != null) progressDialog.dismiss();
                                ToastUtils.showShort(getActivity(), message);
                            }
                        });
                    }
                });
            }

        } else {
            ToastUtils.showShort(getActivity(), "请先登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initView.
        userPresenter.destroy();
    }
}
