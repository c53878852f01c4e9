// Stand-in for Google Mobile Ads' LoadAdError (no load fails here).
package com.google.android.gms.ads;

public class LoadAdError {
    private int code;
    private String message;
    private String domain;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
