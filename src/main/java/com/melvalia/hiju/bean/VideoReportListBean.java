/*
 * Lists report categories, each ReportBean pairing a pid with a name.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class VideoReportListBean {

    public List<ReportBean> reportTypeList;

    public static class ReportBean {
        public String pid;
        public String name;
    }
}
