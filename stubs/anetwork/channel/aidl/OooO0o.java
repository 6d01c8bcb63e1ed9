// Stand-in for the Alibaba network SDK (anet/anetwork), anetwork.channel.aidl.OooO0o (the ParcelableNetworkListener AIDL interface, obfuscated names as the app calls them): only the members this app calls.
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OooO0o extends IInterface {
    /** onDataReceived */
    void OooO0OO(DefaultProgressEvent event) throws RemoteException;

    /** onFinished */
    void OooO0o(DefaultFinishEvent event) throws RemoteException;

    /** onInputStreamGet */
    void OooO0o0(OooO0OO stream) throws RemoteException;

    /** getListenerState: which callbacks the listener wants, as bit flags */
    byte OooOO0O() throws RemoteException;

    /** onResponseCode */
    boolean OooOOO(int code, ParcelableHeader header) throws RemoteException;

    /** Local implementation base (the AIDL stub); calls stay in this process. */
    abstract class OooO00o extends Binder implements OooO0o {
        public static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableNetworkListener";

        public OooO00o() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
