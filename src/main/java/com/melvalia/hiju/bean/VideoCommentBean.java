/*
 * Holds a video's comment list. Each entry keeps author details and text as Strings, and likeNum
 * and commentFlag as ints that are 0 when unset.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class VideoCommentBean {

    public List<CommentsListBean> commentsList;

    public static class CommentsListBean {
        public String commentPid;
        public String userPid;
        public String headImg;
        public String userName;
        public String commentContent;
        public String createTime;
        public int likeNum;
        public int commentFlag;
    }
}
