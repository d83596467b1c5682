/*
 * Flat event data that mixes display fields, video and user identity fields, and an int list
 * position that defaults to 0.
 */
package com.melvalia.hiju.bean;

public class VideoEventBean {
    public int type;
    public String title;
    public String imagePath;
    public String summary;
    public String videoType;

    public String videoPid;
    public String videoPath;
    public String userPid;
    public String userName;

    public int videoPosition;
}
