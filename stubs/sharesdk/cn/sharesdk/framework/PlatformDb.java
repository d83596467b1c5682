// Stand-in for ShareSDK's store of a platform's signed-in account.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    /**
     * Held in memory only, whereas ShareSDK persists the signed-in account.
     */
    private final Map<String, String> mValues = new HashMap<>();

    public String get(String key) {
        return mValues.get(key);
    }

    public String getUserName() {
        return mValues.get("nickname");
    }

    public String getUserIcon() {
        return mValues.get("headimgurl");
    }

    void putAll(Map<String, String> values) {
        mValues.putAll(values);
    }

    void clear() {
        mValues.clear();
    }
}
