// Stand-in for Google Mobile Ads' internal ad loader builder, the binder an AdLoader.Builder hands
// its options to.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface IAdLoaderBuilder {
    void setNativeAdOptions(NativeAdOptionsParcel options) throws RemoteException;
}
