/*
 * Tracks whether the device has an active network connection and tells a single listener when that
 * state flips. register stores the current state in connected, then subscribes a receiver to
 * connectivity-change broadcasts on the application context. Each broadcast queries the state
 * again and calls the listener only when it differs from the stored value. onStart and onStop
 * drive register and unregister, and the registered flag makes repeated calls of either one do
 * nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import com.bumptech.glide.util.Preconditions;

public final class ConnectivityMonitor implements StateListenerHolder {
    /**
     * Compares the previous flag with a fresh query, so a broadcast that leaves connectivity
     * unchanged (true before, true after) produces no callback.
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() { // from class: unnamed.ConnectivityMonitor.1
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            ConnectivityMonitor connectivityMonitor = ConnectivityMonitor.this;
            boolean isConnected = connectivityMonitor.connected;
            // The field is updated before the listener runs, so a listener that reads connected
            // sees the new value.
            connectivityMonitor.connected = connectivityMonitor.isNetworkConnected(context);
            if (isConnected != ConnectivityMonitor.this.connected) {
                // Level 3 is Log.DEBUG.
                if (Log.isLoggable("ConnectivityMonitor", 3)) {
                    Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + ConnectivityMonitor.this.connected);
                }
                ConnectivityMonitor connectivityMonitor2 = ConnectivityMonitor.this;
                connectivityMonitor2.listener.onStateChanged(connectivityMonitor2.connected);
            }
        }
    };
    /**
     * Holds the application context, so the receiver registered on it is not tied to the lifetime
     * of the context passed to the constructor.
     */
    public final Context appContext;
    public boolean connected;
    public final StateListenerHolder.StateListener listener;
    public boolean registered;

    public ConnectivityMonitor(Context context, StateListenerHolder.StateListener stateListener) {
        this.appContext = context.getApplicationContext();
        this.listener = stateListener;
    }

    /**
     * Reads the active network from the system ConnectivityManager; having no active network
     * counts as disconnected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) Preconditions.checkNotNull((ConnectivityManager) context.getSystemService("connectivity"));
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to determine connectivity status when connectivity changed", e);
            }
            return true;
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void register() {
        if (this.registered) {
            return;
        }
        // Sampled before registering, so the first broadcast has a baseline to compare against.
        this.connected = isNetworkConnected(this.appContext);
        try {
            this.appContext.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.registered = true;
        } catch (SecurityException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register", e);
            }
        }
    }

    public final void unregister() {
        if (!this.registered) {
            return;
        }
        // Guarded by registered because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        this.appContext.unregisterReceiver(this.connectivityReceiver);
        this.registered = false;
    }

    /**
     * Nothing to release here, because onStop already unregisters the receiver.
     */
    @Override // unnamed.StateListenerHolder
    public void onDestroy() {
    }

    @Override // unnamed.StateListenerHolder
    public void onStart() {
        register();
    }

    @Override // unnamed.StateListenerHolder
    public void onStop() {
        unregister();
    }
}
