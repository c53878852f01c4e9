// Stands for Play services' sign-in client callbacks, which get the sign-in result on their handler (plain stand-in: no sign-in).
package com.google.android.gms.common.api.internal;

import android.os.Handler;

import com.google.android.gms.signin.internal.BaseSignInCallbacks;
import com.google.android.gms.signin.internal.SignInResponse;

public abstract class SignInClientCallbacks extends BaseSignInCallbacks {
    /** The completed sign-in is posted here. */
    public final Handler handler;

    protected SignInClientCallbacks(Handler handler) {
        this.handler = handler;
    }

    /** Runs on the handler's thread with the result read from the binder call. */
    public abstract void onSignInComplete(SignInResponse info);
}
