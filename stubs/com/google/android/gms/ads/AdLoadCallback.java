// Stand-in for Google Mobile Ads' AdLoadCallback (the loaded ad comes as an Object, as the callers
// take it, not as the SDK's type parameter).
package com.google.android.gms.ads;

public abstract class AdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(Object ad) {
    }
}
