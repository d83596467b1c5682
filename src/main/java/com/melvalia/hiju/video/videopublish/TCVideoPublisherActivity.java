/*
 * Screen that uploads an edited video and its cover. initView reads the file paths, longitude,
 * latitude, address, summary and cache flag from the launching intent. It then initialises the
 * UGCKitVideoPublish view with the user pid, token, push type and challenge id from HJApplication,
 * hands it the paths and location, and listens for the outcome. Completion and cancellation both
 * show a toast and return to MainActivity. onDestroy releases the publish view and the presenter.
 */
package com.melvalia.hiju.video.videopublish;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.MainActivity;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.presenter.VideoPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.tencent.qcloud.ugckit.UGCKitVideoPublish;
import com.tencent.qcloud.ugckit.module.upload.TCVideoPublishKit;

/**
 * Module:   TCVideoPublisherActivity
 * <p>
 * Function: 用于将编辑的视频，上传到服务器
 * <p>
 * 上传服务器的参数说明：
 * mVideoPath      : 视频文件路径
 * mCoverPath      : 封面路径
 */
public class TCVideoPublisherActivity extends BaseActivity {
    /**
     * The empty defaults are replaced in initView, and getStringExtra returns null for any extra
     * that is missing.
     */
    private String videoSign = ""; //视频标签
    private String lonStr = ""; //经度
    private String latStr = ""; //纬度
    private String address = ""; //地址
    private String summary = "";
    private VideoPresenter videoPresenter;

    @Override
    protected int layoutId() {
        // The window is set up here because requestWindowFeature only takes effect before the
        // content view is added.
        initWindowParam();
        return R.layout.activity_video_publisher;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoPresenter = new VideoPresenter();
        lonStr = getIntent().getStringExtra("lon_str");
        latStr = getIntent().getStringExtra("lat_str");
        address = getIntent().getStringExtra("address");
        summary = getIntent().getStringExtra("summary");
        mVideoPath = getIntent().getStringExtra("key_video_editer_path");
        mCoverPath = getIntent().getStringExtra("coverpath");
        // A missing "nocache" extra means false, so caching stays enabled.
        mDisableCache = getIntent().getBooleanExtra("nocache", false);
        mUGCKitVideoPublish = findViewById(R.id.video_publish_layout);
        mUGCKitVideoPublish.init(this, HJApplication.getInstance().getUserPid(),
                HJApplication.getInstance().getToken(), HJApplication.getInstance().getVideoPushType(),
                HJApplication.getInstance().getChallengeId());
        mUGCKitVideoPublish.setPublishPath(mVideoPath, mCoverPath, lonStr, latStr, summary, address);
        mUGCKitVideoPublish.setCacheEnable(!mDisableCache);
        mUGCKitVideoPublish.setOnPublishListener(new TCVideoPublishKit.OnPublishListener() {
            @Override
            public void onPublishCompleted() {
                ToastUtils.showShort(TCVideoPublisherActivity.this, "上传成功");
                backToMainActivity();
            }

            @Override
            public void onPublishCanceled(int errorType) {
                // Error type 2 means the publish failed; any other value is reported as a
                // signature failure.
                if (errorType == 2) {
                    ToastUtils.showShort(TCVideoPublisherActivity.this, "发布失败，稍后再试");
                } else {
                    ToastUtils.showShort(TCVideoPublisherActivity.this, "获取签名失败，稍后再试");
                }
                backToMainActivity();
            }
        });
    }

    /**
     * Assigned in initView, and onDestroy relies on it being set there.
     */
    private UGCKitVideoPublish mUGCKitVideoPublish;
    private boolean mDisableCache;
    private String mVideoPath = null; //视频文件路径
    private String mCoverPath = null; //封面路径

    @Override
    protected void initData() {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView load) {

    }

    private void initWindowParam() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 回到主界面
     */
    private void backToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Finishing after starting MainActivity removes this screen, so the back button cannot
        // return to a finished upload.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the publish view's resources, then destroys the presenter created in initView.
        mUGCKitVideoPublish.release();
        videoPresenter.destroy();
    }

}
