package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

/**
 * HTTP client for PayPal One Touch requests.
 * Uses a timeout of 90 seconds and a pinned SSL socket factory, falling back to no custom
 * factory when that one cannot be created.
 */
public class PayPalHttpClient extends HttpClient2 {

    public PayPalHttpClient() {
        super();
        // The last slot of the user agent is always empty.
        setUserAgent(String.format("PayPalSDK/PayPalOneTouch-Android %s (%s; %s; %s)", "2.22.0", DeviceInfo.getModel(), DeviceInfo.getOsVersion(), ""));
        setTimeout((int) TimeUnit.SECONDS.toMillis(90L));
        try {
            // If the SSL context cannot be built, the factory is set to null instead of failing
            // construction.
            setSocketFactory(new PinnedSocketFactory(TlsConfig.createSslContext()));
        } catch (SSLException e) {
            setSocketFactory(null);
        }
    }

    @Override
    public HttpURLConnection openConnection(String url) throws IOException {
        return super.openConnection(url);
    }
}
