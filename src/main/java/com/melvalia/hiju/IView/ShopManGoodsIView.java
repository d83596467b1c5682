/*
 * Callback contract extending BaseIView: implementers receive a ShopManGoodsBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.ShopManGoodsBean;

public interface ShopManGoodsIView extends BaseIView {

    void getShopManGoodsListOnSuccess(ShopManGoodsBean shopManGoodsBean);
    void getShopManGoodsListOnFailure(String msg);
}
