/*
 * Shows a vertically paged, full-screen feed of recommended videos that plays through one shared
 * VideoView, which is moved into whichever page is selected. initView connects the pager,
 * pull-to-refresh and bottom-reached listeners to initData, which asks HomePresenter for a page of
 * 20 items and then replaces or extends videoInfoList before notifying the adapter. Viewing time
 * runs from reportStartTime to the next player pause and is posted on the event bus as a
 * VideoReportTimeBean. Visibility hints pause or resume the player, and event bus subscribers
 * update comment counts, restart the timer or trigger a delayed reload.
 */
package com.melvalia.hiju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dueeeke.videoplayer.player.VideoView;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.VideoListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.ChallengeActivity;
import com.melvalia.hiju.activity.DefaultWebActivity;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.bean.VideoReportTimeBean;
import com.melvalia.hiju.constatns.SPTool;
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
 * 视频推荐
 */

public class VideoRecommendFragmentNew extends BaseFragment {
    @BindView(R.id.recycler_view)
    BottomRecyclerView recycler_view;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.imgGame)
    ImageView imgGame;
    @BindView(R.id.imgPrize)
    ImageView imgPrize;
    /**
     * The adapter gets this same list, and initData changes it in place, so the adapter sees new
     * items after notifyDataSetChanged.
     */
    private List<VideoBean.VideoInfo> videoInfoList;
    private TikTokAdapter mTikTokAdapter;
    private VideoView mVideoView;
    private TikTokController mController;
    /**
     * Passed to the adapter and sent as the "type" request parameter.
     */
    private String videoType = "1";
    /**
     * Index of the page whose container holds mVideoView, used by the pager callbacks and by
     * setTimeReport to pick the video id.
     */
    private int mCurPos;

    private HomePresenter presenter;
    private LoadDataView loadDataView;
    private VideoReportTimeBean reportTimeBean;
    /**
     * Epoch millis at which the current viewing interval began; setTimeReport subtracts it from
     * the pause time.
     */
    private long reportStartTime = 0;
    /**
     * 1-based page to request: 1 makes a successful response replace the list, and higher values
     * append to it.
     */
    private int pageNumber = 1;
    private boolean isVisible = false;//用户是否在看当前页面


    @Override
    protected int layoutId() {
        return R.layout.fragment_recommend_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers the @Subscriber methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);//注册
        // A single player is reused for every page; startPlay detaches it from the old page and
        // attaches it to the new one.
        mVideoView = new VideoView<>(getActivity());
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(true);
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);
        presenter = new HomePresenter();
        videoInfoList = new ArrayList<>();
        mTikTokAdapter = new TikTokAdapter(videoInfoList, getActivity(), videoType);

        //设置滚动方向，支持水平与垂直方向滚动
        final ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mTikTokAdapter);
        reportStartTime = System.currentTimeMillis();//上报视频观看时间，播放开始
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放第一条
                startPlay(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Releases only when the page leaving the screen holds the player, so releasing a
                // neighbouring page leaves current playback alone.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page that is already playing keeps playback going instead of
                // restarting it.
                if (mCurPos == position) return;
                startPlay(position);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Resetting to page 1 makes the success callback clear the list before adding the
                // fresh items.
                pageNumber = 1;
                initData();
            }
        });

        recycler_view.setOnBottomListener(new BottomRecyclerView.OnBottomListener() {
            @Override
            public void OnBottom() {
                // The page is advanced before the fetch and is not stepped back when the response
                // is empty, so the next bottom event asks for the following page.
                pageNumber++;
                initData();
            }
        });

        mVideoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                LogUtils.show("播放器状态", "" + playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Each pause closes a viewing interval; the start time is not reset here but in
                // onResume, restartPlay and the report_video_refresh subscriber.
                if (playState == VideoView.STATE_PAUSED) {//播放状态为4时上报观看时长
                    long reportEndTime = System.currentTimeMillis();
                    setTimeReport(reportStartTime, reportEndTime);
                }
            }
        });

        //判断是否开启抽奖和比赛功能入口
        imgPrize.setVisibility(SPTool.getBooleanValue("key_lottery_draw", false) ? View.VISIBLE : View.GONE);
        imgGame.setVisibility(SPTool.getBooleanValue("key_challenge", false) ? View.VISIBLE : View.GONE);
    }

    //上报观看视频时长
    private void setTimeReport(long statTime, long endTime) {
        // Logged-out users only get a toast and nothing is posted.
        if (!HJApplication.getInstance().isLogin()) {
            ToastUtils.showShort(getActivity(), "您没有登录，不记录观看时长");
            return;
        }
        // Integer division truncates to whole seconds, so 2999 ms gives 2 and is dropped below,
        // while 3000 ms gives 3 and is reported.
        long playTime = (endTime - statTime) / 1000;//播放秒
        if (playTime < 3) {//若播放时长小于3秒，则不去上报视频观看时长
            LogUtils.show("观看时长少于10秒，不上报", "" + playTime);
            return;
        }
        // One bean is reused for every report, and its fields are overwritten before each post.
        if (reportTimeBean == null) {
            reportTimeBean = new VideoReportTimeBean();
        }
        // Catches a failing videoInfoList.get, for example when the list is empty or shorter than
        // mCurPos, and shows a toast instead.
        try {
            reportTimeBean.time = String.valueOf(playTime);
            reportTimeBean.videoId = videoInfoList.get(mCurPos).videoPid;
            EventBus.getDefault().post(reportTimeBean, "report_video_time");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(getActivity(), "视频观看时长统计失败");
        }
    }

    //播放的时候
    private void startPlay(int position) {
        // The holder comes from the tag of the first child attached to the RecyclerView, not from
        // the position argument.
        View itemView = recycler_view.getChildAt(0);
        TikTokAdapter.VideoHolder viewHolder = (TikTokAdapter.VideoHolder) itemView.getTag();
        //释放掉之前的
        mVideoView.release();
        removeViewFormParent(mVideoView);

        VideoBean.VideoInfo item = videoInfoList.get(position);

        //优先从缓存中读取播放地址
        String playUrl = PreloadManager.getInstance(getActivity())
                .getPlayUrl(item.videoPath);
        LogUtils.show("startPlay: ", "position: " + position + "  url: " + playUrl);
        mVideoView.setUrl(playUrl);
        // Attaches this page's overlay view to the shared controller.
        mController.addControlComponent(viewHolder.mTikTokView,
                true);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        // mCurPos is updated only after playback starts, so the pager callbacks compare against
        // the page now holding the player.
        mCurPos = position;
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        loadDataView.setBackGroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        // Retrying from the error view shows the loading state and reloads from page 1.
        loadDataView.setErrorListner(view -> {
            loadDataView.changeStatusView(ViewStatus.START);
            pageNumber = 1;
            initData();
        });
    }

    @OnClick({R.id.imgPrize, R.id.imgGame})
    public void onViewClick(View view) {
        // Both entry buttons require login; otherwise showLoginOther is called and nothing opens.
        if (!HJApplication.getInstance().isLogin()) {
            showLoginOther();
            return;
        }
        switch (view.getId()) {
            case R.id.imgPrize://抽奖
                // Opens the draw page in a web activity with the current user id appended as a
                // query parameter.
                startActivity(new Intent(getActivity(), DefaultWebActivity.class).putExtra("load_url", "https://www.app.example/examination/draw.html?userPid=" + HJApplication.getInstance().getUserPid()).putExtra("web_title", "抽奖赛"));
                break;
            case R.id.imgGame://比赛
                startActivity(new Intent(getActivity(), ChallengeActivity.class));
                break;
        }
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        // Credentials are sent only when a user id is present; anonymous requests carry type and
        // paging only.
        if (!TextUtils.isEmpty(HJApplication.getInstance().getUserPid())) {
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("userToken", HJApplication.getInstance().getToken());
        }
        map.put("type", videoType);
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        presenter.getVideoList(map, new VideoListIView() {
            @Override
            public void getVideoListSuccess(VideoBean videoBean) {

                // An empty first page shows the empty view, while an empty later page only shows a
                // toast and keeps the current list.
                if (videoBean.videoList == null || videoBean.videoList.size() < 1) {
                    if (pageNumber == 1) {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    } else {
                        ToastUtils.showShort(getActivity(), "没有更多数据");
                    }
                } else {
                    if (pageNumber == 1) {
                        videoInfoList.clear();
                    }
                    videoInfoList.addAll(videoBean.videoList);
                    mTikTokAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                }
                // Each result path stops the refresh spinner started by pull-to-refresh or
                // double_refresh.
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            }

            @Override
            public void getVideoListFailure(String message) {
                ToastUtils.showShort(getActivity(), message);
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetworkFailure(String errMsg) {
                ToastUtils.showShort(getActivity(), errMsg);
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }

    private void removeViewFormParent(View v) {
        if (v == null) return;
        ViewParent parent = v.getParent();
        // Only FrameLayout parents are handled; startPlay adds the player to the page's
        // mPlayerContainer at index 0.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(v);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Pausing a playing video reaches the STATE_PAUSED branch of the listener in initView,
            // which reports the interval.
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment starts a new viewing interval.
        reportStartTime = System.currentTimeMillis();
    }

    //重新开始播放
    public void restartPlay() {
        // Does nothing while the page is hidden from the user.
        if (!isVisible) return;
        reportStartTime = System.currentTimeMillis();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (mTikTokAdapter != null) {
            mTikTokAdapter.destroyAdapter();
        }
        EventBus.getDefault().unregister(this);//注销
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible gates restartPlay and the double_refresh reload.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            restartPlay();
        } else {
            // Hiding the page pauses the player, which also reports the watched time.
            onPause();
        }
    }

    //评论+1 结果
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_video_adapter")
    public void getMainCallback(int position) {
        LogUtils.show("评论+1", position + "");
        if (videoInfoList != null) {
            // A position of -1 skips the comment count increment.
            if (position != -1) videoInfoList.get(position).commentNum += 1;
            mTikTokAdapter.notifyItemChanged(position, "update");
        }
    }

    //重新开始计算视频观看时长
    @Subscriber(mode = ThreadMode.MAIN, tag = "report_video_refresh")
    public void getVideoReportRefresh(int type) {
        // The argument is ignored; only the interval start is reset.
        reportStartTime = System.currentTimeMillis();
    }

    //紧跟刷新
    @Subscriber(mode = ThreadMode.MAIN, tag = "double_refresh")
    public void getDobuleRefresh(String type) {
        // Only the visible fragment reacts: the spinner appears at once and the reload runs after
        // 1000 ms.
        if (isVisible) {
            refreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleRereeshProlong();
                }
            }, 1000);
        }
    }

    private void doubleRereeshProlong() {
        // Same reload as pull-to-refresh: back to page 1 so the list is replaced.
        pageNumber = 1;
        initData();
    }

}
