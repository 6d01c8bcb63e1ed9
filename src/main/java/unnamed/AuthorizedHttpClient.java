/*
 * Extends the base HTTP client so each request carries the held authorization. A client token adds
 * its fingerprint to GET query strings and POST JSON bodies. A tokenization key is sent as a
 * Client-Key header on each created connection. The constructor sets the user agent and TLS socket
 * factory before any request, and parseResponse rewraps two error types from the base parser.
 */
package unnamed;

import android.net.Uri;

import com.braintreepayments.api.exceptions.AuthenticationException;
import com.braintreepayments.api.exceptions.AuthorizationException;
import com.braintreepayments.api.exceptions.BraintreeApiErrorResponse;
import com.braintreepayments.api.exceptions.DownForMaintenanceException;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.RateLimitException;
import com.braintreepayments.api.exceptions.ServerException;
import com.braintreepayments.api.exceptions.UnexpectedException;
import com.braintreepayments.api.exceptions.UnprocessableEntityException;
import com.braintreepayments.api.exceptions.UpgradeRequiredException;
import com.braintreepayments.api.models.Authorization;
import com.braintreepayments.api.models.ClientToken;
import com.braintreepayments.api.models.TokenizationKey;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizedHttpClient extends HttpClient2 {

    /**
     * Set once at construction. Its concrete type, ClientToken or TokenizationKey, decides which
     * methods below attach credentials; any other type gets nothing added here.
     */
    public final Authorization authorization;

    public static String getUserAgent() {
        return "braintree/android/2.22.0";
    }

    public AuthorizedHttpClient(Authorization authorization) {
        this.authorization = authorization;

        setUserAgent(getUserAgent());
        // If the TLS factory cannot be built with the configured protocols, the SSLException is
        // swallowed and null is passed instead, so construction does not fail on it.
        try {
            setSslSocketFactory(new TlsSocketFactory(TlsConfig.getProtocols()));
        } catch (SSLException ignored) {
            setSslSocketFactory(null);
        }
    }

    @Override
    public void get(String endpoint, HttpCallback callback) {
        // A null endpoint is reported to the callback instead of being thrown, and no request is
        // sent.
        if (endpoint == null) {
            onError(callback, new IllegalArgumentException("Path cannot be null"));
            return;
        }
        Uri url;
        // Any endpoint beginning with "http" is taken as a full URL. Otherwise it is joined to
        // baseUrl by plain concatenation, e.g. baseUrl + "v1/configuration", so one of the two
        // must supply the separating slash.
        if (endpoint.startsWith("http")) {
            url = Uri.parse(endpoint);
        } else {
            url = Uri.parse(baseUrl + endpoint);
        }
        if (authorization instanceof ClientToken) {
            url = url.buildUpon()
                    .appendQueryParameter("authorizationFingerprint",
                            ((ClientToken)authorization).getAuthorizationFingerprint())
                    .build();
        }
        super.get(url.toString(), callback);
    }

    @Override
    public HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);

        // Only tokenization keys go in a header; client tokens are added to the URL or body by
        // get, post and postAsync instead.
        if (authorization instanceof TokenizationKey) {
            connection.setRequestProperty("Client-Key", authorization.OooO0OO());
        }

        return connection;
    }

    @Override
    public String parseResponse(HttpURLConnection connection)
            throws AuthenticationException, AuthorizationException, BraintreeApiErrorResponse,
            DownForMaintenanceException, ErrorWithResponse, RateLimitException, ServerException,
            UnexpectedException, UpgradeRequiredException, IOException, JSONException {
        try {
            return super.parseResponse(connection);
        } catch (AuthorizationException | UnprocessableEntityException e) {
            // An AuthorizationException is rethrown as a new one whose message comes from an
            // ErrorWithResponse built with status 403. An UnprocessableEntityException becomes an
            // ErrorWithResponse with status 422. All other exceptions pass through unchanged.
            if (e instanceof AuthorizationException) {
                throw new AuthorizationException(
                        new ErrorWithResponse(HttpURLConnection.HTTP_FORBIDDEN, e.getMessage())
                                .getMessage());
            } else {
                throw new ErrorWithResponse(422, e.getMessage());
            }
        }
    }

    @Override
    public String post(final String path, final String data)
            throws AuthenticationException, AuthorizationException, BraintreeApiErrorResponse,
            DownForMaintenanceException, ErrorWithResponse, RateLimitException, ServerException,
            UnexpectedException, UnprocessableEntityException, UpgradeRequiredException,
            IOException, JSONException {
        String updated = data;

        // The body must parse as a JSON object, or new JSONObject throws JSONException to the
        // caller. put replaces any existing value under the fingerprint key.
        if (authorization instanceof ClientToken) {
            updated = new JSONObject(data)
                    .put("authorizationFingerprint", ((ClientToken) authorization).getAuthorizationFingerprint())
                    .toString();
        }

        return super.post(path, updated);
    }

    @Override
    public void postAsync(final String endpoint, final String data, final HttpCallback callback) {
        String updated = data;

        // Unlike post, a body that is not a JSON object is delivered to the callback through
        // onError, and the request is skipped.
        try {
            if (authorization instanceof ClientToken) {
                updated = new JSONObject(data)
                        .put("authorizationFingerprint", ((ClientToken) authorization).getAuthorizationFingerprint())
                        .toString();
            }
        } catch (JSONException e) {
            onError(callback, e);
            return;
        }

        super.postAsync(endpoint, updated, callback);
    }
}
