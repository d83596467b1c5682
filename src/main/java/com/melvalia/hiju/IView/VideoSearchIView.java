package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.VideoSearchBean;

/**
 * Video search results; success carries VideoSearchBean, not VideoBean.
 */
public interface VideoSearchIView extends BaseIView {

    void getVideoSearchOnSuccess(VideoSearchBean videoBean);
    void getVideoSearchOnFailure(String msg);
}
