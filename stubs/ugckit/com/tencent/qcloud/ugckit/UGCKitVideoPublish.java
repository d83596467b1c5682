// Stand-in for the UGC kit's publish view: shows the upload state while the publish kit uploads.
package com.tencent.qcloud.ugckit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.ugckit.module.upload.TCVideoPublishKit;

public class UGCKitVideoPublish extends FrameLayout {
    private final TextView mStatus;
    private final TCVideoPublishKit mKit = new TCVideoPublishKit();
    private TCVideoPublishKit.OnPublishListener mListener;
    private String mUserPid, mToken, mPushType, mChallengeId;
    private String mVideoPath, mCoverPath, mLongitude, mLatitude, mDesc, mAddress;
    private boolean mReleased;

    public UGCKitVideoPublish(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStatus = new TextView(context);
        mStatus.setTextColor(Color.WHITE);
        mStatus.setGravity(Gravity.CENTER);
        mStatus.setText("准备发布");
        addView(mStatus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(Activity activity, String userPid, String token, String pushType, String challengeId) {
        mUserPid = userPid;
        mToken = token;
        mPushType = pushType;
        mChallengeId = challengeId;
    }

    /** Sets what to publish; the upload starts once the caller's current main-thread task ends. */
    public void setPublishPath(String videoPath, String coverPath, String longitude, String latitude, String desc, String address) {
        mVideoPath = videoPath;
        mCoverPath = coverPath;
        mLongitude = longitude;
        mLatitude = latitude;
        mDesc = desc;
        mAddress = address;
        new Handler(Looper.getMainLooper()).post(this::publish);
    }

    /**
     * The argument is ignored here, whereas UGCKit uses it to decide whether the local video file
     * is deleted after a successful publish.
     */
    public void setCacheEnable(boolean enable) {
    }

    public void setOnPublishListener(TCVideoPublishKit.OnPublishListener listener) {
        mListener = listener;
    }

    public void release() {
        mReleased = true;
        mKit.cancel();
    }

    private void publish() {
        if (mReleased) return;
        mStatus.setText("正在发布...");
        mKit.publish(mUserPid, mToken, mPushType, mChallengeId, mVideoPath, mCoverPath, mLongitude, mLatitude, mDesc, mAddress,
                new TCVideoPublishKit.OnPublishListener() {
                    @Override
                    public void onPublishCompleted() {
                        mStatus.setText("发布成功");
                        if (!mReleased && mListener != null) mListener.onPublishCompleted();
                    }

                    @Override
                    public void onPublishCanceled(int errorType) {
                        mStatus.setText("发布失败");
                        if (!mReleased && mListener != null) mListener.onPublishCanceled(errorType);
                    }
                });
    }
}
