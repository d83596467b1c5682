/*
 * Callback contract extending BaseIView: implementers receive a CollectShopBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.CollectShopBean;

public interface CollectShopListIView extends BaseIView {

    void getCollectListOnSuccess(CollectShopBean collectShopBean);
    void getCollectListOnFailure(String msg);
}
