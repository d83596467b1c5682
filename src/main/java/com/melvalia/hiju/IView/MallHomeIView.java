/*
 * Callback contract extending BaseIView: implementers receive a MallHomeBean on success, or a
 * failure message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.MallHomeBean;

public interface MallHomeIView extends BaseIView {

    void getMallHomeOnSuccess(MallHomeBean mallHomeBean);
    void getMallHomeOnFailure(String msg);
}
