/*
 * Maps a failure to a Chinese user message by its type, checked in order; any other type, or null,
 * gives the unknown-error text.
 */
package com.melvalia.hiju.http.exception;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 异常转为提示文字
 */
public class ErrorMessageFactory {

    public static String create(Exception exception) {
        if (exception instanceof NetworkConnectionException) {
            return "网络连接失败，请检查网络";
        } else if (exception instanceof UnknownHostException) {
            return "无法连接服务器";
        } else if (exception instanceof SocketTimeoutException) {
            return "连接超时，请稍后再试";
        }
        return "未知错误";
    }
}
