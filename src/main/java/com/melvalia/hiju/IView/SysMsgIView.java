/*
 * Callback contract extending BaseIView: implementers receive a SystemMsgBean on success, or a
 * failure message.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.SystemMsgBean;

public interface SysMsgIView extends BaseIView {

    void getSysMsgOnSuccess(SystemMsgBean systemMsgBean);
    void getSysMsgOnFailure(String msg);
}
