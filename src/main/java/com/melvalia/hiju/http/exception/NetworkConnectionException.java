/*
 * Unchecked exception marking a failed network connection, with an optional message.
 */
package com.melvalia.hiju.http.exception;

/**
 * 网络连接异常
 */
public class NetworkConnectionException extends RuntimeException {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(String msg) {
        super(msg);
    }

}
