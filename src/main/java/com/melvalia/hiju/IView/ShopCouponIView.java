/*
 * Callback contract extending BaseIView: implementers receive a ShopCouponBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.ShopCouponBean;

public interface ShopCouponIView extends BaseIView {

    void getCouponListOnSuccess(ShopCouponBean shopCouponBean);
    void getCouponListOnFailure(String msg);
}
