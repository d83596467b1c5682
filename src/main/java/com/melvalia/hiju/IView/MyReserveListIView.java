/*
 * Callback contract extending BaseIView: implementers receive a MyReserveListBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.MyReserveListBean;

public interface MyReserveListIView extends BaseIView {

    void getReserveListOnSuccess(MyReserveListBean myReserveListBean);
    void getReserveListOnFailure(String msg);
}
