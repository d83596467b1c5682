/*
 * Callback contract extending BaseIView: implementers receive a VideoBean on success, or a failure
 * message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.VideoBean;

public interface VideoListIView extends BaseIView {

    void getVideoListSuccess(VideoBean videoBean);

    void getVideoListFailure(String msg);
}
