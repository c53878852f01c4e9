package app.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.IAppEventListener;
import com.google.android.gms.ads.internal.client.AppEventListenerProxy;
import com.google.android.gms.ads.internal.client.AppEventListenerStub;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Used to pass App Event data through Binder transactions. */
@Deprecated
public final class AppEventParcel extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<AppEventParcel> CREATOR = new AppEventParcelCreator();

    public final boolean enabled;

    /** An App Event listener. */
    public final IAppEventListener listener;

    public final IBinder binder;

    public AppEventParcel(boolean enabled, IBinder listenerBinder, IBinder binder)
    {
        this.enabled = enabled;
        IAppEventListener listener = null;
        if (listenerBinder != null)
        {
            int i = AppEventListenerStub.initToken;
            // A binder living in this process returns its own IAppEventListener, which is used
            // directly; a remote binder is wrapped in a proxy. The descriptor must match the one
            // the listener stub registers.
            IInterface queryLocalInterface =
                listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            if (queryLocalInterface instanceof IAppEventListener)
            {
                listener = (IAppEventListener)queryLocalInterface;
            }
            else
            {
                listener = new AppEventListenerProxy(listenerBinder);
            }
        }
        // Stays null when no listener binder was passed.
        this.listener = listener;
        this.binder = binder;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // Field ids 1 to 3 must stay in step with AppEventParcelCreator.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, this.enabled);
        IAppEventListener listener = this.listener;
        // A null listener is written as an empty binder field, so reading it back gives a null listener
        // again.
        SafeParcelWriter.writeIBinder(dest, 2, listener == null ? null : listener.asBinder(), true);
        SafeParcelWriter.writeIBinder(dest, 3, this.binder, true);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
