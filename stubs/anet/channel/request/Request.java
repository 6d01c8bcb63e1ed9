// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.request.Request: only what this app uses (the type).
package anet.channel.request;

/** One HTTP request sent over a session. */
public class Request {
}
