/*
 * Safe-parcelable pair of a boolean and an IBinder. writeToParcel stores them as fields 1 and 2
 * inside an object header, and BinderFlagParcelCreator reads those same ids back.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Used to pass a boolean flag and a binder between processes. */
public final class BinderFlagParcel extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<BinderFlagParcel> CREATOR = new BinderFlagParcelCreator();

    /** The boolean value. */
    public final boolean value;

    public final IBinder binder;

    public BinderFlagParcel(boolean value, IBinder binder)
    {
        this.value = value;
        this.binder = binder;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags)
    {
        // The start offset returned here lets finishObjectHeader fill in the total length, which
        // the reader uses as its end position.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 1, this.value);
        SafeParcelWriter.writeIBinder(out, 2, this.binder, true);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
