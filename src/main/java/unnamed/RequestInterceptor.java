/*
 * Opens a new stream on the chain's stream allocation and passes the request on with that stream
 * and the allocation's connection.
 */
package unnamed;

public final class RequestInterceptor implements Interceptor {
  public final HttpClient client;

  public RequestInterceptor(HttpClient client) {
    this.client = client;
  }

  @Override
  public HttpResponse intercept(Chain chain) {
    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    HttpRequest request = realChain.request();
    StreamAllocation streamAllocation = realChain.streamAllocation();

    // Only non-GET requests ask for extensive health checks, so a POST gets them and a GET does
    // not.
    boolean doExtensiveHealthChecks = !request.getMethod().equals("GET");
    return realChain.proceed(request, streamAllocation, streamAllocation.newStream(client, chain, doExtensiveHealthChecks), streamAllocation.connection());
  }
}
