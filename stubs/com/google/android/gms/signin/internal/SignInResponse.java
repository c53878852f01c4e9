// Stands for Play services' SignInResponse parcel, which ISignInCallbacks code 8 carries (plain stand-in: no sign-in, it holds nothing).
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResponse implements Parcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new Parcelable.Creator<SignInResponse>() {
        @Override
        public SignInResponse createFromParcel(Parcel in) {
            return new SignInResponse();
        }

        @Override
        public SignInResponse[] newArray(int size) {
            return new SignInResponse[size];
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
