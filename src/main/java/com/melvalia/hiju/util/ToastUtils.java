/*
 * Keeps one static Toast for all calls. A new message updates the text and duration of the
 * existing toast and shows it again, so messages replace each other instead of queuing.
 */
package com.melvalia.hiju.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast显示工具类(连续点击不会一直显示)
 */
public class ToastUtils {

    /**
     * Created on the first call and then reused, so it keeps the context passed on that first
     * call.
     */
    private static Toast sToast;

    private ToastUtils() {
        // Throwing here also blocks reflective construction.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence text) {
        // Null or empty text is ignored; the resId overloads have no such check.
        if (!TextUtils.isEmpty(text)) {
            if (sToast == null) {
                // Only this first-creation path goes through ToastCompatUtil; the other overloads
                // call Toast.makeText directly.
                sToast = ToastCompatUtil.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                sToast.setText(text);
                // The duration is reset each time because the shared toast may have last been
                // shown as long.
                sToast.setDuration(Toast.LENGTH_SHORT);
            }
            sToast.show();
        }
    }

    public static void showShort(Context context, int resId) {
        if (sToast == null) {
            sToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(resId);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }

    public static void showLong(Context context, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (sToast == null) {
                sToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            } else {
                sToast.setText(text);
                sToast.setDuration(Toast.LENGTH_LONG);
            }
            sToast.show();
        }
    }

    public static void showLong(Context context, int resId) {
        if (sToast == null) {
            sToast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        } else {
            sToast.setText(resId);
            sToast.setDuration(Toast.LENGTH_LONG);
        }
        sToast.show();
    }

}
