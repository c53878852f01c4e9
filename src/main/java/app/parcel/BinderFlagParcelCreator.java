package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcels.ParcelReader;

/** Reads a {@link BinderFlagParcel} from a parcel. */
public final class BinderFlagParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        // end marks where this object's fields stop; the loop reads headers until it is reached.
        int end = ParcelReader.readHeader(in);
        // Fields missing from the parcel keep these defaults: false and null.
        boolean flag = false;
        IBinder binder = null;
        int header = 0;
        while (in.dataPosition() < end)
        {
            header = in.readInt();
            // The char cast keeps the low 16 bits of the header as the field id. Unknown ids are
            // skipped rather than failing.
            switch ((char)header)
            {
            default:
                ParcelReader.skipField(in, header);
                break;
            case 2:
                binder = ParcelReader.readBinder(in, header);
                break;
            case 1:
                flag = ParcelReader.readBoolean(in, header);
                break;
            }
        }
        // Checked once all fields are read.
        ParcelReader.ensureAtEnd(in, end);
        return new BinderFlagParcel(flag, binder);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new BinderFlagParcel[size];
    }
}
