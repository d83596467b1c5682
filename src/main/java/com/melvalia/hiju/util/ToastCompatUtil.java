/*
 * Wraps Toast.makeText and returns the toast without showing it; callers must call show().
 */
package com.melvalia.hiju.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 创建文字 Toast
 */
public class ToastCompatUtil {

    private ToastCompatUtil() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
