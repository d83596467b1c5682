/*
 * Callback contract extending BaseIView: implementers receive a ShopCommodityBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.ShopCommodityBean;

public interface ShopCommodityIView extends BaseIView {

    void getShopCommodityOnSuccess(ShopCommodityBean shopCommodityBean);
    void getShopCommodityOnFailure(String msg);
}
