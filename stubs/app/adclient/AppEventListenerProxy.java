// Stands for Google Mobile Ads' IAppEventListener proxy: an AppEventListener for a binder in another process.
package app.adclient;

import android.os.IBinder;

import app.signin.RemoteInterfaceBase;

public final class AppEventListenerProxy extends RemoteInterfaceBase implements AppEventListener {
    public AppEventListenerProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }
}
