// Stand-in for Google Mobile Ads' AdManagerInterstitialAd: loads a blank interstitial, no network.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.ads.BlankInterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    /** Hands a blank interstitial to the callback on the main thread. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        // Context, ad unit id and request go unused, where the SDK would load from that unit.
        BlankInterstitialAd.deliverTo(loadCallback);
    }
}
