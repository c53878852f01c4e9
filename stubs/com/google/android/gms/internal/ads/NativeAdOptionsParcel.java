// Stand-in for Google Mobile Ads' internal native ad options parcel.
package com.google.android.gms.internal.ads;

public class NativeAdOptionsParcel {
    /**
     * Keeps none of its arguments, unlike the real parcel, which stores them.
     */
    public NativeAdOptionsParcel(int version, boolean returnUrlsForImageAssets, int imageOrientation,
                                 boolean requestMultipleImages, int adChoicesPlacement, VideoOptionsParcel videoOptions,
                                 boolean customMuteThisAd, int mediaAspectRatio) {
    }
}
