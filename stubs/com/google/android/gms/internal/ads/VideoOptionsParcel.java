// Stand-in for Google Mobile Ads' internal video options parcel.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoOptions;

public class VideoOptionsParcel {
    /**
     * Ignores videoOptions, whereas the real parcel copies its settings.
     */
    public VideoOptionsParcel(VideoOptions videoOptions) {
    }
}
