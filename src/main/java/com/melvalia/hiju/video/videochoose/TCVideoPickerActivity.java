/*
 * Screen hosting the UGCKit video picker. The chosen file's path goes onto the VideoEditerSDK
 * singleton, not into the intent, before the edit screen is started and this screen finishes. The
 * toolbar's back button just finishes the screen.
 */
package com.melvalia.hiju.video.videochoose;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.VideoReleaseEditActivity;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.tencent.qcloud.ugckit.UGCKitVideoPicker;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;

/**
 * 选择视频: the picked video file becomes the source that VideoReleaseEditActivity generates and
 * publishes.
 */
public class TCVideoPickerActivity extends BaseActivity {

    private UGCKitVideoPicker mUGCKitVideoPicker;

    @Override
    protected int layoutId() {
        return R.layout.activity_video_picker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BKToolbar toolbar = findViewById(R.id.toolBar);
        toolbar.getBtnLeft().setOnClickListener(v -> finish());
        mUGCKitVideoPicker = findViewById(R.id.video_picker_layout);
        mUGCKitVideoPicker.setOnPickerListener(paths -> {
            // Only the first path is used, so the picker must report at least one; an empty list
            // would throw IndexOutOfBoundsException.
            VideoEditerSDK.getInstance().setVideoPath(paths.get(0));
            startActivity(new Intent(this, VideoReleaseEditActivity.class));
            // Finishing drops this picker from the back stack, so leaving the edit screen goes
            // past it.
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
