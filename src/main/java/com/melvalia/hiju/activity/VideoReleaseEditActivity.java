/*
 * Screen shown after editing a video. initView shows a progress dialog and starts generating the
 * output file. The listener registered in initData updates the dialog, stores the result and shows
 * the cover. The user can save to the album, pick a location through VideoMapActivity (after a
 * location-permission check) and release. Release needs a non-blank description and a finished
 * output path, then opens TCVideoPublisherActivity with the path, cover, duration, location and
 * description. onDestroy stops generation and unregisters the listener on the shared generator.
 */
package com.melvalia.hiju.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.video.videopublish.TCVideoPublisherActivity;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.component.dialogfragment.ProgressFragmentUtil;
import com.tencent.qcloud.ugckit.module.PlayerManagerKit;
import com.tencent.qcloud.ugckit.module.VideoGenerateKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.utils.AlbumSaver;
import com.tencent.qcloud.ugckit.utils.LogReport;

public class VideoReleaseEditActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolbar;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.etSummary)
    EditText etSummary;
    @BindView(R.id.imgCover)
    ImageView imgCover;

    /**
     * Created in initView before startGenerate uses it.
     */
    private ProgressFragmentUtil mProgressFragmentUtil;
    /**
     * Null until generation reports completion. Until then, release does nothing beyond the
     * description check.
     */
    private UGCKitResult ugcKitResult;
    /**
     * The location fields stay empty strings until the map screen returns data, and they are sent
     * to the publisher as they are.
     */
    private String lonStr = "";
    private String latStr = "";
    private String address = "";
    private String summary = "";
    /**
     * Requested together under request code 2 when either one is missing.
     */
    String[] mPerms = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };



    @Override
    protected int layoutId() {
        return R.layout.activity_video_release_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Finishing here reaches onDestroy, which stops any generation still running.
        toolbar.getBtnLeft().setOnClickListener((View v) -> {
            finish();
        });

        mProgressFragmentUtil = new ProgressFragmentUtil(this);
        startGenerate();
    }

    @Override
    protected void initData() {
        VideoGenerateKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {

            @Override
            public void onUIProgress(float progress) {
                // SDK progress runs from 0 to 1. The int cast truncates, so 0.457 gives 45.7 and
                // then 45.
                mProgressFragmentUtil.updateGenerateProgress((int) (progress * 100));
            }

            @Override
            public void onUIComplete(int retCode, String descMsg) {
                // The dialog closes on every completion, success or failure. A result is stored
                // either way.
                mProgressFragmentUtil.dismissLoadingProgress();
                LogReport.getInstance().reportVideoEdit(retCode);
                ugcKitResult = new UGCKitResult();
                ugcKitResult.outputPath = VideoGenerateKit.getInstance().getVideoOutputPath();
                ugcKitResult.coverPath = VideoGenerateKit.getInstance().getCoverPath();
                ugcKitResult.errorCode = retCode;
                ugcKitResult.descMsg = descMsg;
                ugcKitResult.isPublish = VideoEditerSDK.getInstance().isPublish();
                // The cover is shown only for return code 0 with a cover path. Both Glide caches
                // are skipped, so a file rewritten at the same path is read again.
                if (ugcKitResult.errorCode == 0 && ugcKitResult.coverPath != null) {
                    Glide.with(VideoReleaseEditActivity.this)
                            .load(ugcKitResult.coverPath)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imgCover);
                }
            }

            @Override
            public void onUICancel() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The generator is a singleton: a generation still running stops, and it lets go of this
        // screen.
        VideoGenerateKit.getInstance().stopGenerate();
        VideoGenerateKit.getInstance().setOnUpdateUIListener(null);
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // No container is given for the load-state view.
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.tvRelease, R.id.tvSave, R.id.tvLocation})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvSave:  // Save
                // Saving goes through the AlbumSaver singleton on the application context.
                AlbumSaver.getInstance(UGCKit.getAppContext()).saveVideoToDCIM();
                break;
            case R.id.tvLocation:
                // Both fine and coarse location must be granted to open the map directly. If
                // either is missing, both are requested with code 2.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, mPerms, 2);
                } else {  //有权限
                    // The result comes back in onActivityResult, which does not check request code
                    // 1.
                    startActivityForResult(new Intent(this, VideoMapActivity.class), 1);
                }
                break;
            case R.id.tvRelease:  // Release
                // Trimming means a description of only spaces counts as empty and is refused.
                summary = etSummary.getText().toString().trim();
                if (TextUtils.isEmpty(summary)) {
                    ToastUtils.showShort(this, "请填写视频描述");
                    return;
                }else{
                    // If generation has not finished or gave no output path, this returns without
                    // any feedback.
                    startPreviewActivity();
                }


                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2) { //位置
            // The flag ends true only if every entry is granted, because the loop stops at the
            // first denial. An empty result, as when the request is interrupted, leaves it false
            // and shows the dialog.
            boolean isGivePermission = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isGivePermission = true;
                } else {
                    isGivePermission = false;
                }
                //只要有一个权限被拒绝，就不必继续知道
                if (!isGivePermission) {
                    break;
                }
            }
            if (isGivePermission) {
                startActivityForResult(new Intent(this, VideoMapActivity.class), 1);
            } else {
                // The confirm handler is empty, so the dialog only informs.
                DialogUtils.onlyConfirmDialog(this, "请去设置中授予位置使用权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }

        }

    }


    /**
     * 开始执行视频转码
     */
    private void startGenerate() {
        // Stopping from the dialog resumes preview playback and then cancels generation.
        mProgressFragmentUtil.showLoadingProgress(new ProgressFragmentUtil.IProgressListener() {
            @Override
            public void onStop() {
                PlayerManagerKit.getInstance().restartPlay();
                stopGenerate();
            }
        });
        // Preview playback is stopped before generation starts.
        PlayerManagerKit.getInstance().stopPlay();
        VideoGenerateKit.getInstance().startGenerate();
    }

    /**
     * 取消视频转码
     */
    private void stopGenerate() {
        VideoGenerateKit.getInstance().stopGenerate();
        mProgressFragmentUtil.dismissLoadingProgress();
    }


    /**
     * 视频转码完成之后跳转到视频发布预览界面
     */
    private void startPreviewActivity() {
        if (ugcKitResult != null && !TextUtils.isEmpty(ugcKitResult.outputPath)) {
            // The duration comes from the editor SDK's current video, not from the output file.
            long duration = VideoEditerSDK.getInstance().getVideoDuration();
            Intent intent = new Intent(getApplicationContext(), TCVideoPublisherActivity.class);
            intent.putExtra("key_video_editer_path", ugcKitResult.outputPath);
            // The cover extra is left out when the path is empty, so the receiver reads null for
            // it.
            if (!TextUtils.isEmpty(ugcKitResult.coverPath)) {
                intent.putExtra("coverpath", ugcKitResult.coverPath);
            }
            intent.putExtra("duration", duration);
            // With no location chosen, the address, longitude and latitude extras are empty
            // strings.
            intent.putExtra("address", address);
            intent.putExtra("lon_str", lonStr);
            intent.putExtra("lat_str", latStr);
            intent.putExtra("summary", summary);



            startActivity(intent);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries data is treated as a location, whatever the request or result
        // code.
        if (data != null){
            String add = data.getStringExtra("address");
            tvLocation.setText(add);
            address = add;
            // Missing coordinates default to 0.0 and become the text "0.0". For example, 31.2
            // becomes "31.2".
            latStr = String.valueOf(data.getDoubleExtra("lat_str",0.0));
            lonStr = String.valueOf(data.getDoubleExtra("lon_str",0.0));
        }

    }


}
