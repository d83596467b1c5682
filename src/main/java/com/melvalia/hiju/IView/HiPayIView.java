/*
 * Callback contract extending BaseIView: implementers receive a HipayBean on success, or a failure
 * message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.HipayBean;

public interface HiPayIView extends BaseIView {

    void getHiPayOnSuccess(HipayBean hipayBean);
    void getHiPayOnFailure(String msg);
}
