/*
 * Callback contract extending BaseIView: implementers receive a CouponInfoBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.CouponInfoBean;

public interface CouponInfoIView extends BaseIView {

    void getCouponInfoOnSuccess(CouponInfoBean couponInfoBean);
    void getCouponInfoOnFailure(String msg);
}
