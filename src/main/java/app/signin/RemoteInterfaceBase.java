/*
 * Minimal IInterface that holds a binder and its descriptor string; asBinder returns the stored
 * binder.
 */
package app.signin;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteInterfaceBase implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteInterfaceBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
