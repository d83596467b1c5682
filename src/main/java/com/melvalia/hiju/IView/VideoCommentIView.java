/*
 * Callback contract extending BaseIView: implementers receive a VideoCommentBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.VideoCommentBean;

public interface VideoCommentIView extends BaseIView {

    void getCommentListSuccess(VideoCommentBean videoCommentBean);

    void getCommentListFailure(String msg);
}
