// Stands for Play services' record-consent response parcel, which ISignInCallbacks code 9 carries (plain stand-in: no sign-in, it holds nothing).
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class RecordConsentResponse implements Parcelable {
    public static final Parcelable.Creator<RecordConsentResponse> CREATOR = new Parcelable.Creator<RecordConsentResponse>() {
        @Override
        public RecordConsentResponse createFromParcel(Parcel in) {
            return new RecordConsentResponse();
        }

        @Override
        public RecordConsentResponse[] newArray(int size) {
            return new RecordConsentResponse[size];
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
