/*
 * Wraps one video's details. VideoDataBean has the same fields as VideoBean.VideoInfo, but it is
 * static and not Serializable.
 */
package com.melvalia.hiju.bean;

public class VideoInfoBean {

    public VideoDataBean videoInfo;

    public static class VideoDataBean {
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
