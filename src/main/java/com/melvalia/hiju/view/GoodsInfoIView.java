/*
 * Callbacks for a view that loads goods info: the bean on success, or error text on failure.
 */
package com.melvalia.hiju.view;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.GoodsInfoBean;

public interface GoodsInfoIView extends BaseIView {
    void getGoodsOnSuccess(GoodsInfoBean bean);
    void getGoodsOnFailure(String errTxt);

}
