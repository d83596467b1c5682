/*
 * Callback contract extending BaseIView: implementers receive a LineBuyBean on success, or a
 * failure message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.LineBuyBean;

public interface LineBuyIView extends BaseIView {

    void getLineBuyOnSuccess(LineBuyBean data);
    void getLineBuyOnFailure(String msg);
}
