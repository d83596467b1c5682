/*
 * Callback contract extending BaseIView: implementers receive a UserFollowBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.UserFollowBean;

public interface UserFollowIView extends BaseIView {

    void getUserFollowOnSuccess(UserFollowBean userFollowBean);
    void getUserFollowOnFailure(String msg);
}
