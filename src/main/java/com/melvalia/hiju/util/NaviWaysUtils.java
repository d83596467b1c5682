/*
 * Opens a map app with a driving route to a latitude and longitude. Each public method builds a
 * URI in that app's scheme and pins the intent to that app's package. startNavi is the shared
 * launch step: it starts the activity only when the package manager resolves one, and otherwise
 * shows a toast with the given message.
 */
package com.melvalia.hiju.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调起地图 App 导航到给定坐标（gcj02）
 */
public class NaviWaysUtils {

    private NaviWaysUtils() {
    }

    public static void setUpBaiduAPPNavi(Context context, double latitude, double longitude) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                + latitude + "," + longitude + "|name:目的地&coord_type=gcj02&mode=driving&src=" + context.getPackageName()));
        // Setting the package limits resolution to that one app, so another handler of the same
        // scheme is never chosen.
        intent.setPackage("com.baidu.BaiduMap");
        startNavi(context, intent, "请先安装百度地图");
    }

    public static void setUpGaodeAppNavi(Context context, double latitude, double longitude) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat=" + latitude
                + "&dlon=" + longitude + "&dname=目的地&dev=0&t=0&sourceApplication=" + context.getPackageName()));
        intent.setPackage("com.autonavi.minimap");
        startNavi(context, intent, "请先安装高德地图");
    }

    private static void startNavi(Context context, Intent intent, String notInstalled) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showShort(context, notInstalled);
            return;
        }
        context.startActivity(intent);
    }
}
