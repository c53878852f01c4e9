// Stands for Play services' AbstractSafeParcelable: base of objects written with androidx.activity.j_2.
package app.parcels;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
