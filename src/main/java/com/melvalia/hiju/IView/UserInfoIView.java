/*
 * Callback contract extending BaseIView with a success method taking a UserInfo object and a
 * failure method taking a message string.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.UserInfo;

public interface UserInfoIView extends BaseIView {

    /*
    * 用户信息成功
    * */
    void getUserInfoSuccess(UserInfo userInfo);
    /*
    * 用户信息失败
    * */
    void getUserInfoFailure(String msg);


}
