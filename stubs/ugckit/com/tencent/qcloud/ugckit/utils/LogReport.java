// Stand-in for the UGC kit's usage report: only logs.
package com.tencent.qcloud.ugckit.utils;

import android.util.Log;

public class LogReport {
    private static final LogReport INSTANCE = new LogReport();

    public static LogReport getInstance() {
        return INSTANCE;
    }

    public void reportVideoEdit(int retCode) {
        Log.i("LogReport", "video edit: " + retCode);
    }
}
