// Stand-in for the Alibaba network SDK (anet/anetwork), anetwork.channel.aidl.NetworkResponse (readFromParcel keeps the obfuscated name OooO0OO the app calls): only the members this app calls.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/** A whole response: status code, description, body and headers. */
public class NetworkResponse implements Parcelable {
    private int statusCode;
    private String desc;
    private byte[] bytedata;
    private Map<String, List<String>> connHeadMap;

    public NetworkResponse(int statusCode, String desc, byte[] bytedata, Map<String, List<String>> connHeadMap) {
        this.statusCode = statusCode;
        this.desc = desc;
        this.bytedata = bytedata;
        this.connHeadMap = connHeadMap;
    }

    /** readFromParcel */
    @SuppressWarnings("unchecked")
    public static NetworkResponse OooO0OO(Parcel in) {
        int code = in.readInt();
        String desc = in.readString();
        byte[] data = null;
        int length = in.readInt();
        if (length >= 0) {
            data = new byte[length];
            in.readByteArray(data);
        }
        Map<String, List<String>> headers = in.readInt() == 1 ? in.readHashMap(NetworkResponse.class.getClassLoader()) : null;
        return new NetworkResponse(code, desc, data, headers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(desc);
        if (bytedata != null) {
            dest.writeInt(bytedata.length);
            dest.writeByteArray(bytedata);
        } else {
            dest.writeInt(-1);
        }
        if (connHeadMap != null) {
            dest.writeInt(1);
            dest.writeMap(connHeadMap);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public String toString() {
        return "NetworkResponse [statusCode=" + statusCode + ", desc=" + desc + ", bodyLength="
                + (bytedata != null ? bytedata.length : 0) + "]";
    }
}
