/*
 * Parcelable creator for NetworkResponse: reading is delegated to a static NetworkResponse method,
 * and newArray returns an array of nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.NetworkResponse;

final class NetworkResponseCreator implements Parcelable.Creator<NetworkResponse> {
    @Override
    public NetworkResponse createFromParcel(Parcel source) {
        return NetworkResponse.OooO0OO(source);
    }

    @Override
    public NetworkResponse[] newArray(int size) {
        return new NetworkResponse[size];
    }
}
