// Stand-in for the UGC kit's video generator: no encoder; it copies the source video (or writes a placeholder for pictures) and makes a cover.
package com.tencent.qcloud.ugckit.module;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.utils.MediaFiles;

import java.io.File;
import java.util.List;

public class VideoGenerateKit {
    private static final VideoGenerateKit INSTANCE = new VideoGenerateKit();

    private OnUpdateUIListener mListener;
    private String mOutputPath;
    private String mCoverPath;
    private boolean mCanceled;

    public static VideoGenerateKit getInstance() {
        return INSTANCE;
    }

    public void setOnUpdateUIListener(OnUpdateUIListener listener) {
        mListener = listener;
    }

    /** Makes the video of VideoEditerSDK's source; the listener hears of it on the main thread. */
    public void startGenerate() {
        mCanceled = false;
        mOutputPath = null;
        mCoverPath = null;
        int code = 0;
        String msg = "生成成功";
        try {
            String video = VideoEditerSDK.getInstance().getVideoPath();
            List<String> pictures = VideoEditerSDK.getInstance().getPictureList();
            File out = MediaFiles.newFile("generate", ".mp4");
            File cover;
            if (pictures != null && !pictures.isEmpty()) {
                MediaFiles.writePlaceholderVideo(out);
                cover = MediaFiles.newFile("cover", MediaFiles.suffixOf(pictures.get(0)));
                MediaFiles.copy(new File(pictures.get(0)), cover);
            } else if (video != null) {
                MediaFiles.copy(new File(video), out);
                cover = MediaFiles.newFile("cover", ".png");
                MediaFiles.writeCover(cover);
            } else {
                throw new IllegalStateException("没有可生成的视频");
            }
            mOutputPath = out.getAbsolutePath();
            mCoverPath = cover.getAbsolutePath();
        } catch (Exception e) {
            code = -1;
            msg = e.getMessage();
        }
        final int retCode = code;
        final String descMsg = msg;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) return;
            if (mCanceled) {
                mListener.onUICancel();
                return;
            }
            if (retCode == 0) mListener.onUIProgress(1f);
            mListener.onUIComplete(retCode, descMsg);
        });
    }

    public void stopGenerate() {
        mCanceled = true;
    }

    public String getVideoOutputPath() {
        return mOutputPath;
    }

    public String getCoverPath() {
        return mCoverPath;
    }
}
