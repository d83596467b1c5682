/*
 * Runs a user search for one term and lists the matching users, each row with a follow control.
 * The term comes from the newInstance arguments or later from setData. initData sends the term,
 * the stored login pid and token, and type "2" to HomePresenter.getVideoSearch, then copies the
 * reply's userList into the list the adapter was built over. The LoadDataView handed to
 * getLoadView shows START, SUCCESS, EMPTY, FAILURE or NOTNETWORK, and its error action reruns the
 * search. A follow tap runs setFollowStatus, which reruns the search on success so the rows pick
 * up the new state.
 */
package com.melvalia.hiju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.VideoSearchIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.adapter.SearchUserAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.UserListBean;
import com.melvalia.hiju.bean.VideoSearchBean;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.Divider;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class SearchUserFragment extends BaseFragment {

    @BindView(R.id.rvUser)
    RecyclerView rvUser;
    /**
     * Assigned by getLoadView; every search callback changes its status, so those callbacks rely
     * on it having been assigned.
     */
    private LoadDataView loadDataView;
    private String serachContent;
    /**
     * Backs the adapter directly and is cleared and refilled in place, never replaced, so the
     * adapter built in initView keeps seeing the current rows and click positions index into it.
     */
    private List<UserListBean> userListBeans;
    private SearchUserAdapter searchUserAdapter;
    /**
     * Created lazily by the first initData and then reused; setFollowStatus calls it without
     * creating it, so it relies on a search having been started first.
     */
    private HomePresenter homePresenter;
    /**
     * Created on the first follow request and reused for later ones; each of the four follow
     * callbacks dismisses it.
     */
    private LSProgressDialog progressDialog;

    /**
     * Stores the search term under "content" in the arguments, where initView reads it back.
     */
    public static SearchUserFragment newInstance(String content) {
        SearchUserFragment userFragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        userFragment.setArguments(bundle);
        return userFragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_search_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments, serachContent stays null and goes into the request map as null.
        if (getArguments() != null) {
            serachContent = getArguments().getString("content");
        }
        userListBeans = new ArrayList<>();
        searchUserAdapter = new SearchUserAdapter(userListBeans);
        rvUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUser.addItemDecoration(Divider.builder()
                .color(R.color.colorBackground)
                .height(1)
                .build());
        rvUser.setAdapter(searchUserAdapter);
        // The position indexes userListBeans, which matches the adapter because the two share one
        // list; the user's pid is passed as "key_user_pid".
        searchUserAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(getActivity(), UserDetailActivity.class)
                .putExtra("key_user_pid", userListBeans.get(position).userPid)));
        // The adapter reports the position of the row whose follow control was tapped.
        searchUserAdapter.setGetFollowCallBack(new SearchUserAdapter.GetFollowCallBack() {
            @Override
            public void getFollowState(int position) {
                setFollowStatus(position);
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // A retry after an error shows START first, because initData sets no loading state of its
        // own.
        loadDataView.setErrorListner(view -> {
            loadDataView.changeStatusView(ViewStatus.START);
            initData();
        });
    }

    /**
     * Replaces the term and searches again at once; the callbacks use loadDataView and the list,
     * so this relies on getLoadView and initView having run.
     */
    public void setData(String content) {
        serachContent = content;
        initData();
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        // Pid and token come from the app-wide login state held by HJApplication.
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("name", serachContent);
        // Same search call as the video tab; "2" selects the user search, and the reply is read
        // from userList.
        map.put("type", "2");
        if (homePresenter == null) {
            homePresenter = new HomePresenter();
        }
        homePresenter.getVideoSearch(map, new VideoSearchIView() {
            @Override
            public void getVideoSearchOnSuccess(VideoSearchBean videoSearchBean) {
                // A null bean or a null or empty userList leaves the current rows untouched and
                // only switches to EMPTY.
                if (videoSearchBean != null && videoSearchBean.userList != null && videoSearchBean.userList.size() > 0) {
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    userListBeans.clear();
                    userListBeans.addAll(videoSearchBean.userList);
                    searchUserAdapter.notifyDataSetChanged();
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getVideoSearchOnFailure(String message) {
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
                // Login expiry goes to BaseFragment's showLoginOther, with no status change and no
                // toast.
                showLoginOther();
            }
        });
    }

    /**
     * Sends a request only for a logged-in user; otherwise it shows a login prompt toast. The
     * target's pid always goes into the map, but the sender's pid and token go in only when logged
     * in.
     */
    private void setFollowStatus(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("toUserPid", userListBeans.get(position).userPid);
        if (HJApplication.getInstance().isLogin()) {
            map.put("fromUserPid", HJApplication.getInstance().getUserPid());
            map.put("fromUserToken", HJApplication.getInstance().getToken());
            if (progressDialog == null) {
                progressDialog = new LSProgressDialog(getActivity());
            }
            // The dialog stays up until one of the four callbacks dismisses it.
            progressDialog.show();
            // followState must be a decimal integer string; its value goes to addFollowUser
            // unchanged as the follow type.
            int followType = Integer.parseInt(userListBeans.get(position).followState);
            homePresenter.addFollowUser(map, followType, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showShort(getActivity(), object.toString());
                    // Reruns the search so the rows reload, then posts "1" under the tag
                    // "refresh_user_info" on the default EventBus for subscribers of that tag.
                    initData();
                    EventBus.getDefault().post("1", "refresh_user_info");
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
                    // Unlike the search's login handler, this one also toasts the message.
                    showLoginOther();
                    ToastUtils.showShort(getActivity(), message);
                }
            });
        } else {
            ToastUtils.showShort(getActivity(), "请先登录");
        }
    }
}
