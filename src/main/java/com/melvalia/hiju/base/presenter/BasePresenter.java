package com.melvalia.hiju.base.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the presenter's requests so that destroy() can cancel them when the screen goes away.
 */
public class BasePresenter extends HttpPresenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void subscriber(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void destroy() {
        subscriptions.clear();
    }
}
