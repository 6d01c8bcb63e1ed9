// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.request.Cancelable: only the members this app calls.
package anet.channel.request;

public interface Cancelable {
    void cancel();
}
