package com.melvalia.hiju.http.exception;

/**
 * 服务器异常
 */
public class ServerErrorException extends RuntimeException {
}
