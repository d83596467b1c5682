/*
 * Screen hosting the UGCKit picture picker. When the picker reports the chosen paths, they are
 * stored on the VideoEditerSDK singleton rather than in the intent. The edit screen is then
 * started and this screen finishes. The toolbar's back button only finishes the screen.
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
import com.tencent.qcloud.ugckit.UGCKitPicturePicker;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;

/**
 * 选择图片: the picked pictures are made into a video by VideoReleaseEditActivity, which then
 * publishes it.
 */
public class TCPicturePickerActivity extends BaseActivity {

    private UGCKitPicturePicker mUGCKitPicturePicker;

    @Override
    protected int layoutId() {
        return R.layout.activity_picture_picker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BKToolbar toolbar = findViewById(R.id.toolBar);
        toolbar.getBtnLeft().setOnClickListener(v -> finish());
        mUGCKitPicturePicker = findViewById(R.id.picture_picker_layout);
        mUGCKitPicturePicker.setOnPickerListener(paths -> {
            // The list is set before the next screen starts, because the paths reach that screen
            // only through this singleton.
            VideoEditerSDK.getInstance().setPictureList(paths);
            startActivity(new Intent(this, VideoReleaseEditActivity.class));
            // Finishing removes the picker from the back stack, so backing out of the edit screen
            // does not return here.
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
