/*
 * Wraps a BroadcastReceiver for the connectivity broadcast. register and unregister both check the
 * registered flag, so either can be called repeatedly. Each matching broadcast becomes one
 * connected flag for the listener, which is true when AppUtils2.getNetworkType() returns anything
 * but 0.
 */
package com.dalsabex.damonps2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import unnamed.AppUtils2;
import unnamed.LogUtil;

/**
 * Tells its owner whether a network (Wi-Fi or mobile) is connected each time connectivity
 * changes, between register() and unregister().
 */
public class MyNetworkStateReceiver extends BroadcastReceiver {

    public interface Listener {
        void onNetworkStateChanged(boolean connected);
    }

    public final Context context;
    public final Listener listener;
    public boolean registered;

    public MyNetworkStateReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A second call while registered does nothing.
     */
    public void register() {
        if (registered) {
            return;
        }
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    public void unregister() {
        if (!registered) {
            return;
        }
        // The flag clears before the call, so even if unregisterReceiver throws, the object can be
        // registered again.
        registered = false;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            LogUtil.logWarning("MyNetworkStateReceiver", "not registered: " + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check ignores any other intent that reaches this receiver, and a null
        // listener turns every broadcast into a no-op.
        if (listener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            listener.onNetworkStateChanged(AppUtils2.getNetworkType() != 0);
        }
    }
}
