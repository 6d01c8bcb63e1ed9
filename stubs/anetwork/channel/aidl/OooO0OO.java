// Stand-in for the Alibaba network SDK (anet/anetwork), anetwork.channel.aidl.OooO0OO (the ParcelableInputStream AIDL interface, obfuscated name as the app uses it): the app only passes it along.
package anetwork.channel.aidl;

import android.os.IInterface;

public interface OooO0OO extends IInterface {
}
