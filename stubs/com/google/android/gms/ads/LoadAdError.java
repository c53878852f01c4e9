// Stand-in for Google Mobile Ads' LoadAdError (no load fails here, so none is ever made).
package com.google.android.gms.ads;

public class LoadAdError {
    public int getCode() {
        return 0;
    }

    public String getMessage() {
        return null;
    }

    public String getDomain() {
        return null;
    }
}
