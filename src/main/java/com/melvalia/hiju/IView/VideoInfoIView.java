/*
 * Callback contract extending BaseIView: implementers receive a VideoInfoBean through
 * getVideoInfosOnSuccess, or a failure message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.VideoInfoBean;

public interface VideoInfoIView extends BaseIView {

    void getVideoInfosOnSuccess(VideoInfoBean videoInfoBean);
    void getVideoInfoOnFailure(String msg);
}
