// Stands for Google Mobile Ads' IAppEventListener stub: a local AppEventListener its binder hands back in this process.
package app.adclient;

import android.os.Binder;
import android.os.IBinder;

public class AppEventListenerStub extends Binder implements AppEventListener {
    /** Read by AppEventParcel only so this class is loaded before a binder is looked up. */
    public static int initToken;

    public AppEventListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
