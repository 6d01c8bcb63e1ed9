// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.entity.c (obfuscated name as the app uses it): the session type constant the app passes.
package anet.channel.entity;

public final class c {
    /** The session type callers ask SessionCenter for. */
    public static final int a = 1;

    private c() {
    }
}
