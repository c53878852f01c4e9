// Stands for Play services' AuthAccountResult parcel, which ISignInCallbacks code 3 carries (plain stand-in: no sign-in, it holds nothing).
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthAccountResult implements Parcelable {
    public static final Parcelable.Creator<AuthAccountResult> CREATOR = new Parcelable.Creator<AuthAccountResult>() {
        @Override
        public AuthAccountResult createFromParcel(Parcel in) {
            return new AuthAccountResult();
        }

        @Override
        public AuthAccountResult[] newArray(int size) {
            return new AuthAccountResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields, and createFromParcel reads none, unlike Play services' class, which writes
     * and reads its own.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
