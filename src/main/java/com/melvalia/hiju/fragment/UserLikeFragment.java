/*
 * Shows one user's liked videos in a three-column grid, fetched twenty per page through
 * UserPresenter.getUserVideo with its flag set to true. initView reads the user id from the
 * arguments and wires up the grid, the tap-to-play handler and the load-more listener. initData
 * builds the request for the current pageNumber. Its callbacks fill the shared videoBeanList and
 * set the LoadDataView status. Page 1 replaces the list and later pages append to it. Those
 * callbacks write to loadDataView, so getLoadView has to have stored it before any response
 * arrives.
 */
package com.melvalia.hiju.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.UserVideoIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.VideoPlayDetailActivity;
import com.melvalia.hiju.adapter.UserVideoAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.DividerGridItemDecoration;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc：点赞视频列表
 */
@SuppressLint("ValidFragment")
public class UserLikeFragment extends BaseFragment {
    /**
     * Id of the user whose likes are listed. initView replaces it with the value from the
     * arguments, so this default only lasts until then.
     */
    private String userId = "";
    private UserPresenter userPresenter;
    /**
     * The list given to the adapter and to the player screen. Callbacks change it in place and
     * then notify the adapter.
     */
    private List<VideoBean.VideoInfo> videoBeanList;
    private UserVideoAdapter userVideoAdapter;
    /**
     * 1-based page number sent to the server. Load-more increments it and nothing here resets it,
     * so page 1 is only the first load.
     */
    private int pageNumber = 1;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvVideo)
    RecyclerView rvVideo;

    /**
     * Handed over by the base class through getLoadView. All status changes go through it.
     */
    private LoadDataView loadDataView;
    /**
     * userId is kept in the arguments and sent as userPid on every page request.
     */
    public UserLikeFragment(String userId) {
        Bundle arguments = new Bundle();
        // The key "userId" must match the one initView reads back.
        arguments.putString("userId", userId);
        setArguments(arguments);
    }

    /** The system re-creates the fragment with this one and the arguments above. */
    public UserLikeFragment() {
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_user_like;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reading from the arguments rather than a field means a re-created instance gets the same
        // id as a freshly constructed one.
        userId = getArguments().getString("userId");
        userPresenter = new UserPresenter();
        videoBeanList = new ArrayList<>();
        userVideoAdapter = new UserVideoAdapter(videoBeanList);
        // The divider decoration gets the same span count of 3 so its lines match the grid
        // columns.
        rvVideo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvVideo.addItemDecoration(new DividerGridItemDecoration(getActivity(), 3));
        rvVideo.setAdapter(userVideoAdapter);
        userVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the whole loaded list plus the tapped index, so the player can open at
                // that video and page through the rest. The cast relies on the list being an
                // ArrayList.
                getActivity().startActivity(new Intent(getActivity(), VideoPlayDetailActivity.class)
                        .putExtra("video_bean", (Serializable) videoBeanList).putExtra("play_position", position));
            }
        });
        // Pull-to-refresh is off, so the only paging gesture is load-more at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before requesting. For example, the second load-more asks for page 3.
                pageNumber++;
                initData();
                // Stops the footer spinner at once. The page's result arrives later through the
                // callbacks set up in initData.
                refreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // Retrying from the error view repeats the request for the current pageNumber, not page 1.
        loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userPid", userId);
        // userPid is the profile being viewed and fromUserPid is the signed-in viewer.
        map.put("fromUserPid", HJApplication.getInstance().getUserPid());
        map.put("page", pageNumber + "");
        map.put("pageSize", "20");
        // The true flag selects the liked list. The works tab sends the same parameters with
        // false.
        userPresenter.getUserVideo(map, true, new UserVideoIView() {
            @Override
            public void onNetworkFailure(String failureInfo) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(getActivity(), failureInfo);
            }

            @Override
            public void onLoginInvalid(String loginInfo) {

            }

            @Override
            public void getUserVideosOnSuccess(VideoBean videoListBean) {
                // A page with videos is shown. Clearing first on page 1 keeps a retried first load
                // from listing everything twice.
                if (videoListBean != null && videoListBean.videoList.size() > 0) {
                    if (pageNumber == 1) videoBeanList.clear();
                    videoBeanList.addAll(videoListBean.videoList);

                    userVideoAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else if (pageNumber == 1) {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getUserVideosOnFailure(String failureInfo) {
                // A server-side failure shows the failure view, which is separate from the
                // no-network view used above.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(getActivity(), failureInfo);
            }
        });
    }

}
