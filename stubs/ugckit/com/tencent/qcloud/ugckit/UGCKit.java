// Stand-in for the UGC short-video kit's entry point: keeps the application context for the kit stand-ins.
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKit {
    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
