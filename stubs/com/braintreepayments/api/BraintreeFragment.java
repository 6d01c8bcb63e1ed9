// Stand-in for the Braintree Android SDK (com.braintreepayments.api.BraintreeFragment; members keep the obfuscated names the app calls): only the members this app calls. No Braintree gateway is reachable, so no configuration ever arrives and no payment completes.
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.Authorization;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the authorization and listeners of one payment session, attached to the activity as a
 * headless fragment. Callbacks waiting for the gateway configuration stay queued: without a
 * gateway the configuration is never fetched, so they are never called.
 */
public class BraintreeFragment extends Fragment {
    public static final String TAG = "com.braintreepayments.api.BraintreeFragment";

    private Context applicationContext;
    private Authorization authorization;
    private final List<Object> listeners = new ArrayList<>();
    private final List<Object> configurationWaiters = new ArrayList<>();

    /** newInstance: attaches a fragment for the authorization, replacing an earlier one. */
    public static BraintreeFragment Oooo0(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        Authorization auth = Authorization.fromString(authorization);
        FragmentManager fm = activity.getFragmentManager();
        BraintreeFragment fragment = new BraintreeFragment();
        fragment.authorization = auth;
        fragment.applicationContext = activity.getApplicationContext();
        Fragment previous = fm.findFragmentByTag(TAG);
        if (previous != null) {
            fm.beginTransaction().remove(previous).add(fragment, TAG).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    /** addListener: error, nonce, cancel and other session listeners. */
    public void OooOOo(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** waitForConfiguration: queued until a configuration arrives, which never happens here. */
    public void OoooOOO(Object configurationListener) {
        if (configurationListener != null) {
            configurationWaiters.add(configurationListener);
        }
    }

    /** getApplicationContext */
    public Context OooOo0O() {
        return applicationContext;
    }

    /** getAuthorization */
    public Authorization OooOo0o() {
        return authorization;
    }

    /** sendAnalyticsEvent: logged locally; there is no analytics endpoint to send it to. */
    public void OoooOO0(String eventFragment) {
        Log.d("BraintreeFragment", "analytics event: " + eventFragment);
    }
}
