/*
 * Callback contract extending BaseIView: implementers receive a FootPrintBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.FootPrintBean;

public interface FootPrintListIView extends BaseIView {

    void getFootPrintListOnSuccess(FootPrintBean footPrintBean);
    void getFootPrintListOnFailure(String msg);
}
