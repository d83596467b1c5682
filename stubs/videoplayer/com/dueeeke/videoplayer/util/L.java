// Stand-in for the dueeeke video player's log helper.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {
    private static final String TAG = "DKPlayer";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
