/*
 * Lets Android's Parcelable machinery rebuild DefaultProgressEvent objects from a Parcel and
 * allocate typed arrays of them, with each interface method forwarding to a public helper.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultProgressEvent;

public final class ProgressEventCreator implements Parcelable.Creator<DefaultProgressEvent> {
    public DefaultProgressEvent fromParcel(Parcel in) {
        // Reading of the parcel is left to the event class's static factory.
        return DefaultProgressEvent.OooO00o(in);
    }

    public DefaultProgressEvent[] newEventArray(int size) {
        return new DefaultProgressEvent[size];
    }

    @Override
    public DefaultProgressEvent createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public DefaultProgressEvent[] newArray(int size) {
        return newEventArray(size);
    }
}
