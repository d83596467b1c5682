/*
 * Static checks on the device: a brand test, plus two lookups of system framework resources
 * describing the navigation bar.
 */
package com.melvalia.hiju.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * 状态栏、导航栏相关
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * 华为（荣耀）或小米（红米）手机
     */
    public static boolean isHuaWeiXiaoMi(Context context) {
        // The brand is lower-cased before comparing, so "HUAWEI" and "Xiaomi" also match; a null
        // brand compares as empty and fails.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("huawei") || brand.equals("honor") || brand.equals("xiaomi") || brand.equals("redmi");
    }

    /**
     * 导航栏高度（px），取不到时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the system lacks the resource, and the callers here map
        // that to 0 px or false.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 系统是否显示虚拟导航栏
     */
    public static boolean checkHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
