/*
 * Callback contract extending BaseIView: implementers receive a ReserveDetailBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.ReserveDetailBean;

public interface ReserveDetailIVIew extends BaseIView {

    void getReserveDetailOnSuccess(ReserveDetailBean reserveDetailBean);
    void getReserveDetailOnFailure(String msg);
}
