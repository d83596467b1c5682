/*
 * Lists the fans of one user page by page and lets a row send a follow request for that fan. The
 * user id comes from the arguments. Refresh resets pageNumber to 1 and load-more raises it, and
 * both call initData, whose callback clears the list on page 1 and appends otherwise. The
 * adapter's follow callback calls setFollowStatus, which sends the request through a HomePresenter
 * made on first use; on success it reloads from page 1 and posts an event. Tapping a row opens
 * UserDetailActivity for that fan, and getLoadView must run before initData because each request
 * sets the LoadDataView status.
 */
package com.melvalia.hiju.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.UserFansIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.adapter.UserFansAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.UserFansBean;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.presenter.UserPresenter;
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
 * Des : 用户粉丝
 */
@SuppressLint("ValidFragment")
public class UserFansFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private UserPresenter userPresenter;
    /**
     * homePresenter and progressDialog are created on the first follow action by a logged-in user
     * and are reused after that.
     */
    private HomePresenter homePresenter;
    private UserFansAdapter userFansAdapter;
    private List<UserFansBean.FansBean> userFansList;
    private LoadDataView loadDataView;
    private int pageNumber = 1;
    private String userId = "";
    private LSProgressDialog progressDialog;

    /**
     * The user id goes into the arguments, so a fragment that the system re-creates keeps it.
     */
    public UserFansFragment(String userId) {
        Bundle arguments = new Bundle();
        arguments.putString("userId", userId);
        setArguments(arguments);
    }

    /** The system re-creates the fragment with this one and the arguments above. */
    public UserFansFragment() {
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This reads the id set by the one-argument constructor; a fragment made with the empty
        // constructor and no restored arguments would get null from getArguments() here.
        userId = getArguments().getString("userId");
        userPresenter = new UserPresenter();
        userFansList = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.addItemDecoration(Divider.builder().
                color(R.color.color_background).height(1).build());
        userFansAdapter = new UserFansAdapter(userFansList);
        recycler_view.setAdapter(userFansAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more raises the page first so initData requests the next one, for example
                // page 2 after the first load.
                pageNumber++;
                initData();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh goes back to page 1, so the success handler clears the old rows before
                // adding the new ones.
                pageNumber = 1;
                initData();
                refreshlayout.finishRefresh();
            }
        });
        userFansAdapter.setGetFollowStateListener(new UserFansAdapter.GetFollowStateListener() {
            @Override
            public void getFollowCallback(int position) {
                setFollowStatus(position);
            }
        });
        userFansAdapter.setOnItemClickListener((adapter, view, position) -> {//进入用户详情
            // The position indexes userFansList, the list given to the adapter, and the fan's
            // userPid is passed as key_user_pid.
            startActivity(new Intent(getActivity(), UserDetailActivity.class)
                    .putExtra("key_user_pid", userFansList.get(position).userPid));
        });
    }


    /**
     * Sends a follow request for the fan at position, but only when the app reports a logged-in
     * user; otherwise it just shows a login toast. The request carries the target's userPid plus
     * the current user's pid and token. The fan's followStatus is parsed as an int and passed to
     * addFollowUser as the follow type, so a non-numeric status throws NumberFormatException
     * before the dialog is shown.
     */
    private void setFollowStatus(int position) {
        Map<String, String> map = new HashMap<>();
        // The position is read before the login check, so it must be in range even when no request
        // is sent.
        map.put("toUserPid", userFansList.get(position).userPid);
        if (HJApplication.getInstance().isLogin()) {
            map.put("fromUserPid", HJApplication.getInstance().getUserPid());
            map.put("fromUserToken", HJApplication.getInstance().getToken());
            if (homePresenter == null) {
                homePresenter = new HomePresenter();
            }
            if (progressDialog == null) {
                progressDialog = new LSProgressDialog(getActivity());
            }
            int followType = Integer.parseInt(userFansList.get(position).followStatus);
            progressDialog.show();
            LogUtils.show("关注状态", "" + followType);
            // Every callback dismisses the dialog, and only success changes any data.
            homePresenter.addFollowUser(map, followType, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object t) {
                    if (progressDialog != null) progressDialog.dismiss();
                    ToastUtils.showShort(getActivity(), t.toString());
                    // Success reloads from page 1 so the rows are fetched again, then posts "1"
                    // under the tag "refresh_user_info" for subscribers that reload user info.
                    pageNumber = 1;
                    initData();
                    EventBus.getDefault().post("1", "refresh_user_info");
                }

                @Override
                public void getDataOnFailure(String message) {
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
        } else {
            ToastUtils.showShort(getActivity(), "请先登录");
        }
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        loadDataView.setErrorListner(v -> initData());
    }

    @Override
    protected void initData() {
        // Each request starts by setting the START status, which needs loadDataView from
        // getLoadView.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", userId);
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        userPresenter.getUserFans(map, new UserFansIView() {
            @Override
            public void getUserFansOnSuccess(UserFansBean userFansBean) {
                // A null list and an empty list both count as no data. On a later page this shows
                // only a toast.
                if (userFansBean.fansList != null && userFansBean.fansList.size() > 0) {
                    // Page 1 clears before appending, so a refresh returning 20 items replaces
                    // whatever was shown, and a page 2 with 20 more gives 40 rows.
                    if (pageNumber == 1) {
                        userFansList.clear();
                    }
                    userFansList.addAll(userFansBean.fansList);
                    userFansAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // An empty later page leaves pageNumber raised, so the next load-more skips
                    // ahead by one more page.
                    if (pageNumber != 1) ToastUtils.showShort(getActivity(), "暂无更多");
                    else loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getUserFansOnFailure(String msg) {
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

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initView.
        userPresenter.destroy();
    }
}
