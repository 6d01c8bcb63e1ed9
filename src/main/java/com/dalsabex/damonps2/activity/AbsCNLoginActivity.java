/*
 * Serves as the base for login screens that subclasses complete with a presenter and their views.
 * onCreate applies the fullscreen flag unless the device is in portrait and creates the permission
 * dialog helper. When a subclass calls setupNetworkReceiver(true) after its layout is set, a
 * network error bar is bound to a receiver that toggles it. The receiver is registered in onStart
 * and unregistered in onStop, and onResume refreshes the bar from the current connection state.
 */
package com.dalsabex.damonps2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.LoggedActivity2;
import com.dalsabex.damonps2.utils.MyNetworkStateReceiver;

import unnamed.AppUtils2;
import unnamed.LoginResultCallback;
import unnamed.PermissionDialog;
import unnamed.Ps2Tracker;

public abstract class AbsCNLoginActivity extends AppCompatActivity {

    /**
     * Starts as true and changes only through updateNetworkState.
     */
    public boolean networkConnected = true;
    /**
     * Holds the result of isPortrait, so true means portrait and the window stays out of
     * fullscreen.
     */
    public boolean fullscreenRequired = true;
    public PermissionDialog helper;
    public MyNetworkStateReceiver networkReceiver;

    public View networkErrorView;

    /**
     * finish drops the login screen, so back from LoggedActivity2 does not return here.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, LoggedActivity2.class);
        ContextCompat.startActivity(this, intent, null);
        finish();
    }

    public abstract LoginResultCallback createPresenter();
    public abstract void setupViews();

    public void enableFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Uses findViewById, so it must run after setContentView, and before onStart if the receiver
     * is to be registered on the first start.
     */
    public void setupNetworkReceiver(boolean portraitNetwork) {
        if (portraitNetwork) {
            networkErrorView = findViewById(R.id.toolbar_network_error);
            networkErrorView.setOnClickListener(v -> onNetworkErrorClicked(v));
            networkReceiver = new MyNetworkStateReceiver(this, this::updateNetworkState);
        }
    }

    /**
     * Relies on networkErrorView, which is set in the same step that creates the receiver calling
     * this.
     */
    public final void updateNetworkState(boolean isConnected) {
        this.networkConnected = isConnected;
        networkErrorView.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    public final void onNetworkErrorClicked(View v) {
        AppUtils2.openSystemSettings(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullscreenRequired = AppUtils2.isPortrait();
        if (!fullscreenRequired) {
            enableFullscreen();
        }

        helper = new PermissionDialog();
    }

    @Override
    public void onDestroy() {
        // The toast and permission dialog are cleared before super.onDestroy tears the window
        // down.
        AppUtils2.cancelToast();
        if(helper != null) {
            helper.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Ps2Tracker.reportGame(this, getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Ps2Tracker.ignore(this, getClass().getSimpleName());
        if (networkErrorView != null) {
            networkErrorView.setVisibility(AppUtils2.isNetworkConnected() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (networkReceiver != null) {
            networkReceiver.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
    }
}
