/*
 * Helpers that hand a PayPal one-touch request to an external browser and process the result that
 * comes back. resolveBrowserIntent asks the request for a URL and an app builder, picks the first
 * candidate package that can open the URL, records the switch and returns an intent for it, or
 * null. handleResult parses the returned URI through the same request and records a result code
 * that matches the outcome.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.paypal.android.sdk.onetouch.core.Request;
import com.paypal.android.sdk.onetouch.core.Result;
import com.paypal.android.sdk.onetouch.core.exception.InvalidEncryptionDataException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public abstract class OneTouchHelper {

  /**
   * The session data from the request context feeds both the URL and the app builder.
   */
  public static Intent resolveBrowserIntent(final PayPalPreferences payPalPreferences, final RequestContext requestContext, final Request request) {
    final SessionData sessionData = requestContext.getSessionData();

    try {
      final String url = request.OooOO0(payPalPreferences.getContext(), sessionData);
      final ExternalAppBuilder appBuilder = request.OooO0oo(sessionData);
      // Packages are tried in the builder's order; the loop stops at the first one that can
      // resolve the URL.
      final Iterator iterator = appBuilder.getPackages().iterator();
      while (iterator.hasNext()) {
        final String s = (String)iterator.next();
        if (ExternalAppBuilder.canResolve(payPalPreferences.getContext(), url, s)) {
          // The switch is recorded, with the builder's source, only once a package is found, just
          // before the intent is built.
          request.OooOoO(payPalPreferences.getContext(), ResultCode.SwitchToBrowser, appBuilder.getSource());
          return ExternalAppBuilder.buildIntent(payPalPreferences.getContext(), url, s);
        }
      }
    }
    catch (CertificateException ex) {}
    catch (UnsupportedEncodingException ex2) {}
    catch (NoSuchPaddingException ex3) {}
    catch (NoSuchAlgorithmException ex4) {}
    catch (IllegalBlockSizeException ex5) {}
    catch (JSONException ex6) {}
    catch (BadPaddingException ex7) {}
    catch (InvalidEncryptionDataException ex8) {}
    catch (InvalidKeyException ex9) {}
    // Reached when no package resolves the URL or when any of the listed exceptions is thrown, so
    // the caller cannot tell these cases apart.
    return null;
  }

  /**
   * The request turns the returned URI into a Result, which is returned in every case.
   */
  public static Result handleResult(final PayPalPreferences payPalPreferences, final Request request, final Uri uri) {
    final Result result = request.OooOo00(payPalPreferences, uri);
    // Success, Cancel and Error each record the matching ResultCode through the request; any other
    // outcome takes the default branch and records nothing.
    switch (result.OooO0o()) {
      default:
        return result;
      case Success:
        request.OooOoO(payPalPreferences.getContext(), ResultCode.Return, null);
        return result;
      case Cancel:
        request.OooOoO(payPalPreferences.getContext(), ResultCode.Cancel, null);
        return result;
      case Error:
        request.OooOoO(payPalPreferences.getContext(), ResultCode.Error, null);
        return result;
    }
  }
}
