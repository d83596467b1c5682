/*
 * Lists a user's own uploaded videos in a three-column grid, paged twenty at a time through
 * UserPresenter.getUserVideo with its flag set to false, and lets the owner delete them. Loading
 * works as in the liked tab. initView wires the grid, tap-to-play and load-more, and initData
 * requests the current pageNumber. Its callbacks refill videoBeanList and set the LoadDataView
 * status. A long press opens a confirm dialog, but only when the shown user is the signed-in user.
 * Confirming calls deleteUserVideo, which sends that user's pid and token with the video's pid. On
 * success it removes the row from both the list and the adapter.
 */
package com.melvalia.hiju.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.UserVideoIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.VideoPlayDetailActivity;
import com.melvalia.hiju.adapter.UserVideoAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DialogUtils;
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
 * Desc：用户作品列表
 */
@SuppressLint("ValidFragment")
public class UserWorkFragment extends BaseFragment {
    /**
     * Id of the profile owner, read from the arguments in initView. It is compared against the
     * signed-in pid to decide whether deleting is allowed.
     */
    private String userId = "";
    private UserPresenter userPresenter;
    /**
     * Shared by the adapter, the player intent and deleteUserVideo. Indexes in it must stay
     * aligned with adapter positions.
     */
    private List<VideoBean.VideoInfo> videoBeanList;
    private UserVideoAdapter userVideoAdapter;
    /**
     * 1-based page number. Load-more increments it and nothing here resets it.
     */
    private int pageNumber = 1;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvVideo)
    RecyclerView rvVideo;
    private LoadDataView loadDataView;

    public UserWorkFragment(String userId) {
        Bundle arguments = new Bundle();
        arguments.putString("userId", userId);
        setArguments(arguments);
    }

    /** The system re-creates the fragment with this one and the arguments above. */
    public UserWorkFragment() {
    }

    @Override
    protected int layoutId() {
        // Reuses the liked tab's layout, so that layout must contain the refreshLayout and rvVideo
        // ids bound above.
        return R.layout.fragment_user_like;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both construction paths carry the id in the arguments, so this works for a new instance
        // and for a re-created one.
        userId = getArguments().getString("userId");
        userPresenter = new UserPresenter();
        videoBeanList = new ArrayList<>();
        userVideoAdapter = new UserVideoAdapter(videoBeanList);
        rvVideo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvVideo.addItemDecoration(new DividerGridItemDecoration(getActivity(), 3));
        rvVideo.setAdapter(userVideoAdapter);
        // A tap opens the player with the whole list and the tapped index.
        userVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            getActivity().startActivity(new Intent(getActivity(), VideoPlayDetailActivity.class)
                    .putExtra("video_bean", (Serializable) videoBeanList).putExtra("play_position", position));
        });
        // Refresh is disabled, so only load-more at the bottom pages the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before requesting it. For example, after two load-mores
                // the request is for page 3.
                pageNumber++;
                initData();
                // Stops the footer animation right away. The data arrives later in the initData
                // callbacks.
                refreshLayout.finishLoadMore();
            }
        });
        userVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the profile owner gets the delete dialog. For anyone else the press does
                // nothing.
                if (userId.equals(HJApplication.getInstance().getUserPid())) {
                    DialogUtils.generalDialog(getActivity(), "确定删除当前视频吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // position is captured from the long press and is used to look up the
                            // video pid when the request is built.
                            deleteUserVideo(position);
                        }
                    });
                }
                // The owner's long press is consumed, so the tap does not also open the player.
                return userId.equals(HJApplication.getInstance().getUserPid());
            }
        });
    }

    /**
     * Sends a delete request for the video at position and updates the grid only after the server
     * confirms.
     */
    private void deleteUserVideo(int position) {
        Map<String, String> map = new HashMap<>();
        // Authenticates as the signed-in user. The long-press check ensures that user is also the
        // profile owner.
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        // The pid is read when the request is built, from the row at the captured position.
        map.put("videoPid", videoBeanList.get(position).videoPid);
        userPresenter.getUserDeleteVideo(map, new GeneralIView() {
            @Override
            public void onNetworkFailure(String failureInfo) {
                ToastUtils.showShort(getActivity(), failureInfo);
            }

            @Override
            public void onLoginInvalid(String loginInfo) {
                // An expired login goes to showLoginOther from the base class, and the row stays
                // in the list.
                showLoginOther();
            }

            @Override
            public void getDataOnSuccess(Object data) {
                // Shows the server's reply text as a toast, then drops the row.
                ToastUtils.showShort(getActivity(), data.toString());
                // Removes by the captured index. For example, deleting position 2 moves the video
                // from position 3 into slot 2.
                videoBeanList.remove(position);
                // notifyItemRemoved animates just that cell and shifts the later ones, without
                // rebinding the whole grid.
                userVideoAdapter.notifyItemRemoved(position);
            }

            @Override
            public void getDataOnFailure(String failureInfo) {
                ToastUtils.showShort(getActivity(), failureInfo);
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // Retrying from the error view requests the current pageNumber again.
        loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userPid", userId);
        // userPid is the profile shown and fromUserPid is the signed-in viewer.
        map.put("fromUserPid", HJApplication.getInstance().getUserPid());
        map.put("page", pageNumber + "");
        map.put("pageSize", "20");
        // false selects the user's own uploads. The liked tab passes true with the same map.
        userPresenter.getUserVideo(map, false, new UserVideoIView() {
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
                // A non-empty page is kept. Page 1 clears first so a retried first load doesn't
                // repeat items.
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
                // A server failure switches to the failure view, while a network failure above
                // shows the no-network view.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(getActivity(), failureInfo);

            }
        });
    }
}
