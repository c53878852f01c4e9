// Stands for Play services' runnable that hands a sign-in result to its callbacks (plain stand-in: no sign-in).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.signin.internal.SignInResponse;

public final class CallbackRunnable implements Runnable {
    private final SignInClientCallbacks callbacks;
    private final SignInResponse info;

    /** kind picks the body in the merged original; 0, the sign-in result, is the only one called. */
    public CallbackRunnable(SignInClientCallbacks callbacks, SignInResponse info, int kind) {
        this.callbacks = callbacks;
        this.info = info;
    }

    @Override
    public void run() {
        callbacks.onSignInComplete(info);
    }
}
