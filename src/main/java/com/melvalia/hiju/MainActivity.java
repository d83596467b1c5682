/*
 * Runs the app's main screen: four bottom tabs swap fragments inside layout_content, and a bottom
 * sheet lists the comments of the video that last asked for it. Video items post VideoEventBean
 * events on the "home_video_call_back" tag. onCommentListExpand stores that video's pid, position
 * and type in fields that the comment load, send and like requests later read. Those requests go
 * through HomePresenter, and their IView callbacks hide the shared LSProgressDialog and update
 * commentsListBeans in place. The activity also starts HiPlusService, checks for a new version in
 * initData, downloads videos or an update package through DownloadUtil2, and asks again for any
 * runtime permission the user denies.
 */
package com.melvalia.hiju;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.melvalia.hiju.IView.ActivityShowIView;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.VideoCommentIView;
import com.melvalia.hiju.activity.HiPlusActivity;
import com.melvalia.hiju.activity.VideoReportActivity;
import com.melvalia.hiju.adapter.HomeCommentAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.ActivityShowBean;
import com.melvalia.hiju.bean.VideoCommentBean;
import com.melvalia.hiju.bean.VideoEventBean;
import com.melvalia.hiju.constatns.FolderManager;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.download.DownloadListener;
import com.melvalia.hiju.download.DownloadUtil2;
import com.melvalia.hiju.fragment.HomeFragment;
import com.melvalia.hiju.fragment.MallFragment;
import com.melvalia.hiju.fragment.MessageFragment;
import com.melvalia.hiju.fragment.MineFragment;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.service.HiPlusService;
import com.melvalia.hiju.util.AndroidBug5497Workaround;
import com.melvalia.hiju.util.DateUtils;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ShareUtil;
import com.melvalia.hiju.util.StatusBarUtil;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ReleaseVideoPopup;
import com.melvalia.hiju.view.VIdeoSharePopup;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.rtmp.TXLiveBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主页，底部四个标签切换各模块
 */
public class MainActivity extends BaseActivity {

    /**
     * ButterKnife fills these views from activity_main; each tab has a container, an icon whose
     * selected state changes and a label whose color changes.
     */
    @BindView(R.id.layoutHome)
    LinearLayout layoutHome;
    /**
     * Icon and label pairs for the four tabs; clearCheck resets all of them to the normal look and
     * changeCheck highlights exactly one.
     */
    @BindView(R.id.imgHome)
    ImageView imgHome;
    @BindView(R.id.tvHome)
    TextView tvHome;
    @BindView(R.id.imgMall)
    ImageView imgMall;
    @BindView(R.id.tvMall)
    TextView tvMall;
    @BindView(R.id.imgMsg)
    ImageView imgMsg;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.imgMine)
    ImageView imgMine;
    @BindView(R.id.tvMine)
    TextView tvmine;

    /**
     * Bottom tab bar container; initView may give it bottom padding equal to the navigation bar
     * height so the tabs sit above that bar.
     */
    @BindView(R.id.layoutButtomBar)
    CoordinatorLayout layoutButtomBar;


    /**
     * Fragment currently shown in layout_content; null until the first switchFragment, which then
     * adds a fragment without hiding anything.
     */
    private Fragment currentFragment;
    /**
     * Pending transaction, created lazily by initFragmentTransaction and set back to null after
     * each commit, because a committed transaction cannot be reused.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Tab fragments are created on first selection and then kept, so later tab switches hide and
     * show them instead of recreating them.
     */
    private HomeFragment fragmentHome;
    private MallFragment fragmentMall;
    private MessageFragment fragmentMsg;
    private MineFragment fragmentMine;

    /**
     * 1-based page for the comment list request; reset to 1 when an empty sheet expands or a
     * comment is sent, and incremented on each load-more.
     */
    private int pageNum = 1;
    private HomePresenter homePresenter;

    /**
     * Comment sheet layout; its BottomSheetBehavior is built from this view in initBottomView.
     */
    @BindView(R.id.bottom_sheet_main)
    View bottom_sheet_main;

    /**
     * Controls the comment sheet; STATE_EXPANDED means open and STATE_COLLAPSED is treated as
     * closed everywhere in this class.
     */
    private BottomSheetBehavior sheetBehavior;
    private HomeCommentAdapter commentAdapter;
    private TextView tvCommentCount;
    private RecyclerView rvComment;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to commentAdapter by reference; it is cleared and refilled in place and
     * then notified, never replaced, so the adapter keeps seeing the same list.
     */
    private List<VideoCommentBean.CommentsListBean> commentsListBeans;

    /**
     * Shared busy dialog for comment loading, comment sending and video saving; every callback
     * dismisses it.
     */
    private LSProgressDialog lsProgressDialog;
    /**
     * Pid of the video whose comments the sheet shows; set by onCommentListExpand and sent with
     * every list and send request.
     */
    private String videoPid;
    /**
     * Selected tab index (0 home, 1 mall, 2 messages, 3 mine); -1 before any selection, so the
     * first changeCheck call always runs.
     */
    private int checkItem = -1;
    private ReleaseVideoPopup videoPopup;
    /**
     * Time of the last back press that showed the exit toast; -1 makes the first press take the
     * toast branch.
     */
    private long lastTime = -1;
    private VIdeoSharePopup sharePopup;
    /**
     * Copied from the last comment event; after a send, "1" selects the refresh_video_adapter tag
     * and any other value the refresh_fllow_video_adapter tag.
     */
    private String videoType = ""; //视屏类型
    /**
     * Position of that video in its list, posted back after a comment is sent so the list can
     * refresh that item.
     */
    private int videoPosition = -1;//当前视屏的位置
    /**
     * Horizontal progress dialog for the update download; closeDownLoadProgress sets it to null so
     * showDownLoadProgress builds a fresh one.
     */
    private ProgressDialog downProgressDialog;

    /**
     * Storage permissions, always requested with code 3 for saving videos and downloading the
     * update.
     */
    String[] mPerms2 = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The transaction must exist before the tab click below; performClick runs the home tab's
        // click handler, which makes the home fragment the first content.
        initFragmentTransaction();
        layoutHome.performClick();
        // Registers the @Subscriber methods below (comment events and exit_app); onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        AndroidBug5497Workaround.assistActivity(this);
        homePresenter = new HomePresenter();
        // Created once here; every later use in this class checks it for null before showing or
        // dismissing.
        if (lsProgressDialog == null) {
            lsProgressDialog = new LSProgressDialog(this);
        }

        // Must run after homePresenter exists, because sheet callbacks and load-more call into it.
        initBottomView();


        // Only logs the short-video SDK version string.
        final String sdkver = TXLiveBase.getSDKVersionStr();
        LogUtils.show("短视频SDK版本", "liteav sdk version is : " + sdkver);
        // From API 26 the service is started with startForegroundService; earlier versions use
        // startService. onDestroy stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(MainActivity.this, HiPlusService.class));
        } else {
            startService(new Intent(MainActivity.this, HiPlusService.class));
        }

        // setNavigationBarColor needs API 21, so older versions keep the default navigation bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }

        // For devices StatusBarUtil.isHuaWeiXiaoMi detects, padding is added only for the two
        // brand strings checked, one of them only when the bar height is under 100 pixels;
        // otherwise padding is added whenever a navigation bar exists, except for one brand. Bar
        // and sheet get the same padding so both clear the navigation bar.
        if (StatusBarUtil.isHuaWeiXiaoMi(this)) {
            int marring = StatusBarUtil.getNavigationBarHeight(this);
            if (Build.BRAND.equals("XIAOMI") || (Build.BRAND.equals("Redmi") && marring < 100)) {
                layoutButtomBar.setPadding(0, 0, 0, marring);
                bottom_sheet_main.setPadding(0, 0, 0, marring);
            }
        } else {
            if (StatusBarUtil.checkHasNavigationBar(this)) {
                int marring = StatusBarUtil.getNavigationBarHeight(this);
                if (!Build.BRAND.equals("OPPO")) {
                    layoutButtomBar.setPadding(0, 0, 0, marring);
                    bottom_sheet_main.setPadding(0, 0, 0, marring);
                }
            }
        }

        // Touches on the home tab go through gestureDetector, which posts double_refresh when it
        // sees a double tap.
        layoutHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });


    }

    /**
     * Wires the comment sheet: finds its views, binds the adapter to commentsListBeans, and ties
     * loading to sheet state. Expanding with an empty list loads page 1 and collapsing clears the
     * list, so each opening starts from the first page of the current videoPid.
     */
    private void initBottomView() {
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet_main);
        // The sheet cannot be hidden, only collapsed, so collapsed works as the closed state.
        sheetBehavior.setHideable(false);

        TextView tvSend = bottom_sheet_main.findViewById(R.id.tvSend);
        tvCommentCount = bottom_sheet_main.findViewById(R.id.tvCommentCount);
        rvComment = bottom_sheet_main.findViewById(R.id.rvComment);
        refreshLayout = bottom_sheet_main.findViewById(R.id.refreshLayout);

        commentsListBeans = new ArrayList<>();
        commentAdapter = new HomeCommentAdapter(commentsListBeans);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(commentAdapter);

        // The close button collapses the sheet, which also clears the loaded comments through
        // onStateChanged.
        bottom_sheet_main.findViewById(R.id.imgClose).setOnClickListener(view -> {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });

        // Shown by the adapter while commentsListBeans is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_data_empty, null);
        commentAdapter.setEmptyView(emptyView);

        //评论点赞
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
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Loads only when nothing is shown; since collapsing clears the list, this
                        // is normally every expansion.
                        if (commentsListBeans.size() <= 0) {
                            pageNum = 1;
                            getVideCommentList();
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // Clearing on collapse keeps one video's comments from showing when the
                        // sheet opens for another video.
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

        // Sending needs a logged-in user; otherwise the login prompt is shown and the text stays
        // in the box.
        tvSend.setOnClickListener(v -> {
            if (!HJApplication.getInstance().isLogin()) {
                showLoginOther();
            } else {
                sendCommentData(etContent);
            }
        });
        // Pull-down refresh is off and only load-more at the bottom is used. Example: after page 1
        // shows 20 comments, pulling up sets pageNum to 2 and the reply is appended.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getVideCommentList();
            }
        });

    }

    /**
     * 发表评论
     *
     * @param commentContent
     */
    private void sendCommentData(EditText commentContent) {
        // Whitespace-only input trims to empty and is rejected with a toast before any request is
        // made.
        String content = commentContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(MainActivity.this, "内容不能为空");
            return;
        }
        // The dialog stays up until one of the four callbacks below dismisses it.
        lsProgressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("videoPid", videoPid);
        map.put("commentContent", content);
        // On success the input is cleared, the list jumps to the top, page 1 is reloaded so the
        // new comment shows, and the video list is told which item to refresh.
        homePresenter.setComment(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                commentContent.setText("");
                ToastUtils.showShort(MainActivity.this, object.toString());
                // Scrolling only when rows exist; an empty list has no position 0.
                if (commentsListBeans.size() > 0) {
                    rvComment.scrollToPosition(0);
                }
                pageNum = 1;
                getVideCommentList();
                // Example: videoType "1" with videoPosition 4 posts 4 on refresh_video_adapter;
                // any other type posts it on refresh_fllow_video_adapter.
                EventBus.getDefault().post(videoPosition, "1".equals(videoType) ? "refresh_video_adapter" : "refresh_fllow_video_adapter");
            }

            @Override
            public void getDataOnFailure(String message) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                ToastUtils.showShort(MainActivity.this, message);
            }

            @Override
            public void onNetworkFailure(String message) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                ToastUtils.showShort(MainActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                showLoginOther();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.show("主页", "重新打开");
        // Intents flagged is_push switch to the messages tab (index 2); changeCheck ignores the
        // call if that tab is already selected.
        boolean isPush = intent.getBooleanExtra("is_push", false);
        if (isPush) {
            LogUtils.show("主页", "收到推送");
            changeCheck(2);
        }
    }

    /**
     * 获取评论列表
     */
    private void getVideCommentList() {
        // Used for the first load, the reload after sending and every load-more; the result
        // handling below tells these apart by pageNum.
        if (lsProgressDialog != null) {
            lsProgressDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("videoPid", videoPid);
        map.put("page", String.valueOf(pageNum));
        // Fixed page size of 20 comments per request.
        map.put("pageSize", "20");
        homePresenter.getCommentList(map, new VideoCommentIView() {
            @Override
            public void getCommentListSuccess(VideoCommentBean videoCommentBean) {
                // A null commentsList counts as no data: nothing is added and the toast reads
                // "空数据" on page 1 and "暂无更多数据" on later pages.
                if (videoCommentBean.commentsList != null) {
                    // Page 1 replaces the shown comments; later pages append to them.
                    if (pageNum == 1) {
                        commentsListBeans.clear();
                    }
                    commentsListBeans.addAll(videoCommentBean.commentsList);
                    commentAdapter.notifyDataSetChanged();
                    // The count is the number of comments loaded so far, for example 20 after page
                    // 1 and 40 after page 2 when both pages are full.
                    tvCommentCount.setText("共" + commentsListBeans.size() + "条评论");
                } else {
                    ToastUtils.showShort(MainActivity.this, pageNum == 1 ? "空数据" : "暂无更多数据");
                }
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                // The same callback serves loads that were not started by load-more, so
                // finishLoadMore is called only while a load-more is running.
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void getCommentListFailure(String msg) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                ToastUtils.showShort(MainActivity.this, msg);
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onNetworkFailure(String message) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                ToastUtils.showShort(MainActivity.this, message);
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
            }

            // An expired login only ends the loading indicators here; no prompt or toast is shown.
            @Override
            public void onLoginInvalid(String message) {
                if (lsProgressDialog != null) {
                    lsProgressDialog.dismiss();
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
            }
        });

    }

    /**
     * 评论点赞
     *
     * @param position
     */
    private void getCommentZan(int position) {
        // Requests go out only after initView has created the presenter.
        if (homePresenter != null) {
            Map<String, String> map = new HashMap<>();
            map.put("userToken", HJApplication.getInstance().getToken());
            map.put("userPid", HJApplication.getInstance().getUserPid());
            // The comment pid is read from the list at the tapped position when the request is
            // built.
            map.put("commentPid", commentsListBeans.get(position).commentPid);
            homePresenter.getVideoCommentLike(map, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    if (commentAdapter != null) {
                        //切换点赞状态并更新点赞数
                        VideoCommentBean.CommentsListBean commentsListBean = commentsListBeans.get(position);
                        commentsListBean.commentFlag = commentsListBean.commentFlag == 0 ? 1 : 0;
                        commentsListBean.likeNum = commentsListBean.commentFlag == 1 ? commentsListBean.likeNum + 1 : commentsListBean.likeNum - 1;
                        // Only the changed row is redrawn.
                        commentAdapter.notifyItemChanged(position);
                    }

                }

                @Override
                public void getDataOnFailure(String message) {
                    ToastUtils.showShort(MainActivity.this, message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    ToastUtils.showShort(MainActivity.this, message);
                }

                @Override
                public void onLoginInvalid(String message) {
                    showLoginOther();
                }
            });
        }
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(final LoadDataView loadView) {

    }

    @Override
    protected void initData() {
        if (homePresenter != null) {
            // Stores three feature switches in SPTool, each true only when its server field equals
            // 1, and offers an update only when the version field exceeds 101. The failure
            // callbacks write nothing.
            homePresenter.getActivityShow(new ActivityShowIView() {
                        @Override
                        public void getActivityShowOnSuccess(ActivityShowBean activityShowBean) {
                            SPTool.setBooleanValue("key_lottery_draw", activityShowBean.lotteryDraw == 1);
                            SPTool.setBooleanValue("key_challenge", activityShowBean.challenge == 1);
                            SPTool.setBooleanValue("key_secord", activityShowBean.secord == 1);
                            if (activityShowBean.version > 101) {
                                updateVersion(activityShowBean);
                            }
                        }

                        @Override
                        public void getActivityShowOnFailure(String message) {

                        }

                        @Override
                        public void onNetworkFailure(String message) {

                        }

                        @Override
                        public void onLoginInvalid(String message) {

                        }
                    }
            );
        }
    }


    /**
     * Tabs map to indexes 0 to 3 for changeCheck. The release button needs a login plus camera and
     * audio permission; if either is missing they are requested with code 1, and
     * onRequestPermissionsResult opens the release popup once both are granted.
     */
    @OnClick({R.id.layoutHome, R.id.layoutMall, R.id.layoutMsg, R.id.layoutMine, R.id.layoutRelease})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHome:
                changeCheck(0);
                break;
            case R.id.layoutMall:
                changeCheck(1);
                break;
            case R.id.layoutRelease:
                if (!HJApplication.getInstance().isLogin()) {
                    showLoginOther();
                } else {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        showVideoRealeasePop();
                    } else {
                        ActivityCompat.requestPermissions(this, mPerms, 1);
                    }
                }
                break;
            case R.id.layoutMsg:
                changeCheck(2);
                break;
            case R.id.layoutMine:
                changeCheck(3);
                break;
        }

    }

    /**
     * Camera and audio permissions, always requested with code 1 for recording a video to release.
     */
    String[] mPerms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Reuses a pending transaction if one exists; switchFragment sets it to null after committing.
     */
    private void initFragmentTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
    }

    /**
     * A repeat tap on the selected tab returns early. Otherwise all tabs are reset, the chosen
     * icon is selected and its label colored, and its fragment is created on first use and
     * switched in. Example: with home (0) selected, tapping mall sets checkItem to 1, turns the
     * home label white and gives the mall label the pressed color.
     */
    private void changeCheck(int selected) {
        if (checkItem == -1 || checkItem != selected) {
            checkItem = selected;
        } else {
            return;
        }
        initFragmentTransaction();
        clearCheck();
        int pressedColor = ContextCompat.getColor(this, R.color.color_FFD497);
        switch (selected) {
            case 0:
                if (fragmentHome == null) {
                    fragmentHome = new HomeFragment();
                }
                imgHome.setSelected(true);
                tvHome.setTextColor(pressedColor);
                switchFragment(fragmentHome);
                break;
            case 1:
                if (fragmentMall == null) {
                    fragmentMall = new MallFragment();
                }
                imgMall.setSelected(true);
                tvMall.setTextColor(pressedColor);
                switchFragment(fragmentMall);
                break;

            case 2:
                if (fragmentMsg == null) {
                    fragmentMsg = new MessageFragment();
                }
                imgMsg.setSelected(true);
                tvMsg.setTextColor(pressedColor);
                switchFragment(fragmentMsg);
                break;
            case 3:
                if (fragmentMine == null) {
                    fragmentMine = new MineFragment();
                }
                imgMine.setSelected(true);
                tvmine.setTextColor(pressedColor);
                switchFragment(fragmentMine);
                break;

        }
    }

    /**
     * The messages fragment gets a white status bar; every other fragment gets a transparent one.
     */
    public void switchFragment(Fragment to) {
        if (to instanceof MessageFragment) {
            showStatusBar(Color.WHITE, true);
        } else {
            showStatusBar(Color.TRANSPARENT, false);
        }
        initFragmentTransaction();
        // The first fragment is added with nothing to hide; after that the current fragment is
        // hidden and the target is added if new or shown if already added. commitAllowingStateLoss
        // lets the commit go through even after the activity's state has been saved.
        if (currentFragment != to) {
            if (currentFragment == null) {
                fragmentTransaction.add(R.id.layout_content, to).commitAllowingStateLoss();
                currentFragment = to;
                // Set to null so the next switch opens a new transaction.
                fragmentTransaction = null;
                return;
            }
            if (!to.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.layout_content, to).commitAllowingStateLoss();//隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.hide(currentFragment).show(to).commitAllowingStateLoss();//隐藏当前的fragment，显示下一个
            }
        }
        // When the target is already current nothing is committed and the pending transaction is
        // simply dropped.
        currentFragment = to;
        fragmentTransaction = null;

    }

    private void clearCheck() {
        // Every tab returns to the unselected icon and white label before changeCheck highlights
        // the chosen one.
        int normalColor = ContextCompat.getColor(this, R.color.color_white);

        imgHome.setSelected(false);
        tvHome.setTextColor(normalColor);

        imgMall.setSelected(false);
        tvMall.setTextColor(normalColor);

        imgMsg.setSelected(false);
        tvMsg.setTextColor(normalColor);

        imgMine.setSelected(false);
        tvmine.setTextColor(normalColor);
    }


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open comment sheet. Otherwise two presses within 2000 ms exit:
        // the first shows a toast and records the time, the second finishes the activity and ends
        // the process. Example: presses at t and t+1500 ms exit; at t and t+2500 ms the second
        // press only shows the toast again.
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            if ((System.currentTimeMillis() - lastTime) > 2000) {
                ToastUtils.showShort(MainActivity.this, "再按一次退出程序");
                lastTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                System.exit(0);
            }
        }

    }

    /**
     * 展开评论列表
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "home_video_call_back")
    public void onCommentListExpand(VideoEventBean bean) {
        // Events arrive on the main thread under home_video_call_back. Type 1 toggles the comment
        // sheet for the event's video, types 2 and 3 only show a toast, type 5 opens the share
        // popup, and any other type does nothing.
        if (bean != null) {
            switch (bean.type) {
                case 1://弹出评论
                    if (sheetBehavior != null) {
                        // videoPid is set before the state change so the load that expansion
                        // starts asks for this video.
                        videoPid = bean.videoPid;
                        // A collapsed sheet expands; any other state collapses it.
                        sheetBehavior.setState(sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
                        videoPosition = bean.videoPosition;
                        videoType = bean.videoType;
                    }


                    break;
                case 2:
                    ToastUtils.showShort(MainActivity.this, "点击关注");
                    break;
                case 3:
                    ToastUtils.showShort(MainActivity.this, "点击打开主页");
                    break;
                case 5:
                    // The popup is built once and reused; its callback is replaced on every event
                    // so the options act on the current bean.
                    if (sharePopup == null) {
                        sharePopup = new VIdeoSharePopup(MainActivity.this);
                    }
                    sharePopup.setPopupGravity(Gravity.BOTTOM).showPopupWindow();

                    sharePopup.setSetShareCallBack(new VIdeoSharePopup.SetShareCallBack() {
                        @Override
                        public void getShareTypeCallback(int type) {
                            // Option 1 shares a page link through the Wechat platform; options 2
                            // to 4 all explain that the video must be saved first and then
                            // download it; 6 downloads after a storage check; 7 opens the report
                            // screen with the video pid as user_pid; 8 opens HiPlusActivity with
                            // the video id and its owner's pid.
                            switch (type) {
                                case 1:
                                    //微信分享
                                    String url_share = "https://video-share.example/examination/video.html?videoPid=" + bean.videoPid;
                                    ShareUtil.showShare(Wechat.NAME, bean.title, bean.imagePath, bean.summary, url_share);

                                    break;
                                case 2:
                                    showShareDialog(bean.videoPath, bean.videoPid, bean.userName);
                                    break;
                                case 3:
                                    showShareDialog(bean.videoPath, bean.videoPid, bean.userName);
                                    break;
                                case 4:
                                    showShareDialog(bean.videoPath, bean.videoPid, bean.userName);
                                    break;
                                case 6:
                                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        downLoadVideo(bean.videoPath, bean.videoPid, bean.userName);
                                    } else {
                                        ActivityCompat.requestPermissions(MainActivity.this, mPerms2, 3);
                                    }
                                    break;
                                case 7:
                                    startActivity(new Intent(MainActivity.this, VideoReportActivity.class).putExtra("user_pid", bean.videoPid).putExtra("report_type", "1"));
                                    break;
                                case 8://跳转至HiPlusActivity
                                    startActivity(new Intent(MainActivity.this, HiPlusActivity.class).putExtra("video_id", bean.videoPid).putExtra("video_user_pid", bean.userPid));
                                    break;
                            }
                        }
                    });
                    break;
            }
        }
    }

    private void showShareDialog(String videoPath, String videoPid, String userName) {
        // All three values are required because they build the request and the saved file name; if
        // any is null or empty a toast is shown and nothing else happens.
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(videoPid) || TextUtils.isEmpty(userName)) {
            ToastUtils.showShort(MainActivity.this, "参数有有误，无法下载");
            return;
        }
        // The download starts only after the user confirms; without storage permission it asks
        // with code 3 instead of downloading.
        DialogUtils.onlyConfirmDialog(this, "因分享限制，请点击“确定”按钮下载至相册后，手动选择分享。", (dialogInterface, i) -> {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downLoadVideo(videoPath, videoPid, userName);
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, mPerms2, 3);
            }
        });
    }

    /**
     * 下载视屏
     *
     * @param videoPath
     */
    private void downLoadVideo(String videoPath, String videoPid, String userName) {
        // Only an empty path is rejected here; callers pass bean values straight through.
        if (videoPath.isEmpty()) {
            ToastUtils.showShort(MainActivity.this, "视频地址有误。无法下载");
            return;
        }
        // Calls the home fragment's hidden-state hook with true before the download starts.
        if (fragmentHome != null) {
            fragmentHome.onHiddenChanged(true);
        }
        if (lsProgressDialog != null) {
            lsProgressDialog.show();
        }
        // Saves into the DCIM folder as userName plus the formatted current time plus ".mp4", so
        // downloads of the same user's video get different names whenever the time string differs.
        DownloadUtil2.get().download(videoPath, FolderManager.getDCIMPath(), userName + DateUtils.getFormatTimeNow() + ".mp4", new DownloadListener() {
            @Override
            public void onFinish(File file) {
                // Dialog and toast work is posted to the UI thread because the listener callback
                // is not guaranteed to run on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lsProgressDialog != null && lsProgressDialog.isShowing()) {
                            lsProgressDialog.dismiss();
                        }
                        ToastUtils.showShort(MainActivity.this, "视频下载成功");
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }
                });

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailed(String errMsg) {
                Log.i("下载失败", errMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lsProgressDialog != null && lsProgressDialog.isShowing()) {
                            lsProgressDialog.dismiss();
                        }
                        ToastUtils.showShort(MainActivity.this, errMsg);
                    }
                });
            }
        });
    }

    /**
     * 版本更新
     *
     * @param showBean
     */
    private void updateVersion(ActivityShowBean showBean) {
        // Shows the version name and update summary; updateFlag is passed through to
        // DialogUtils.updateDialog unchanged.
        DialogUtils.updateDialog(this, "发现新版本" + showBean.versionName + ",请更新！", showBean.updateSummary, showBean.updateFlag, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Calls the home fragment's hidden-state hook with true before the update starts.
                if (fragmentHome != null) {
                    fragmentHome.onHiddenChanged(true);
                }
                // With storage permission the package downloads to the download folder as HiJU.apk
                // behind a 0 to 100 progress dialog; without it the permission is requested with
                // code 3, and onRequestPermissionsResult takes no further action for that code.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showDownLoadProgress();
                    DownloadUtil2.get().download(showBean.downloadUrl, FolderManager.getFileDownloadPath(), "HiJU.apk", new DownloadListener() {
                        @Override
                        public void onFinish(File file) {
                            closeDownLoadProgress();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri apkUri = FileProvider.getUriForFile(MainActivity.this, getString(R.string.file_provider), file);
                                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void onProgress(final int progress) {
                            // Progress updates are posted to the UI thread and skipped once the
                            // dialog has been closed and set to null.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (downProgressDialog != null) {
                                        downProgressDialog.setProgress(progress);
                                    }
                                }
                            });


                        }

                        @Override
                        public void onFailed(String errMsg) {
                            closeDownLoadProgress();
                            runOnUiThread(() -> ToastUtils.showShort(MainActivity.this, errMsg));
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, mPerms2, 3);
                }
            }
        });
    }


    /**
     * Dismisses the dialog and sets it to null so the next showDownLoadProgress builds a new one;
     * any exception from dismissing is swallowed.
     */
    public void closeDownLoadProgress() {
        try {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
                downProgressDialog = null;

            }
        } catch (Exception e) {
        }
    }

    /**
     * Configures and shows the dialog only when it is not already showing, so a repeated call
     * during a download does not reset its progress to 0.
     */
    private void showDownLoadProgress() {
        try {
            if (downProgressDialog == null) {
                downProgressDialog = new ProgressDialog(this);
            }
            if (!downProgressDialog.isShowing()) {
                downProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                downProgressDialog.setMessage("正在下载中....");
                downProgressDialog.setProgress(0);
                downProgressDialog.setMax(100);
                // A determinate, non-cancelable bar with a maximum of 100 matches the percentage
                // passed to onProgress.
                downProgressDialog.setIndeterminate(false);
                downProgressDialog.setCancelable(false);
                downProgressDialog.show();
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and stops the service started in initView.
        EventBus.getDefault().unregister(this);
        stopService(new Intent(MainActivity.this, HiPlusService.class));
    }

    /**
     * Any post on the exit_app tag finishes this activity; the string payload is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "exit_app")
    public void exitApp(String s) {
        finish();
    }

    /**
     * Resets the application-wide video push type to "1" and clears the challenge id before
     * showing the release popup, which is built once and reused.
     */
    private void showVideoRealeasePop() {
        HJApplication.getInstance().setVideoPushType("1");
        HJApplication.getInstance().setChallengeId("");
        if (videoPopup == null) {
            videoPopup = new ReleaseVideoPopup(MainActivity.this);
        }
        videoPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).showPopupWindow();
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // isGivePermission ends true only when every result is granted, because the loop stops at
        // the first denial. With an empty permissions array, as when a request is interrupted, the
        // loop never runs and the value stays false.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGivePermission = false;
        for (int i = 0; i < permissions.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //用户同意使用权限
                isGivePermission = true;
            } else {
                //用户不同意，向用户展示该权限作用
                isGivePermission = false;
            }
            if (!isGivePermission) {

                break;
            }
        }

        // A denial shows a dialog whose confirm asks again for the same group: code 1 asks for
        // camera and audio, any other code for storage.
        if (!isGivePermission) {
            DialogUtils.onlyConfirmDialog(this, requestCode == 1 ? "请授予相机及音频权限" : "请授予储存空间权限", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (requestCode == 1) {
                        ActivityCompat.requestPermissions(MainActivity.this, mPerms, 1);
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, mPerms2, 3);
                    }

                }
            });

        } else {
            // Only code 1 resumes work after a grant, by opening the release popup; code 3 does
            // nothing further.
            if (requestCode == 1) {
                showVideoRealeasePop();
            }

        }


    }

    //双击首页标签时通知刷新
    private GestureDetector gestureDetector = new GestureDetector(getBaseContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Each double tap on the home tab posts "1" under the double_refresh tag.
            EventBus.getDefault().post("1", "double_refresh");
            return super.onDoubleTap(e);
        }
    });


}
