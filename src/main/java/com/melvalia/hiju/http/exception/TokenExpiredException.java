package com.melvalia.hiju.http.exception;

/**
 * token失效
 */
public class TokenExpiredException extends RuntimeException {
}
