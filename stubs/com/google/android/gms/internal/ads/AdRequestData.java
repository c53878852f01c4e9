// Stand-in for Google Mobile Ads' internal ad request and its builder.
package com.google.android.gms.internal.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequestData {
    public AdRequestData(Builder builder) {
    }

    public static class Builder {
        public final Set<String> testDevices = new HashSet<>();
    }
}
