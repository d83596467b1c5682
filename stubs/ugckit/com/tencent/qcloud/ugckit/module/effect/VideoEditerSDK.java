// Stand-in for the UGC kit's editing SDK: holds the source (a video file or pictures) that the generate kit makes into a video.
package com.tencent.qcloud.ugckit.module.effect;

import java.util.ArrayList;
import java.util.List;

public class VideoEditerSDK {
    private static final VideoEditerSDK INSTANCE = new VideoEditerSDK();

    private String mVideoPath;
    private List<String> mPictureList;

    public static VideoEditerSDK getInstance() {
        return INSTANCE;
    }

    /** A recorded or picked video as the source; replaces any pictures. */
    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        mPictureList = null;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    /** Picked pictures as the source; replaces any video. */
    public void setPictureList(List<String> pictureList) {
        mPictureList = pictureList == null ? null : new ArrayList<>(pictureList);
        mVideoPath = null;
    }

    public List<String> getPictureList() {
        return mPictureList;
    }

    /** Edited videos go on to publishing. */
    public boolean isPublish() {
        return true;
    }

    /** Milliseconds; nothing is decoded here, so the length is unknown (0). */
    public long getVideoDuration() {
        return 0;
    }
}
