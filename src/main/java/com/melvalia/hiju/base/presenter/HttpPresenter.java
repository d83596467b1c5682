/*
 * Base for presenters that call the shared ApiService and pass each response observable through
 * SFHttp. SFHttp turns offline state and non-success result codes into typed errors. header() and
 * headerTwo() build the Authorization map from the application's stored token.
 */
package com.melvalia.hiju.base.presenter;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.base.protocol.BaseProtocol;
import com.melvalia.hiju.http.ApiService;
import com.melvalia.hiju.http.SFHttpClient;
import com.melvalia.hiju.http.exception.NetworkConnectionException;
import com.melvalia.hiju.http.exception.ResponseException;
import com.melvalia.hiju.http.exception.ServerErrorException;
import com.melvalia.hiju.http.exception.TokenExpiredException;
import com.melvalia.hiju.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class HttpPresenter {
    protected ApiService api() {
        return SFHttpClient.api();
    }

    protected <T> Observable<BaseProtocol<T>> SFHttp(Observable<BaseProtocol<T>> observable) {
        // Connectivity is checked when SFHttp is called, not on subscription, so an observable
        // made while offline fails even if it is subscribed later.
        if (!NetUtils.isConnected(HJApplication.getInstance())) {
            return Observable.error(new NetworkConnectionException());
        }
        // Every upstream error is re-emitted as an error by the retry handler, so the chain ends
        // with it instead of resubscribing; a network error is replaced by a new instance.
        return responseObservable(observable).retryWhen(errors -> errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable error) {
                return error instanceof NetworkConnectionException ? Observable.error(new NetworkConnectionException()) : Observable.error(error);
            }
        }));
    }

    private <T> Observable<BaseProtocol<T>> responseObservable(Observable<BaseProtocol<T>> observable) {
        // Checks run in order: null response, then codes 000009, -1 and 000001. Any other code,
        // such as 000000 or null, passes through unchanged.
        return observable.flatMap(response -> response == null ? Observable.error(new NetworkConnectionException()) :
                response.isTokenExpired() ? Observable.error(new TokenExpiredException()) :
                response.isServerExpird() ? Observable.error(new ServerErrorException()) : response.isOnFailure() ? Observable.error(new ResponseException(response)) :
                        Observable.just(response));
    }

    protected Map<String, String> header() {
        HashMap<String, String> params = new HashMap<>();
        HJApplication app = HJApplication.getInstance();
        params.put("Authorization", app.getToken());
        return params;
    }

    protected Map<String, String> headerTwo() {
        HashMap<String, String> params = new HashMap<>();
        HJApplication app = HJApplication.getInstance();
        params.put("Authorization", app.getToken());
        params.put("Content-Type", "application/json");
        return params;
    }
}
