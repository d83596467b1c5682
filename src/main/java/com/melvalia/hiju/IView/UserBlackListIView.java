/*
 * Callback contract extending BaseIView: implementers receive a UserBlackListBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.UserBlackListBean;

public interface UserBlackListIView extends BaseIView {

    void getUserBlackListOnSuccess(UserBlackListBean blackListBean);
    void getUserBlackListOnFailure(String msg);
}
