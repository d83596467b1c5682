/*
 * Wraps a list of a user's videos, each with its pid, path, cover image and like count kept as
 * Strings.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class UserVideoListBean {
    public List<UserVideoBean> videoList;

    public static class UserVideoBean {
        public String videoPid;
        public String videoPath;
        public String videoLikeNum;
        public String videoImg;
    }
}
