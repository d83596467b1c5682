// Stand-in for the JPush push client: no push cloud here; setting an alias always succeeds.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

public class JPushInterface {
    public static void init(Context context) {
    }

    /** Answers 0 with the alias through the callback. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i("JPush", "alias set: " + alias);
        if (callback != null) {
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }
}
