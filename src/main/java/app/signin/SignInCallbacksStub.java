/*
 * Receives sign-in callback transactions over Binder. onTransact checks the interface token, reads
 * the parcelables each known code carries, and answers with an empty no-exception reply. Only code
 * 8 acts on its data, handing the SignInResponse to the SignInClientCallbacks handler. The other
 * listed codes read their arguments from the parcel and reply successfully. Unknown codes return
 * false, so the caller sees them as unhandled.
 */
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

import com.google.android.gms.common.api.internal.CallbackRunnable;
import com.google.android.gms.common.api.internal.SignInClientCallbacks;

import com.google.android.gms.signin.internal.AuthAccountResult;
import com.google.android.gms.signin.internal.BaseSignInCallbacks;
import com.google.android.gms.signin.internal.RecordConsentResponse;
import com.google.android.gms.signin.internal.SignInResponse;

public class SignInCallbacksStub extends Binder implements IInterface {
    /**
     * Registering the descriptor lets queryLocalInterface return this object to callers in the
     * same process.
     */
    public SignInCallbacksStub() {
        this.attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user transaction code go to Binder's own handling first.
        // If Binder declines one, it still reaches the switch and falls to default.
        if (transactionCode > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(transactionCode, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface requires the parcel to start with this stub's descriptor token and
            // throws SecurityException on a mismatch.
            data.enforceInterface(getInterfaceDescriptor());
        }

        boolean success = true;
        // The runtime object must be a BaseSignInCallbacks; otherwise every transaction reaching
        // this point throws ClassCastException.
        BaseSignInCallbacks impl = (BaseSignInCallbacks) this;

        switch (transactionCode) {
            case 3:
                ConnectionResult connectionResult = ParcelReader.readParcelable(data, ConnectionResult.CREATOR);
                AuthAccountResult authAccountResult = ParcelReader.readParcelable(data, AuthAccountResult.CREATOR);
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
                SignInResponse response = ParcelReader.readParcelable(data, SignInResponse.CREATOR);
                // A second cast: code 8 additionally requires a SignInClientCallbacks, whose
                // handler receives the posted runnable.
                SignInClientCallbacks callbacks = (SignInClientCallbacks) impl;
                Handler handler = callbacks.handler;
                // Code 8 needs this object to be a SignInClientCallbacks. The sign-in response is
                // posted to its handler so the callback runs on that handler's thread, not the
                // binder thread.
                CallbackRunnable callback = new CallbackRunnable(callbacks, response, 0);
                handler.post(callback);
                break;

            case 9:
                RecordConsentResponse consentResponse = ParcelReader.readParcelable(data, RecordConsentResponse.CREATOR);
                break;

            default:
                success = false;
                break;
        }

        // A successful code writes the empty no-exception header, which the calling proxy reads
        // before any result.
        if (success) {
            reply.writeNoException();
            return true;
        }

        return false;
    }

    @Override
    public final IBinder asBinder() {
        // Returns itself, so this object is both the binder and the interface.
        return this;
    }
}
