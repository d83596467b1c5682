// Stand-in for the UGC kit's video publisher: uploads the video, its cover and the publish fields to the app's server.
package com.tencent.qcloud.ugckit.module.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TCVideoPublishKit {
    /** onPublishCanceled's errorType when the upload fails. */
    public static final int ERROR_PUBLISH = 2;
    private static final String ADD_VIDEO_PATH = "/biz-ws-deploy/service/video/videoInfo/addVideoInfo";

    private Call mCall;

    public interface OnPublishListener {
        void onPublishCompleted();

        void onPublishCanceled(int errorType);
    }

    public void publish(String userPid, String userToken, String pushType, String challengeId, String videoPath,
                        String coverPath, String longitude, String latitude, String desc, String address,
                        final OnPublishListener listener) {
        File video = videoPath == null ? null : new File(videoPath);
        if (video == null || !video.isFile()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onPublishCanceled(ERROR_PUBLISH));
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userPid", orEmpty(userPid))
                .addFormDataPart("userToken", orEmpty(userToken))
                .addFormDataPart("pushType", orEmpty(pushType))
                .addFormDataPart("challengeId", orEmpty(challengeId))
                .addFormDataPart("videoDesc", orEmpty(desc))
                .addFormDataPart("videoAddress", orEmpty(address))
                .addFormDataPart("longitude", orEmpty(longitude))
                .addFormDataPart("latitude", orEmpty(latitude))
                .addFormDataPart("videoFile", video.getName(), RequestBody.create(MediaType.parse("video/mp4"), video));
        File cover = coverPath == null ? null : new File(coverPath);
        if (cover != null && cover.isFile()) {
            builder.addFormDataPart("coverFile", cover.getName(), RequestBody.create(MediaType.parse("image/*"), cover));
        }
        mCall = TCUserMgr.getInstance().request(ADD_VIDEO_PATH, builder, new TCUserMgr.HttpCallback("publish", new TCUserMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onPublishCompleted();
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.onPublishCanceled(ERROR_PUBLISH);
            }
        }));
    }

    public void cancel() {
        if (mCall != null) mCall.cancel();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
