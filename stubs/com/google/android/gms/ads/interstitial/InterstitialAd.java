// Stand-in for Google Mobile Ads' InterstitialAd: loads a blank interstitial, no network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.BlankInterstitialAd;

public abstract class InterstitialAd {
    /** Hands a blank interstitial to the callback on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        // Nothing is requested: every argument except the callback is ignored, and
        // onAdFailedToLoad never comes.
        BlankInterstitialAd.deliverTo(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
