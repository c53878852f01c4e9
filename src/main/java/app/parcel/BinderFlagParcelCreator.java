/*
 * Rebuilds a BinderFlagParcel by reading fields until the end position recorded in the object
 * header.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads a {@link BinderFlagParcel} from a parcel. */
public final class BinderFlagParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        int end = SafeParcelReader.validateObjectHeader(in);
        boolean flag = false;
        IBinder binder = null;
        int header = 0;
        while (in.dataPosition() < end)
        {
            header = in.readInt();
            // The low 16 bits of each header are the field id. Unknown ids are skipped, and fields
            // that are absent leave false and null.
            switch ((char)header)
            {
            default:
                SafeParcelReader.skipUnknownField(in, header);
                break;
            case 2:
                binder = SafeParcelReader.readIBinder(in, header);
                break;
            case 1:
                flag = SafeParcelReader.readBoolean(in, header);
                break;
            }
        }
        // Fails if reading did not stop exactly at the end position recorded in the header.
        SafeParcelReader.ensureAtEnd(in, end);
        return new BinderFlagParcel(flag, binder);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // Called by the Parcelable framework to create typed arrays.
        return new BinderFlagParcel[size];
    }
}
