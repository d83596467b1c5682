/*
 * Callbacks a view receives for network failure or invalid login, each with an error code.
 */
package com.melvalia.hiju.base;

public interface BaseIView {

    void onNetworkFailure(String errorCode);

    void onLoginInvalid(String errorCode);
}
