// Stand-in for the Alibaba network SDK (anet/anetwork), anetwork.channel.aidl.ParcelableHeader (getters keep the obfuscated names the app calls): only the members this app calls.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/** A response code with its headers, passed to a network listener. */
public class ParcelableHeader implements Parcelable {
    private int responseCode;
    private Map<String, List<String>> header;

    public ParcelableHeader(int responseCode, Map<String, List<String>> header) {
        this.responseCode = responseCode;
        this.header = header;
    }

    /** readFromParcel */
    @SuppressWarnings("unchecked")
    public static ParcelableHeader OooO00o(Parcel in) {
        int code = in.readInt();
        Map<String, List<String>> header = in.readInt() == 1 ? in.readHashMap(ParcelableHeader.class.getClassLoader()) : null;
        return new ParcelableHeader(code, header);
    }

    /** getResponseCode */
    public int OooO0o() {
        return responseCode;
    }

    /** getHeader */
    public Map<String, List<String>> OooO0OO() {
        return header;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(responseCode);
        if (header != null) {
            dest.writeInt(1);
            dest.writeMap(header);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public String toString() {
        return "ParcelableResponseHeader [responseCode=" + responseCode + ", header=" + header + "]";
    }
}
