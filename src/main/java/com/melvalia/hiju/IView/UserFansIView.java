/*
 * Callback contract extending BaseIView: implementers receive a UserFansBean on success, or a
 * failure message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.UserFansBean;

public interface UserFansIView extends BaseIView {

    void getUserFansOnSuccess(UserFansBean userFansBean);
    void getUserFansOnFailure(String msg);
}
