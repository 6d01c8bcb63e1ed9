package com.dalsabex.damonps2;

import unnamed.AppUtils;
import unnamed.EventTracker;
import unnamed.LogUtils;
import unnamed.ProductManager;

/**
 * Forwards the ProductManager result to the main handler. Both outcomes start the splash ad unless
 * main is already starting; failure also shows a toast.
 */
public class ProductsListener implements ProductManager.ProductsCallback {

    public final RemoteConfigListener owner;

    public ProductsListener(RemoteConfigListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        LogUtils.debug("SplashActivity", "onProductsFetchSuccess");
        EventTracker.track(SplashActivity.getAppContext(owner.activity), "RemoteConfig", "splash_product_success");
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
        AppUtils.toastLong(R.string.network_fail);
        if (!SplashActivity.getIsEnteringMain(owner.activity)) owner.activity.startSplashAd();
    }
}
