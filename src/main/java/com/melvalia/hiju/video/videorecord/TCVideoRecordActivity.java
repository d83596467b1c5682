/*
 * Screen hosting the UGCKit recorder. When recording completes, the output file path is handed to
 * the edit screen through the VideoEditerSDK singleton rather than through intent extras, and then
 * this screen finishes. The toolbar's back button only finishes the screen.
 */
package com.melvalia.hiju.video.videorecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.VideoReleaseEditActivity;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.tencent.qcloud.ugckit.UGCKitVideoRecord;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;

/**
 * 录制视频: the recorded video becomes the source that VideoReleaseEditActivity generates and
 * publishes.
 */
public class TCVideoRecordActivity extends BaseActivity {

    private UGCKitVideoRecord mUGCKitVideoRecord;

    @Override
    protected int layoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BKToolbar toolbar = findViewById(R.id.toolBar);
        toolbar.getBtnLeft().setOnClickListener(v -> finish());
        mUGCKitVideoRecord = findViewById(R.id.video_record_layout);
        mUGCKitVideoRecord.setOnRecordListener(result -> {
            // The path is stored before the edit screen starts, because the singleton is the only
            // channel that carries it.
            VideoEditerSDK.getInstance().setVideoPath(result.outputPath);
            startActivity(new Intent(this, VideoReleaseEditActivity.class));
            // With this screen finished, going back from the edit screen skips the recorder.
            finish();
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }
}
