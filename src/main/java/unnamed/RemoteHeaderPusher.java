/*
 * Runnable that wraps requestId and the header map in a ParcelableHeader and passes both to
 * remote.OooOOO.
 */
package unnamed;

import android.os.RemoteException;

import anetwork.channel.aidl.OooO0o;
import anetwork.channel.aidl.ParcelableHeader;

import java.util.Map;

public class RemoteHeaderPusher implements Runnable {
    public final RequestRepeater target;
    public final OooO0o remote;
    public final int requestId;
    public final Map headers;

    public RemoteHeaderPusher(final RequestRepeater repeater,
                              final OooO0o remote, int requestId, Map headers){
        this.target     = repeater;
        this.remote     = remote;
        this.requestId  =requestId;
        this.headers    = headers;
    }
    @Override
    public void run() {
        try {
            // The same requestId goes in as an argument and inside the ParcelableHeader. A
            // RemoteException is caught, so run returns without rethrowing.
            this.remote.OooOOO(this.requestId, new ParcelableHeader(this.requestId, this.headers));
        } catch (RemoteException e) {

        }
    }
}
