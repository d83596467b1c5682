/*
 * Produces a device identifier that is never empty, and hides the soft keyboard for a view; both
 * methods are static and share no state.
 */
package com.melvalia.hiju.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * 设备标识与软键盘
 */
public class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /**
     * ANDROID_ID，取不到时用设备信息生成固定的标识，不返回空
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Fallback input is the build's brand, model, device and fingerprint joined together, so
        // the same build always yields the same identifier.
        String info = Build.BRAND + Build.MODEL + Build.DEVICE + Build.FINGERPRINT;
        // A name-based UUID of these bytes has 36 characters including four dashes; removing the
        // dashes leaves 32 hex characters.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
