/*
 * Untyped callback contract: success passes a plain Object, so implementers must cast it.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;

public interface GeneralIView extends BaseIView {

    void getDataOnSuccess(Object object);
    void getDataOnFailure(String msg);

}
