/*
 * Callback contract extending BaseIView with three outcomes: a CouponExchangeBean on success, a
 * failure message, or a separate birthday-coupon message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.CouponExchangeBean;

public interface CouponExchangeIView extends BaseIView {

    void getExchangeOnSucess(CouponExchangeBean couponExchangeBean);
    void getExchangeOnFailure(String msg);
    void getExChangeIsBirthdayCoupon(String msg);
}
