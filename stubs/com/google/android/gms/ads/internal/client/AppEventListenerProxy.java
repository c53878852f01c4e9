// Stands for Google Mobile Ads' IAppEventListener proxy: an IAppEventListener for a binder in another process.
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;

import app.signin.RemoteInterfaceBase;

public final class AppEventListenerProxy extends RemoteInterfaceBase implements IAppEventListener {
    public AppEventListenerProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }
}
