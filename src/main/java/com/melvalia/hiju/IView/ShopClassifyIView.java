/*
 * Callback contract extending BaseIView: implementers receive a ShopClassifyBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.ShopClassifyBean;

public interface ShopClassifyIView extends BaseIView {

    void getShopClassifyListOnSuccess(ShopClassifyBean shopClassifyBean);
    void getShopClassifyListOnFailure(String msg);
}
