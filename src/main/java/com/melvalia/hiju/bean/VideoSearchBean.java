/*
 * Search results that hold matched videos and matched users as two separate lists.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class VideoSearchBean {

    /**
     * The elements are the inner VideoBean.VideoInfo type, so each one holds a reference to an
     * enclosing VideoBean instance.
     */
    public List<VideoBean.VideoInfo> videoList;

    public List<UserListBean> userList;

    public static class VideoListBean {
        public String videoPid;
        public String videoPath;
        public String videoImg;
        public String videoDesc;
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
