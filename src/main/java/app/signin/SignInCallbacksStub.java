package app.signin;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import app.parcels.ParcelReader;

import apiclient.CallbackRunnable;
import apiclient.SignInClientCallbacks;

import signinclient.AuthResult;
import signinclient.BaseSignInCallbacks;
import signinclient.DeviceInfo;
import signinclient.SignInCompleteInfo;

public class SignInCallbacksStub extends Binder implements IInterface {
    public SignInCallbacksStub() {
        this.attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 16777215 (the last user transaction code) go to Binder's own handling first.
        // If Binder declines one, it still reaches the switch and falls to default.
        if (transactionCode > 16777215) {
            if (super.onTransact(transactionCode, data, reply, flags)) {
                return true;
            }
        } else {
            // User codes must carry this interface's token, otherwise enforceInterface throws
            // before any argument is read.
            data.enforceInterface(getInterfaceDescriptor());
        }

        boolean success = true;
        BaseSignInCallbacks impl = (BaseSignInCallbacks) this;

        // Each case reads its arguments in the order the caller wrote them. Only code 8 acts on
        // what it reads.
        switch (transactionCode) {
            case 3:
                ConnectionResult connectionResult = ParcelReader.readParcelable(data, ConnectionResult.CREATOR);
                AuthResult signInResponse = ParcelReader.readParcelable(data, AuthResult.CREATOR);
                break;

            case 4:
                Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                break;

            case 6:
                status = ParcelReader.readParcelable(data, Status.CREATOR);
                break;

            case 7:
                status = ParcelReader.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelReader.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;

            case 8:
                SignInCompleteInfo connectionInfo = ParcelReader.readParcelable(data, SignInCompleteInfo.CREATOR);
                SignInClientCallbacks callbacks = (SignInClientCallbacks) impl;
                Handler handler = callbacks.handler;
                // Code 8 needs this object to be a SignInClientCallbacks. The completion info is
                // posted to its handler so the callback runs on that handler's thread, not the
                // binder thread.
                CallbackRunnable callback = new CallbackRunnable(callbacks, connectionInfo, 0);
                handler.post(callback);
                break;

            case 9:
                DeviceInfo deviceInfo = ParcelReader.readParcelable(data, DeviceInfo.CREATOR);
                break;

            default:
                success = false;
                break;
        }

        // Known codes always answer with an empty exception header. Unknown codes return false, so
        // the caller sees the transaction as unhandled.
        if (success) {
            reply.writeNoException();
            return true;
        }

        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
