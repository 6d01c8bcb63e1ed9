/*
 * Sets up an HTTP client for a payment API. Every connection it creates carries the API version
 * header and, when a token is present, a bearer Authorization header. The constructor fixes the
 * base URL, token and version, sets the user agent and installs a certificate-pinned TLS socket
 * factory. parseResponse defers to HttpClient2 and only remaps an UnprocessableEntityException
 * into a BraintreeApiErrorResponse.
 */
package unnamed;

import android.text.TextUtils;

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

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public class BraintreeApiClient extends HttpClient2 {
    private static final String BRAINTREE_VERSION_HEADER = "Braintree-Version";
    static final String DEFAULT_API_VERSION = "2016-10-07";

    public final String authorizationToken;
    public final String apiVersion;

    public BraintreeApiClient(String baseUrl, String authorizationToken) {
        // The two-argument form uses DEFAULT_API_VERSION, so the version header sent by
        // createConnection always has a value.
        this(baseUrl, authorizationToken, DEFAULT_API_VERSION);
    }

    public BraintreeApiClient(String baseUrl, String authorizationToken, String apiVersion) {
        this.baseUrl = baseUrl;
        this.authorizationToken = authorizationToken;
        this.apiVersion = apiVersion;

        setUserAgent("braintree/android/2.22.0");
        try {
            // The pinned factory is built from ApiCertificate.load(). Only SSLException is caught,
            // so any other failure from these calls propagates out of the constructor.
            setSSLSocketFactory(new PinnedTlsSocketFactory(ApiCertificate.load()));
        } catch (SSLException ignored) {
            // If the socket factory cannot be created, fall back to none
            setSSLSocketFactory(null);
        }
    }

    @Override
    public HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);

        // TextUtils.isEmpty is true for both null and the empty string, so either one leaves the
        // request without an Authorization header instead of sending a bare "Bearer ".
        if (!TextUtils.isEmpty(authorizationToken)) {
            connection.setRequestProperty("Authorization", "Bearer " + authorizationToken);
        }
        connection.setRequestProperty(BRAINTREE_VERSION_HEADER, apiVersion);

        return connection;
    }

    @Override
    public String parseResponse(HttpURLConnection connection)
            throws AuthenticationException, AuthorizationException, BraintreeApiErrorResponse,
            DownForMaintenanceException, ErrorWithResponse, RateLimitException, ServerException,
            UnexpectedException, UpgradeRequiredException, IOException, JSONException {
        try {
            // Only UnprocessableEntityException is translated, and it keeps its message; every
            // other exception from the base parser reaches the caller unchanged.
            return super.parseResponse(connection);
        } catch (UnprocessableEntityException e) {
            throw new BraintreeApiErrorResponse(e.getMessage());
        }
    }
}
