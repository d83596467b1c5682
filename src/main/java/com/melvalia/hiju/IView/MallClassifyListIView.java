/*
 * Callback contract extending BaseIView: implementers receive a MallClassifyBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.MallClassifyBean;

public interface MallClassifyListIView extends BaseIView {

    void getClassifyListOnSuccess(MallClassifyBean mallClassifyBean);
    void getClassifyListOnFailure(String msg);
}
