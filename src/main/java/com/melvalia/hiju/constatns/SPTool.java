/*
 * Static wrapper over one private SharedPreferences file. init must run before any other call,
 * because getSp reads the stored context and every getter and setter goes through it. Writes use
 * apply, so reads see the new value at once while the disk write happens in the background.
 */
package com.melvalia.hiju.constatns;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 存取工具，init 由 HJApplication.onCreate 传入应用的 context
 */
public class SPTool {

    private static final String SP_NAME = "hiju_sp";
    private static Context sContext;

    private SPTool() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences getSp() {
        return sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringValue(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    /**
     * 列表以 Gson 序列化为 json 保存
     */
    public static <T> void setListData(String key, List<T> list) {
        getSp().edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * 未保存过时返回 null
     */
    public static <T> List<T> getListData(String key, Class<T> cls) {
        // Reading with a null default tells an unsaved key apart from an empty list, which is
        // stored as [] and comes back as an empty list.
        String json = getSp().getString(key, null);
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        // Each element is converted on its own with cls because the element type of List<T> is
        // erased at runtime. A stored value that is not a JSON array makes getAsJsonArray throw.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static void clearAllValue(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
