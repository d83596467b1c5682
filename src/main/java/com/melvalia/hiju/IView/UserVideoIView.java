/*
 * Callback contract extending BaseIView: implementers receive a VideoBean on success, or a failure
 * message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.VideoBean;

public interface UserVideoIView extends BaseIView {

    void getUserVideosOnSuccess(VideoBean videoBean);
    void getUserVideosOnFailure(String msg);
}
