// Stands for Play services' sign-in response parcel (plain stand-in: no sign-in, it holds nothing).
package signinclient;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignInCompleteInfo implements Parcelable {
    public static final Parcelable.Creator<SignInCompleteInfo> CREATOR = new Parcelable.Creator<SignInCompleteInfo>() {
        @Override
        public SignInCompleteInfo createFromParcel(Parcel in) {
            return new SignInCompleteInfo();
        }

        @Override
        public SignInCompleteInfo[] newArray(int size) {
            return new SignInCompleteInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
