/*
 * Pairs a video id with a time value, both kept as Strings.
 */
package com.melvalia.hiju.bean;

public class VideoReportTimeBean {

    public String videoId;
    public String time;
}
