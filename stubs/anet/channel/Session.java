// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.Session: only what this app uses (the type).
package anet.channel;

/** A long-lived connection to one host. */
public abstract class Session {
}
