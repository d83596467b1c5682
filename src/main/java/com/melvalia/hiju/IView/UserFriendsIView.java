/*
 * Callback contract extending BaseIView: implementers receive a UserFriendsBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.UserFriendsBean;

public interface UserFriendsIView extends BaseIView {

    void getUserFriendsOnSuccess(UserFriendsBean userFriendsBean);
    void getUserFriendsOnFailure(String msg);
}
