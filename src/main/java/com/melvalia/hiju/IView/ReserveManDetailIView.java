/*
 * Callback contract extending BaseIView: implementers receive a ReserveManDetailBean on success,
 * or a message string when the request fails.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.ReserveManDetailBean;

public interface ReserveManDetailIView extends BaseIView {

    void getReserveManDetailOnSuccess(ReserveManDetailBean reserveManDetailBean);
    void getReserveManDetailOnFailure(String msg);
}
