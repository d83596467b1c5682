/*
 * Handles push broadcasts by their action string. A received notification is only logged. An
 * opened notification starts MainActivity in a new task with the extra is_push set to true; any
 * other action is logged and ignored.
 */
package com.melvalia.hiju.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvalia.hiju.MainActivity;
import com.melvalia.hiju.util.LogUtils;

public class PushMyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.show("推送",intent.getAction()+"");
        // Calling equals on the constant keeps a null action from throwing.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.show("推送", "ACTION_NOTIFICATION_RECEIVED");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.show("推送", "ACTION_NOTIFICATION_OPENED");
            Intent intentPush = new Intent();
            intentPush.setClass(context, MainActivity.class);
            // NEW_TASK is required because the receiver's context is not an activity.
            intentPush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentPush.putExtra("is_push", true);
            context.startActivity(intentPush);
        }
    }
}
