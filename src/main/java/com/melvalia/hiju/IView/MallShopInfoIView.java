/*
 * Callback contract extending BaseIView: implementers receive a MallShopInfoBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.MallShopInfoBean;

public interface MallShopInfoIView extends BaseIView {

    void getShopInfoOnSuccess(MallShopInfoBean mallShopInfoBean);
    void getShopInfoOnFailure(String msg);
}
