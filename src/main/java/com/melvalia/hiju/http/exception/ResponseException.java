/*
 * Unchecked exception that carries the server's resultMsg as its message, for failed responses.
 */
package com.melvalia.hiju.http.exception;

import com.melvalia.hiju.base.protocol.BaseProtocol;

/**
 * 服务器返回失败，消息为服务器的resultMsg
 */
public class ResponseException extends RuntimeException {

    public ResponseException(BaseProtocol<?> response) {
        super(response.resultMsg);
    }
}
