/*
 * Plays a vertical pager of videos, one per screen, from a list passed in the launching intent,
 * and shows comments for the current video in a bottom sheet. initView builds one VideoView and
 * controller. Each time the pager settles on a page, startPlay moves that player into the visible
 * row and records the index in mCurPos. Adapter taps for comment, share, follow and like go to
 * methods that send parameter maps through HomePresenter; on success they flip flags or counts on
 * the list entry and refresh the row with an "update" payload. Comment paging uses videoPid, set
 * when the sheet opens, and commentPageNum, which is reset to 1 on open or after posting and
 * advanced on load-more.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.VideoCommentIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.HomeCommentAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.bean.VideoCommentBean;
import com.melvalia.hiju.constatns.FolderManager;
import com.melvalia.hiju.controller.OnViewPagerListener;
import com.melvalia.hiju.controller.PreloadManager;
import com.melvalia.hiju.controller.TikTokController;
import com.melvalia.hiju.controller.TikTokRenderViewFactory;
import com.melvalia.hiju.controller.ViewPagerLayoutManager;
import com.melvalia.hiju.download.DownloadListener;
import com.melvalia.hiju.download.DownloadUtil2;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.util.DateUtils;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ShareUtil;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.util.UIUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.VIdeoSharePopup;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.BottomRecyclerView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class VideoPlayDetailActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    BottomRecyclerView recycler_view;
    @BindView(R.id.layoutView)
    CoordinatorLayout layoutView;
    @BindView(R.id.bottom_sheet_main)
    RelativeLayout bottom_sheet_main;
    /**
     * Drives the comment sheet: expanding it with an empty list loads page 1, and collapsing it
     * empties the list so the next video starts blank.
     */
    private BottomSheetBehavior sheetBehavior;
    // 评论相关
    private TextView tvCommentCount;
    private RecyclerView rvComment;
    private SmartRefreshLayout commentRefresh;
    private HomeCommentAdapter commentAdapter;
    /**
     * Backing list handed to commentAdapter; it is cleared and filled in place and followed by
     * notify calls, so replacing the reference would detach it from the adapter.
     */
    private List<VideoCommentBean.CommentsListBean> commentsListBeans;
    // 参数
    private int commentPageNum = 1;
    /**
     * Pid of the video whose comments the sheet shows; set only in showCommentLayout and read by
     * both the list request and the post request.
     */
    private String videoPid;
    private HomePresenter homePresenter;
    // 播放相关
    private List<VideoBean.VideoInfo> videoInfoList;
    private VideoPlayAdapter videoPlayAdapter;
    private LSProgressDialog lsProgressDialog;
    private VIdeoSharePopup sharePopup;
    private TikTokController mController;
    /**
     * A single player shared by every page; startPlay detaches it from the old row and attaches it
     * to the new one instead of creating one per row.
     */
    private VideoView mVideoView;
    /**
     * Index of the page that currently owns the player; the pager callbacks compare against it so
     * a page is neither restarted nor released by mistake, and a posted comment bumps this entry's
     * count.
     */
    private int mCurPos;
    /**
     * Start page taken from the "play_position" extra; it is played once the first layout
     * completes.
     */
    private int indexPos;
    /**
     * Supplied by the base class through getLoadView and used to show the empty state when the
     * intent carries no list.
     */
    private LoadDataView loadDataView;

    @Override
    protected int layoutId() {
        return R.layout.activity_video_play_detail;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        showStatusBar(Color.TRANSPARENT, false);
        lsProgressDialog = new LSProgressDialog(this);
        initBottomView();

        findViewById(R.id.imgExit).setOnClickListener(view -> finish());
        // The player loops its clip and renders through the TikTok factory; the controller is
        // attached once here, and startPlay swaps its control component per page.
        mVideoView = new VideoView(this);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(true);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
        homePresenter = new HomePresenter();


        videoInfoList = new ArrayList<>();

        videoPlayAdapter = new VideoPlayAdapter(videoInfoList, this);
        // Vertical layout manager that reports page changes through the listener set below;
        // startPlay relies on its callbacks rather than on scroll events.
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(videoPlayAdapter);
        // The adapter reports only a row position, or a user id and a position; each callback
        // forwards it to the matching method of this activity.
        videoPlayAdapter.setVideoPlayAdapterListener(new VideoPlayAdapter.VideoPlayAdapterListener() {
            @Override
            public void getComment(int position) {
                showCommentLayout(position);
            }

            @Override
            public void getShareDialog(int position) {
                showShareDialog(position);
            }

            @Override
            public void addFollowUser(String toUserId, int position) {
                followUser(toUserId, position);
            }

            @Override
            public void getVideoLike(int position) {
                videoLike(position);
            }

        });
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // After the first layout, play the page requested by the intent rather than page
                // 0.
                startPlay(indexPos);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Release only when the page leaving the screen is the one holding the player; a
                // neighbouring page being recycled must not stop playback.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Skip the restart when the pager settles back on the page that is already
                // playing.
                if (mCurPos != position) startPlay(position);
            }
        });

        // The whole list arrives as one serializable extra; without it the load view switches to
        // the empty status.
        if (getIntent().getSerializableExtra("video_bean") != null) {
            videoInfoList.addAll((List<VideoBean.VideoInfo>) getIntent().getSerializableExtra("video_bean"));
            videoPlayAdapter.notifyDataSetChanged();
        } else {
            loadDataView.changeStatusView(ViewStatus.EMPTY);
        }


        // Scroll now so that the requested page is on screen when onInitComplete calls startPlay,
        // which plays the first attached child.
        indexPos = getIntent().getIntExtra("play_position", -1);
        recycler_view.scrollToPosition(indexPos);


    }

    private void initBottomView() {
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet_main);
        TextView tvSend = bottom_sheet_main.findViewById(R.id.tvSend);
        tvCommentCount = bottom_sheet_main.findViewById(R.id.tvCommentCount);
        rvComment = bottom_sheet_main.findViewById(R.id.rvComment);
        commentRefresh = bottom_sheet_main.findViewById(R.id.refreshLayout);
        // Closing collapses the sheet, and the state callback then clears the loaded comments.
        bottom_sheet_main.findViewById(R.id.imgClose).setOnClickListener(view -> sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
        commentsListBeans = new ArrayList<>();
        commentAdapter = new HomeCommentAdapter(commentsListBeans);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(commentAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_data_empty, null);
        // The adapter shows this inflated empty layout whenever commentsListBeans has no entries.
        commentAdapter.setEmptyView(emptyView);
        commentAdapter.setCommentCallBack(new HomeCommentAdapter.CommentCallBack() {
            @Override
            public void getZanCall(int position) {
                getCommentZan(position);
            }
        });
        EditText etContent = bottom_sheet_main.findViewById(R.id.etCommentContent);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                LogUtils.show("onStateChanged: ", "" + newState);
                // Page 1 loads only if the list is empty, so expanding again without a collapse
                // keeps the pages already loaded; collapsing clears the list and refreshes the
                // adapter.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (commentsListBeans.size() <= 0) {
                            commentPageNum = 1;
                            getVideCommentList();
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (commentsListBeans != null) {
                            commentsListBeans.clear();
                        }
                        if (commentAdapter != null) {
                            commentAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Posting requires login; otherwise the login prompt from the base class is shown and
        // nothing is sent.
        tvSend.setOnClickListener(view -> {
            if (!HJApplication.getInstance().isLogin()) {
                showLoginOther();
            } else {
                sendCommentData(etContent);
            }
        });
        // Pull-to-refresh is off, so new pages come only from load-more.
        commentRefresh.setEnableRefresh(false);
        commentRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request, and the success handler appends any
                // page above 1; for example, after pages 1 and 2 (40 comments), the next load asks
                // for page 3 and appends it.
                commentPageNum = commentPageNum + 1;
                getVideCommentList();
            }
        });
    }


    /**
     * 发送评论
     */
    private void sendCommentData(EditText commentContent) {
        // Text is trimmed, so input made only of spaces counts as empty and is rejected before the
        // dialog or any request.
        String content = commentContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "内容不能为空");
        } else {
            lsProgressDialog.show();
            Map<String, String> map = new HashMap<>();
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("userToken", HJApplication.getInstance().getToken());
            map.put("videoPid", videoPid);
            map.put("commentContent", content);
            // On success, clear the input, reload page 1 from the top and raise the comment count
            // on the entry at mCurPos.
            homePresenter.setComment(map, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    if (lsProgressDialog != null) {
                        lsProgressDialog.dismiss();
                    }
                    commentContent.setText("");
                    ToastUtils.showShort(VideoPlayDetailActivity.this, object.toString());
                    // Page 1 replaces the list, so the view jumps back to the top where the new
                    // comment will appear.
                    if (commentsListBeans.size() > 0) {
                        rvComment.scrollToPosition(0);
                    }
                    commentPageNum = 1;
                    getVideCommentList();
                    if (videoInfoList != null) {
                        if (mCurPos != -1) {
                            // The count is kept locally: a count of 7 becomes 8 without refetching
                            // the video, and the row is refreshed with the "update" payload.
                            videoInfoList.get(mCurPos).commentNum = videoInfoList.get(mCurPos).commentNum + 1;
                        }
                        videoPlayAdapter.notifyItemChanged(mCurPos, "update");
                    }
                }

                @Override
                public void getDataOnFailure(String message) {
                    if (lsProgressDialog != null) {
                        lsProgressDialog.dismiss();
                    }
                    ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    if (lsProgressDialog != null) {
                        lsProgressDialog.dismiss();
                    }
                    ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                }

                @Override
                public void onLoginInvalid(String message) {
                    if (lsProgressDialog != null) {
                        lsProgressDialog.dismiss();
                    }
                    // An expired login closes the dialog and opens the login prompt instead of
                    // showing a toast.
                    showLoginOther();
                }
            });
        }
    }


    /***视频分享*/
    private void showShareDialog(int position) {
        // The popup is created on first use and reused for later shares.
        if (sharePopup == null) {
            sharePopup = new VIdeoSharePopup(this);
        }
        VideoBean.VideoInfo bean = videoInfoList.get(position);
        // The share title is built from the uploader's name.
        final String title = bean.userName + "的HiJU";
        sharePopup.setPopupGravity(Gravity.BOTTOM).showPopupWindow();
        // The callback is set again on each show, so it always captures this position's bean and
        // title.
        sharePopup.setSetShareCallBack(new VIdeoSharePopup.SetShareCallBack() {
            @Override
            public void getShareTypeCallback(int type) {
                // Types 1 to 4 share the same title, cover, description and a link built from
                // videoPid to four different platforms. Type 6 downloads the video, 7 opens the
                // report screen with videoPid under "user_pid" and report type "1", and 8 opens
                // HiPlusActivity. Any other value, such as 5, does nothing.
                switch (type) {
                    case 1:
                        ShareUtil.showShare(Wechat.NAME, title, bean.videoImg, bean.videoDesc,
                                "https://www.videoshare.example/examination/video.html?videoPid=" + bean.videoPid);
                        break;
                    case 2:
                        ShareUtil.showShare(WechatMoments.NAME, title, bean.videoImg, bean.videoDesc
                                , "https://www.videoshare.example/examination/video.html?videoPid=" + bean.videoPid);
                        break;
                    case 3:
                        ShareUtil.showShare(SinaWeibo.NAME, title, bean.videoImg, bean.videoDesc
                                , "https://www.videoshare.example/examination/video.html?videoPid=" + bean.videoPid);
                        break;
                    case 4:
                        ShareUtil.showShare(QQ.NAME, title, bean.videoImg, bean.videoDesc
                                , "https://www.videoshare.example/examination/video.html?videoPid=" + bean.videoPid);
                        break;
                    case 6:
                        downLoadVideo(bean.videoPath, bean.videoPid, bean.userName);
                        break;
                    case 7:
                        startActivity(new Intent(VideoPlayDetailActivity.this, VideoReportActivity.class).putExtra("user_pid", bean.videoPid)
                                .putExtra("report_type", "1"));
                        break;
                    case 8:
                        startActivity(new Intent(VideoPlayDetailActivity.this, HiPlusActivity.class)
                                .putExtra("video_id", bean.videoPid).putExtra("video_user_pid", bean.userPid));
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /*显示评论弹窗*/
    private void showCommentLayout(int position) {
        if (sheetBehavior != null) {
            // The pid must be set before expanding, because the expand callback calls
            // getVideCommentList, which reads videoPid.
            videoPid = videoInfoList.get(position).videoPid;
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    /*获取评论列表*/
    private void getVideCommentList() {
        if (lsProgressDialog != null) {
            lsProgressDialog.show();
        }
        // Requests page commentPageNum, 20 comments per page, for videoPid together with the
        // current user's token and pid.
        Map<String, String> map = new HashMap<>();
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("videoPid", videoPid);
        map.put("page", String.valueOf(commentPageNum));
        map.put("pageSize", "20");
        homePresenter.getCommentList(map, new VideoCommentIView() {
            @Override
            public void getCommentListSuccess(VideoCommentBean videoCommentBean) {
                if (videoCommentBean.commentsList != null) {
                    // Page 1 replaces the list and later pages append to it; the header then shows
                    // how many comments are loaded so far.
                    if (commentPageNum == 1) {
                        commentsListBeans.clear();
                    }
                    commentsListBeans.addAll(videoCommentBean.commentsList);
                    commentAdapter.notifyDataSetChanged();
                    tvCommentCount.setText("共" + commentsListBeans.size() + "条评论");
                } else {
                    // A null list leaves the loaded comments unchanged and shows a different toast
                    // for the first page than for later pages.
                    ToastUtils.showShort(VideoPlayDetailActivity.this, commentPageNum == 1 ? "空数据" : "暂无更多数据");
                }
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                // Every outcome ends the load-more spinner, so the footer never stays stuck in its
                // loading state.
                if (commentRefresh.isLoading()) {
                    commentRefresh.finishLoadMore();
                }
            }

            @Override
            public void getCommentListFailure(String msg) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                ToastUtils.showShort(VideoPlayDetailActivity.this, msg);
                if (commentRefresh.isLoading()) {
                    commentRefresh.finishLoadMore();
                }
            }

            @Override
            public void onNetworkFailure(String message) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                if (commentRefresh.isLoading()) {
                    commentRefresh.finishLoadMore();
                }
            }

            @Override
            public void onLoginInvalid(String message) {
                // An expired login only clears the dialog and the spinner; no prompt is shown from
                // this path.
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                if (commentRefresh.isLoading()) {
                    commentRefresh.finishLoadMore();
                }
            }
        });
    }

    /*评论点赞*/
    private void getCommentZan(int position) {
        // Toggles the like on the comment at position. On success, commentFlag flips between 0 and
        // 1 and likeNum moves one step the same way; for example, flag 0 with 5 likes becomes flag
        // 1 with 6, and pressing again returns to 0 with 5.
        if (homePresenter != null) {
            Map<String, String> map = new HashMap<>();
            map.put("userToken", HJApplication.getInstance().getToken());
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("commentPid", commentsListBeans.get(position).commentPid);
            homePresenter.getVideoCommentLike(map, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    ToastUtils.showShort(VideoPlayDetailActivity.this, object.toString());
                    if (commentAdapter != null) {
                        // The row is read again by its tap-time position when the reply arrives,
                        // so the position must still match the same comment.
                        VideoCommentBean.CommentsListBean commentsListBean = commentsListBeans.get(position);
                        commentsListBean.commentFlag = commentsListBean.commentFlag == 0 ? 1 : 0;
                        commentsListBean.likeNum = commentsListBean.commentFlag == 1 ? commentsListBean.likeNum + 1 : commentsListBean.likeNum - 1;
                        commentAdapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void getDataOnFailure(String message) {
                    ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                }

                @Override
                public void onLoginInvalid(String message) {
                    showLoginOther();

                }
            });
        }
    }

    /*动态视频点赞*/
    private void videoLike(int position) {
        // Logged-out users get a toast only; no request is sent.
        if (!HJApplication.getInstance().isLogin()) {
            ToastUtils.showShort(this, "请先登录");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userToken", HJApplication.getInstance().getToken());
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("videoPid", videoInfoList.get(position).videoPid);
            homePresenter.getVideoZan(map, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    // Same toggle as the comment like: likeFlag 1 with 10 likes becomes 0 with 9,
                    // and then the page row is refreshed with the "update" payload.
                    VideoBean.VideoInfo videoInfo = videoInfoList.get(position);
                    videoInfo.likeFlag = videoInfo.likeFlag == 0 ? 1 : 0;
                    videoInfo.videoLikeNum = videoInfo.likeFlag == 1 ? videoInfo.videoLikeNum + 1 : videoInfo.videoLikeNum - 1;
                    videoPlayAdapter.notifyItemChanged(position, "update");
                }

                @Override
                public void getDataOnFailure(String message) {
                    ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                }

                @Override
                public void onLoginInvalid(String message) {

                }
            });
        }
    }

    //用户关注
    public void followUser(String toUserId, int position) {
        // Follows or unfollows the uploader through addFollowUser, sending the current user's pid
        // and token as the "from" side and toUserId as the target.
        if (!HJApplication.getInstance().isLogin()) {
            ToastUtils.showShort(this, "请先登录");
        } else {
            if (lsProgressDialog != null) {
                lsProgressDialog.show();
            }
            Map<String, String> map = new HashMap<>();
            map.put("fromUserPid", HJApplication.getInstance().getUserPid());// 关注人id
            map.put("fromUserToken", HJApplication.getInstance().getToken());
            map.put("toUserPid", toUserId);
            homePresenter.addFollowUser(map, 0, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    ToastUtils.showShort(VideoPlayDetailActivity.this, object.toString());
                    if (lsProgressDialog != null) {
                        lsProgressDialog.dismiss();
                    }
                    VideoBean.VideoInfo videoInfo = videoInfoList.get(position);
                    // Any followFlag other than 0 is treated as followed and becomes 0.
                    if (videoInfo.followFlag == 0) {
                        videoInfo.followFlag = 1;
                    } else {
                        videoInfo.followFlag = 0;
                    }
                    videoPlayAdapter.notifyItemChanged(position, "update");
                }

                @Override
                public void getDataOnFailure(String message) {
                    ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                    if (lsProgressDialog != null) {
                        lsProgressDialog.dismiss();
                    }

                }

                @Override
                public void onNetworkFailure(String message) {
                    ToastUtils.showShort(VideoPlayDetailActivity.this, message);
                    if (lsProgressDialog != null) {
                        lsProgressDialog.dismiss();
                    }
                }

                @Override
                public void onLoginInvalid(String message) {
                    // An expired login only closes the dialog and shows nothing to the user.
                    if (lsProgressDialog != null) {
                        lsProgressDialog.dismiss();
                    }
                }
            });
        }
    }


    @Override
    protected void getLoadView(LoadDataView loadView) {
        // Stores the load view the base class provides, so initView can switch it to the empty
        // status.
        loadDataView = loadView;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // The coordinator layout is the container handed to the base class for its load view.
        return layoutView;
    }


    /**
     * 下载视频方法
     *
     * @param videoPath 视频地址
     * @param videoPid  视频pid
     * @param userName  用户名
     */
    private void downLoadVideo(String videoPath, String videoPid, String userName) {
        // An empty path is refused with a toast before playback is paused or the dialog is shown.
        if (videoPath.isEmpty()) {
            ToastUtils.showShort(this, "视频地址有误。无法下载");
        } else {
            // Calls this activity's own onPause override, which pauses the shared player for the
            // length of the download.
            onPause();
            if (lsProgressDialog != null) {
                lsProgressDialog.show();
            }
            // The file goes to the DCIM folder, named from the uploader's name followed by the
            // current formatted time and ".mp4".
            DownloadUtil2.get().download(videoPath, FolderManager.getDCIMPath(), userName + DateUtils.getFormatTimeNow() + ".mp4"
                    , new DownloadListener() {
                        @Override
                        public void onFinish(File file) {
                            // Listener work is posted to the UI thread, so the dialog and toasts
                            // are handled correctly whichever thread the download reports from.
                            VideoPlayDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lsProgressDialog != null && lsProgressDialog.isShowing()) {
                                        lsProgressDialog.dismiss();
                                    }
                                    ToastUtils.showShort(VideoPlayDetailActivity.this, "视频下载成功");
                                    // 最后通知图库更新
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(file);
                                    intent.setData(uri);
                                    sendBroadcast(intent);
                                }
                            });
                        }

                        // Progress is ignored; the modal dialog is the only sign that a download
                        // is running.
                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFailed(String errMsg) {
                            // The failure is logged as well as shown, and the dialog is closed
                            // only if it is still showing.
                            Log.i("下载失败", errMsg);
                            VideoPlayDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lsProgressDialog != null && lsProgressDialog.isShowing()) {
                                        lsProgressDialog.dismiss();
                                    }
                                    ToastUtils.showShort(VideoPlayDetailActivity.this, errMsg);
                                }
                            });
                        }
                    });
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume keep the shared player in step with the activity, so no sound plays
        // while the screen is hidden.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and the presenter are released here; after this, no request callback can
        // update views.
        if (mVideoView != null) {
            mVideoView.release();
        }
        homePresenter.destroy();
        EventBus.getDefault().unregister(this);
    }


    private void startPlay(int position) {
        // The page to play is taken as the first attached child, which assumes the snapping layout
        // keeps the selected page there; its holder is read from the view's tag.
        View itemView = recycler_view.getChildAt(0);
        final VideoPlayAdapter.VideoHolder viewHolder = (VideoPlayAdapter.VideoHolder) itemView.getTag();
        // Release and detach the player before re-adding it, because a view can belong to only one
        // parent.
        mVideoView.release();
        UIUtils.removeViewFormParent(mVideoView);
        VideoBean.VideoInfo item = videoInfoList.get(position);
        // The URL played is whatever PreloadManager returns for the entry's videoPath.
        String playUrl = PreloadManager.getInstance(VideoPlayDetailActivity.this)
                .getPlayUrl(item.videoPath);
        L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
        mVideoView.setUrl(playUrl);
        mController.addControlComponent(viewHolder.mTikTokView, true);
        // Adding at index 0 makes the player the first child drawn, so the row's other children
        // stay on top of the video.
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();

        // Recorded only after start; the pager callbacks and the comment-count update both read
        // this value.
        mCurPos = position;
    }
}
