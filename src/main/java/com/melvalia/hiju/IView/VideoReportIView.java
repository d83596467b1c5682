/*
 * Callback contract extending BaseIView: implementers receive a VideoReportListBean on success, or
 * a message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.VideoReportListBean;

public interface VideoReportIView extends BaseIView {

    void getReportListOnFailure(String msg);
    void getReportListOnSuccess(VideoReportListBean result);
}
