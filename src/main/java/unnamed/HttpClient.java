/*
 * Wraps OkHttp behind the program's own HttpRequest, HttpResponse, Call and Interceptor types. A
 * client holds one OkHttpClient; newCall pairs an HttpRequest with an OkHttp call, and the wrapper
 * call either runs it in place or enqueues it, turning each OkHttp response into an HttpResponse.
 * The Builder starts from a client's settings and forwards each setting to OkHttp's builder.
 * build() then produces a new wrapper, leaving the original client unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Sends HttpRequests. new HttpClient() has the default settings (10 s timeouts, system trust);
 * newBuilder() derives a client with other timeouts, interceptors or TLS settings.
 */
public class HttpClient {

    public final OkHttpClient client;

    public HttpClient() {
        this(new OkHttpClient());
    }

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public Builder newBuilder() {
        // OkHttp's newBuilder starts from this client's settings and shares its connection pool
        // and dispatcher, so derived clients reuse connections.
        return new Builder(client.newBuilder());
    }

    public Call newCall(HttpRequest request) {
        // request.request is the OkHttp request the HttpRequest carries; each newCall gives a
        // fresh call, since an OkHttp call runs at most once.
        return new HttpClientCall(request, client.newCall(request.request));
    }

    public static final class Builder {

        public final OkHttpClient.Builder builder;

        public Builder(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /**
         * The interceptor runs once per network attempt, with the request as it goes on the wire.
         */
        public Builder addNetworkInterceptor(final Interceptor interceptor) {
            // Adapts the program's Interceptor to OkHttp's: the chain is wrapped so that request()
            // and proceed() speak HttpRequest and HttpResponse, and the HttpResponse the
            // interceptor returns is unwrapped through .response for OkHttp.
            builder.addNetworkInterceptor(chain -> interceptor.intercept(new Chain() {
                @Override
                public HttpRequest request() {
                    // A new wrapper on each call, so two calls give distinct objects around the
                    // same request.
                    return new HttpRequest(chain.request());
                }

                @Override
                public HttpResponse proceed(HttpRequest request) throws IOException {
                    return new HttpResponse(chain.proceed(request.request));
                }
            }).response);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            builder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        /**
         * Each build makes a separate OkHttpClient; settings added to this builder after build()
         * do not affect it.
         */
        public HttpClient build() {
            return new HttpClient(builder.build());
        }
    }

    /**
     * One use of a request. execute() blocks the calling thread; enqueueCallback sends it on the
     * client's worker threads and calls back there (callers post to the UI thread themselves).
     */
    public static final class HttpClientCall implements Call {

        public final HttpRequest request;
        public final okhttp3.Call call;

        public HttpClientCall(HttpRequest request, okhttp3.Call call) {
            this.request = request;
            this.call = call;
        }

        @Override
        public HttpRequest getRequest() {
            return request;
        }

        @Override
        public HttpResponse execute() throws IOException {
            return new HttpResponse(call.execute());
        }

        @Override
        public void enqueueCallback(final ResponseCallback responseCallback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    // The callback gets this wrapper rather than OkHttp's call, so it can reach
                    // getRequest().
                    responseCallback.onFailure(HttpClientCall.this, e);
                }

                @Override
                public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                    responseCallback.onResponse(HttpClientCall.this, new HttpResponse(response));
                }
            });
        }
    }
}
