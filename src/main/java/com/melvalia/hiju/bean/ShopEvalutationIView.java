/*
 * View callbacks for loading reviews, adding success and failure to BaseIView's network and login
 * callbacks.
 */
package com.melvalia.hiju.bean;

import com.melvalia.hiju.base.BaseIView;

public interface ShopEvalutationIView extends BaseIView {
    void getEvalutationListOnSuccess(ShopEvalutationBean bean);

    void getEvalutationListOnFailure(String msg);
}
