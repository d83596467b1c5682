/*
 * Plays the signed-in user's followed-feed videos full screen, one per page, in a vertically
 * paging list. A single VideoView is moved into whichever page is current. initView builds that
 * player and its TikTokController, the adapter over videoInfoList, and listeners for page changes,
 * swipe-to-refresh and reaching the bottom. Page events call startPlay, which releases the player,
 * detaches it, points it at the item's preloaded URL and attaches it to the page's container. The
 * first video waits for visibility through isFirstPaly and setUserVisibleHint. initData fetches
 * twenty items for pageNumber when the user is logged in, and shows a login prompt otherwise. An
 * EventBus subscriber adds one to an item's comment count.
 */
package com.melvalia.hiju.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dueeeke.videoplayer.player.VideoView;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.VideoListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.controller.OnViewPagerListener;
import com.melvalia.hiju.controller.PreloadManager;
import com.melvalia.hiju.controller.TikTokAdapter;
import com.melvalia.hiju.controller.TikTokController;
import com.melvalia.hiju.controller.TikTokRenderViewFactory;
import com.melvalia.hiju.controller.ViewPagerLayoutManager;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.BottomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Desc：关注的视频列表
 */

public class VideoFollowFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    BottomRecyclerView recycler_view;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private LoadDataView loadDataView;
    private HomePresenter presenter;
    /**
     * Feed items in display order. Adapter positions, page positions and event positions all index
     * into it.
     */
    private List<VideoBean.VideoInfo> videoInfoList;
    private TikTokAdapter mTikTokAdapter;
    /**
     * Feed type sent as "type" with each request and also given to the adapter. It is fixed for
     * this screen.
     */
    private String videoType = "2";

    /**
     * One player for the whole list. It is moved between pages rather than created for each item.
     */
    private VideoView mVideoView;
    private TikTokController mController;
    /**
     * Position the player is currently attached to. startPlay sets it and the page callbacks
     * compare against it.
     */
    private int mCurPos;
    /**
     * True only between the first page's setup and the first page change. While it is set and
     * the page is not visible yet, startPlay prepares the video but leaves starting it to
     * setUserVisibleHint.
     */
    private boolean isFirstPaly = false;

    /**
     * 1-based page number. Refresh and retry reset it to 1, and reaching the bottom increments it.
     */
    private int pageNumber = 1;

    /**
     * Mirrors the last setUserVisibleHint value so startPlay knows whether the first video may
     * start.
     */
    private boolean isVisible = false;

    @Override
    protected int layoutId() {
        return R.layout.fragment_video_follow;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so getMainCallback receives events for
        // the fragment's whole life.
        EventBus.getDefault().register(this);

        mVideoView = new VideoView<>(getActivity());
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        // Looping keeps the current video replaying until the user swipes to another page.
        mVideoView.setLooping(true);

        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);

        presenter = new HomePresenter();
        videoInfoList = new ArrayList<>();
        mTikTokAdapter = new TikTokAdapter(videoInfoList, getActivity(), videoType);

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mTikTokAdapter);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //完成初始化之后，准备第一个视频，可见时再开始播放
                isFirstPaly = true;
                startPlay(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Any page movement ends the wait for the first video, so later pages start as
                // soon as they are attached.
                isFirstPaly = false;
                // A release event for another position leaves the playing video alone.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                isFirstPaly = false;
                // Re-selecting the page that is already playing does not reload it. For example, a
                // short drag that snaps back keeps playback going.
                if (mCurPos == position)
                    return;
                startPlay(position);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner and restarts from page 1, so the success callback clears the
                // old items before adding new ones.
                refreshLayout.setRefreshing(true);
                pageNumber = 1;
                initData();
            }
        });

        recycler_view.setOnBottomListener(new BottomRecyclerView.OnBottomListener() {
            @Override
            public void OnBottom() {
                // Each time the bottom is reached, the next page is requested and appended.
                pageNumber++;
                initData();
            }
        });

    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        // Plays in the first attached child. Its tag must be a TikTokAdapter.VideoHolder or the
        // cast fails.
        View itemView = recycler_view.getChildAt(0);
        TikTokAdapter.VideoHolder viewHolder = (TikTokAdapter.VideoHolder) itemView.getTag();
        //释放掉VideoView
        mVideoView.release();
        //移除VideoView
        removeViewFormParent(mVideoView);

        // position must be a valid index into videoInfoList.
        VideoBean.VideoInfo item = videoInfoList.get(position);

        //设置最新的VideoView到控制器中
        String playUrl = PreloadManager.getInstance(getActivity()).getPlayUrl(item.videoPath);
        LogUtils.show("startPlay: ", "position: " + position + "  url: " + playUrl);
        // The URL is whatever PreloadManager returns for the item's path, and it is logged just
        // above.
        mVideoView.setUrl(playUrl);
        // Hands the page's TikTokView to the controller so the controls follow the player onto
        // this page.
        mController.addControlComponent(viewHolder.mTikTokView, true);

        // Index 0 adds the player beneath any views already in the container.
        viewHolder.mPlayerContainer.addView(mVideoView, 0);

        // Starts right away unless this is the first video and the page is hidden. For example, on
        // the initial load behind another tab, isFirstPaly is true and isVisible is false, so
        // starting waits for setUserVisibleHint.
        if (!isFirstPaly || isVisible)
            mVideoView.start();
        // Recorded after attaching, so the release and select callbacks can tell which page holds
        // the player.
        mCurPos = position;
    }


    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // A black background matches the full-screen video pages behind it.
        loadDataView.setBackGroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        loadDataView.setErrorListner(view -> {
            // Retry only refetches when the user is logged in. Otherwise it opens the login flow
            // through showLoginOther.
            if (HJApplication.getInstance().isLogin()) {
                // Shows the loading state and restarts from page 1.
                loadDataView.changeStatusView(ViewStatus.START);
                pageNumber = 1;
                initData();
            } else {
                showLoginOther();
            }

        });

    }

    @Override
    protected void initData() {
        // Without a login, no request is sent and the empty view asks the user to sign in.
        if (!HJApplication.getInstance().isLogin()) {
            loadDataView.changeStatusView(ViewStatus.EMPTY);
            loadDataView.getLoadingEmptyTv().setText("请登录");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userPid", HJApplication.getInstance().getUserPid());
            // The followed feed is per user, so the request carries the user's pid and token.
            map.put("userToken", HJApplication.getInstance().getToken());
            map.put("type", videoType);
            map.put("page", pageNumber + "");
            map.put("pageSize", "20");
            presenter.getVideoList(map, new VideoListIView() {
                @Override
                public void onNetworkFailure(String failureInfo) {
                    ToastUtils.showShort(getActivity(), failureInfo);
                    loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                    // Every callback turns the swipe spinner off if it is running, since onRefresh
                    // turned it on.
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                }

                @Override
                public void onLoginInvalid(String loginInfo) {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                    loadDataView.getLoadingEmptyTv().setText("请先登录");
                    // Hides the empty view's button, so the prompt offers no reload.
                    loadDataView.getLoadingEmptyBtn().setVisibility(View.GONE);
                }

                @Override
                public void getVideoListSuccess(VideoBean videoListBean) {
                    // Page 1 replaces the feed and later pages append. An empty later page changes
                    // nothing but the spinner.
                    if (videoListBean.videoList != null && videoListBean.videoList.size() >= 1) {
                        if (pageNumber == 1) videoInfoList.clear();
                        videoInfoList.addAll(videoListBean.videoList);
                        mTikTokAdapter.notifyDataSetChanged();
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);

                    } else if (pageNumber == 1) {
                        // An empty first page shows the empty view with a no-follows message.
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                        loadDataView.getLoadingEmptyTv().setText("暂未关注哦");
                    }
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                }

                @Override
                public void getVideoListFailure(String failureInfo) {
                    ToastUtils.showShort(getActivity(), failureInfo);
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);

                }
            });
        }
    }

    /**
     * 移除VideoView
     */
    private void removeViewFormParent(View v) {
        // A null view is ignored.
        if (v == null) return;

        ViewParent parent = v.getParent();
        // Detaches only from a FrameLayout parent. A player under any other parent type stays
        // where it is.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(v);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Pauses rather than releases, so the loaded video keeps its position. onResume does
            // not restart it.
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the empty view's button label each time the screen returns, for example after
        // signing in on another screen.
        if (!HJApplication.getInstance().isLogin()) {
            loadDataView.changeStatusView(ViewStatus.EMPTY);
            loadDataView.getLoadingEmptyBtn().setText("去登录");
        } else {
            loadDataView.getLoadingEmptyBtn().setText("刷新");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Frees the player and the adapter's resources, then stops EventBus delivery to this
            // fragment.
            mVideoView.release();
        }
        if (mTikTokAdapter != null)
            mTikTokAdapter.destroyAdapter();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before acting so that startPlay sees the same visibility.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Starts only the waiting first video. Later pages were already started by startPlay.
            if (mVideoView != null && isFirstPaly) {
                mVideoView.start();
            }
        } else {
            // Becoming hidden pauses the player through onPause.
            onPause();
        }
    }

    // 视频列表评论+1
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_fllow_video_adapter")
    public void getMainCallback(int position) {
        LogUtils.show("关注评论+1", position + "");
        if (videoInfoList != null) {
            // A position of -1 skips the count change. Any other position must be a valid index
            // into videoInfoList.
            if (position != -1)
                videoInfoList.get(position).commentNum = videoInfoList.get(position).commentNum + 1;
            // The "update" payload reaches the adapter's payload bind, so the row can refresh its
            // count without a full rebind.
            mTikTokAdapter.notifyItemChanged(position, "update");
        }

    }
}
