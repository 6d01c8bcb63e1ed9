// Stand-in for the Alibaba network SDK (anet/anetwork), anetwork.channel.aidl.DefaultProgressEvent (members keep the obfuscated names the app calls): only the members this app calls.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** A piece of response body received: its index, size, the total so far and the bytes. */
public class DefaultProgressEvent implements Parcelable {
    private int index;
    private int size;
    private int total;
    private String desc;
    private byte[] bytedata;
    private Object context;

    public DefaultProgressEvent(int index, int size, int total, byte[] bytedata) {
        this.index = index;
        this.size = size;
        this.total = total;
        this.bytedata = bytedata;
    }

    /** readFromParcel */
    public static DefaultProgressEvent OooO00o(Parcel in) {
        int index = in.readInt();
        int size = in.readInt();
        int total = in.readInt();
        String desc = in.readString();
        byte[] data = null;
        int length = in.readInt();
        if (length >= 0) {
            data = new byte[length];
            in.readByteArray(data);
        }
        DefaultProgressEvent event = new DefaultProgressEvent(index, size, total, data);
        event.desc = desc;
        return event;
    }

    /** setContext: the caller's object handed back with the event */
    public void OooO0OO(Object context) {
        this.context = context;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(size);
        dest.writeInt(total);
        dest.writeString(desc);
        if (bytedata != null) {
            dest.writeInt(bytedata.length);
            dest.writeByteArray(bytedata);
        } else {
            dest.writeInt(-1);
        }
    }

    @Override
    public String toString() {
        return "DefaultProgressEvent [index=" + index + ", size=" + size + ", total=" + total + ", desc=" + desc + "]";
    }
}
