// Stands for Google Mobile Ads' IAppEventListener stub: a local IAppEventListener its binder hands back in this process.
package com.google.android.gms.ads.internal.client;

import android.os.Binder;
import android.os.IBinder;

public class AppEventListenerStub extends Binder implements IAppEventListener {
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
