// Stand-in for Google Mobile Ads' RequestConfiguration (made from its test device ids).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    /** The test device ids do not matter to blank ads. */
    public RequestConfiguration(List<String> testDeviceIds) {
    }
}
