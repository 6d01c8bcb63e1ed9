/*
 * Parcelable creator for ParcelableHeader. It hands parcel reading to a static method on
 * ParcelableHeader and allocates typed arrays for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableHeader;

public final class ParcelableHeaderCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        ParcelableHeader parcelableHeader = createHeader(source);

        return parcelableHeader;
    }


    @Override
    public Object[] newArray(int size) {
        return newHeaderArray(size);
    }

    public ParcelableHeader createHeader(Parcel source){
        return ParcelableHeader.OooO00o(source);
    }

    public ParcelableHeader[] newHeaderArray(int size){
        // Returns a ParcelableHeader array of the requested size with every slot null.
        return new ParcelableHeader[size];
    }
}
