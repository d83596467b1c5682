/*
 * Holds a video feed list, and both classes implement Serializable so the whole object can go
 * through Java serialization.
 */
package com.melvalia.hiju.bean;

import java.io.Serializable;
import java.util.List;

public class VideoBean implements Serializable {

    public List<VideoInfo> videoList;

    /**
     * VideoInfo is non-static, so serializing one also serializes its enclosing VideoBean. Its
     * counts and flags are ints and default to 0.
     */
    public class VideoInfo implements Serializable {
        public String videoPid;
        public String videoPath;
        public String videoImg;
        public String videoDesc;
        public String userName;
        public String userPid;
        public String headImg;
        public int videoLikeNum;
        public int likeFlag;
        public int followFlag;
        public int commentNum;
        public int forwardNum;
        public String videoAddress;
    }
}
