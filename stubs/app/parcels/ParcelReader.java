// Stands for the AIDL helper of Play services that reads a nullable typed parcelable (an int flag, then the object).
package app.parcels;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads a nullable object written as an int flag (0 for null) followed by its content. */
    public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }
}
