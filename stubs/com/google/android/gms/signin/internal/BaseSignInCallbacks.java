// Stands for Play services' base ISignInCallbacks implementation (plain stand-in: no sign-in).
package com.google.android.gms.signin.internal;

import app.signin.SignInCallbacksStub;

public abstract class BaseSignInCallbacks extends SignInCallbacksStub {
}
