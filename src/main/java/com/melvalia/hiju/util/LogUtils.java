/*
 * Static logging entry points that take a tag and a message, with an optional level.
 */
package com.melvalia.hiju.util;

/**
 * Log日志打印封装类
 */
public class LogUtils {

    public static void show(String TAG, String msg, int level) {

    }

    public static void show(String TAG, String msg) {

    }
}
