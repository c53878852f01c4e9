/*
 * Reads an AppEventParcel back from a parcel. Fields 1, 2 and 3 become the enabled flag, the
 * listener binder and the extra binder, matching the ids that AppEventParcel.writeToParcel uses.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppEventParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        int end = SafeParcelReader.validateObjectHeader(in);
        IBinder listenerBinder = null;
        boolean enabled = false;
        IBinder extraBinder = null;
        while (in.dataPosition() < end)
        {
            int header = in.readInt();
            // The cast keeps the low 16 bits of the header, which carry the field id.
            char fieldId = (char)header;
            if (fieldId != 1)
            {
                if (fieldId != 2)
                {
                    if (fieldId != 3)
                    {
                        // Unknown ids are skipped, so extra fields in the data do not break
                        // reading.
                        SafeParcelReader.skipUnknownField(in, header);
                    } else
                    {
                        extraBinder = SafeParcelReader.readIBinder(in, header);
                    }
                } else
                {
                    listenerBinder = SafeParcelReader.readIBinder(in, header);
                }
            } else
            {
                enabled = SafeParcelReader.readBoolean(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // Any field that is absent stays false or null. The constructor turns a non-null listener
        // binder into a local listener or a proxy.
        return new AppEventParcel(enabled, listenerBinder, extraBinder);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new AppEventParcel[size];
    }
}
