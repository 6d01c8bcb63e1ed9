/*
 * Receives the outcome of the product fetch started by RemoteConfigListener.fetchProducts, then
 * logs and tracks it. It posts the follow-up to the SplashActivity main handler, so the splash ad
 * starts on the main looper and not inside the catalog callback.
 */
package com.dalsabex.damonps2;

import unnamed.AppUtils2;
import unnamed.EventTracker;
import unnamed.LogUtils;
import unnamed.ProductCatalog;

/**
 * Forwards the ProductCatalog result to the main handler. Both outcomes start the splash ad unless
 * main is already starting; failure also shows a toast.
 */
public class ProductsListener implements ProductCatalog.ProductsCallback {

    /**
     * The listener that started the fetch. Every callback reaches the activity's handler, context
     * and isEnteringMain flag through its activity field.
     */
    public final RemoteConfigListener owner;

    public ProductsListener(RemoteConfigListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        LogUtils.debug("SplashActivity", "onProductsFetchSuccess");
        EventTracker.track(SplashActivity.getAppContext(owner.activity), "RemoteConfig", "splash_product_success");
        // The isEnteringMain check runs later, when the posted runnable executes. That is the
        // moment main entry may already have begun.
        SplashActivity.getMainHandler(owner.activity).post(() -> onProductsReady());
    }

    @Override
    public void onFailure() {
        LogUtils.debug("SplashActivity", "onProductsFetchFail");
        EventTracker.track(SplashActivity.getAppContext(owner.activity), "RemoteConfig", "splash_product_fail");
        SplashActivity.getMainHandler(owner.activity).post(() -> onProductsFailed());
    }

    public final void onProductsReady() {
        if (!SplashActivity.getIsEnteringMain(owner.activity)) owner.activity.startSplashAd();
    }

    public final void onProductsFailed() {
        AppUtils2.showToastResDuration(R.string.network_fail);
        if (!SplashActivity.getIsEnteringMain(owner.activity)) owner.activity.startSplashAd();
    }
}
