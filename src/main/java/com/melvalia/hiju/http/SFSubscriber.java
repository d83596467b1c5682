/*
 * Base RxJava subscriber that passes each emitted item to onSuccess and turns each error into one
 * of three abstract callbacks with a message for the user. onError first lets handleResponseError
 * sort out network, parse, token and server exceptions, and only when that returns false does it
 * fall back to HttpException, ResponseException, NullPointerException or a generic message.
 * onCompleted does nothing, so subclasses see results only through the four abstract hooks.
 */
package com.melvalia.hiju.http;

import com.melvalia.hiju.http.exception.ErrorMessageFactory;
import com.melvalia.hiju.http.exception.NetworkConnectionException;
import com.melvalia.hiju.http.exception.ResponseException;
import com.melvalia.hiju.http.exception.ServerErrorException;
import com.melvalia.hiju.http.exception.TokenExpiredException;
import com.google.gson.JsonSyntaxException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class SFSubscriber<E> extends Subscriber<E> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable th) {

        // Because handleResponseError runs first, a SocketTimeoutException, for example, reaches
        // onNetworkFailure once and never enters the chain below.
        if (!handleResponseError((Exception) th)) {
            // HTTP status errors count as network failures and are reported with the exception's
            // own message.
            if (th instanceof HttpException) {
                HttpException httpException = (HttpException) th;
                httpException.code();
                httpException.getMessage();
                onNetworkFailure(th.getMessage());
            } else if (th instanceof ResponseException) {
                onFailure(th.getMessage());
            } else if (th instanceof NullPointerException){
                onFailure("数据有误");
            }else {
                onFailure("服务器错误。。稍后再试");
            }
        }

    }

    /**
     * Returns true once it has called one callback; false means nothing was reported and the
     * caller must report it. Subclasses may override this to add cases.
     */
    protected boolean handleResponseError(Exception exception) {
        boolean handle = true;
        // The message is built for every exception, but only the network branch uses it.
        String message = ErrorMessageFactory.create(exception);
        if (exception instanceof NetworkConnectionException ||
                exception instanceof UnknownHostException ||
                exception instanceof SocketTimeoutException) {
            onNetworkFailure(message);
        } else if (exception instanceof JsonSyntaxException) {
            onFailure("解析异常");
        } else if (exception instanceof TokenExpiredException) {
            onLoginInvalid("登录失效请重新登录!");
        } else if (exception instanceof ServerErrorException) {
            onFailure("系统错误");
        } else {
            handle = false;
        }
        return handle;
    }

    @Override
    public void onNext(E e) {
        onSuccess(e);
    }


    protected abstract void onFailure(String msg);

    protected abstract void onLoginInvalid(String msg);

    protected abstract void onNetworkFailure(String msg);

    protected abstract void onSuccess(E e);

}
