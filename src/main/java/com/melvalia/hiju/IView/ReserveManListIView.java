/*
 * Callback contract extending BaseIView: implementers receive a ReserveManageListBean on success,
 * or a message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.ReserveManageListBean;

public interface ReserveManListIView extends BaseIView {

    void getReserveManListOnSuccess(ReserveManageListBean reserveManageListBean);
    void getReserveManListOnFailure(String msg);
}
