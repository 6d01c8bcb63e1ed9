/*
 * FilterBase extension with one callback taking a network response and an extra parameter.
 */
package unnamed;

public interface ResponseCallback2 extends FilterBase {
    void onResponse(anetwork.channel.aidl.OooO0OO response, Object param);
}
