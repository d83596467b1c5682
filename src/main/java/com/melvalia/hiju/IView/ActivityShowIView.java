/*
 * Callback contract extending BaseIView: implementers receive an ActivityShowBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.ActivityShowBean;

public interface ActivityShowIView extends BaseIView {

    void getActivityShowOnSuccess(ActivityShowBean activityShowBean);
    void getActivityShowOnFailure(String msg);
}
