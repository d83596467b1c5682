/*
 * Callback contract extending BaseIView: implementers receive a VideoSearchBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.VideoSearchBean;

public interface VideoSearchIView extends BaseIView {

    void getVideoSearchOnSuccess(VideoSearchBean videoSearchBean);
    void getVideoSearchOnFailure(String msg);
}
