// Stand-in for the PayPal One Touch core SDK (com.paypal.android.sdk.onetouch.core.Request; members keep the obfuscated names the app calls): only the members this app calls. Nothing here creates a request, so no PayPal switch happens.
package com.paypal.android.sdk.onetouch.core;

import android.content.Context;
import android.net.Uri;

import com.paypal.android.sdk.onetouch.core.exception.InvalidEncryptionDataException;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import unnamed.ExternalAppBuilder;
import unnamed.PayPalPreferences;
import unnamed.SessionData;

/** A PayPal request that is completed by switching to a browser and back. */
public abstract class Request {
    /** getBrowserSwitchUrl */
    public abstract String OooOO0(Context context, SessionData sessionData)
            throws CertificateException, UnsupportedEncodingException, NoSuchPaddingException,
            NoSuchAlgorithmException, IllegalBlockSizeException, JSONException, BadPaddingException,
            InvalidEncryptionDataException, InvalidKeyException;

    /** getBrowserSwitchRecipe: which apps may open the switch URL */
    public abstract ExternalAppBuilder OooO0oo(SessionData sessionData);

    /** parseBrowserResponse */
    public abstract Result OooOo00(PayPalPreferences preferences, Uri uri);

    /** trackFor: records a step of the switch; there is no analytics endpoint to send it to. */
    public void OooOoO(Context context, Object resultCode, Object appSource) {
        android.util.Log.d("PayPalOneTouch", "request " + getClass().getSimpleName() + ": " + resultCode + (appSource != null ? " via " + appSource : ""));
    }
}
