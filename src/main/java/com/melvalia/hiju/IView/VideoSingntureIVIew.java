/*
 * Callback contract extending BaseIView: implementers receive a VideoSignatureBean through
 * getVideoSingtureSuccess, or a message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.VideoSignatureBean;

public interface VideoSingntureIVIew extends BaseIView {

    void getVideoSingtureSuccess(VideoSignatureBean videoSignatureBean);

    void getVideoSingtureFailure(String msg);
}
