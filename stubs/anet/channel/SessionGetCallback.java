// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.SessionGetCallback: only the members this app calls.
package anet.channel;

public interface SessionGetCallback {
    void onSessionGetSuccess(Session session);

    void onSessionGetFail();
}
