// Stand-in for Google Mobile Ads' interstitial: a blank ad, shown and dismissed at once.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

public class BlankInterstitialAd extends AdManagerInterstitialAd {
    private FullScreenContentCallback contentCallback;

    /** Hands a blank interstitial to the callback on the main thread. */
    public static void deliverTo(final AdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new BlankInterstitialAd());
            }
        });
    }

    @Override
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /** The blank ad is shown and dismissed at once, so the caller's flow goes on. */
    @Override
    public void show(Activity activity) {
        // The activity argument is unused, while the SDK starts its own full-screen activity from
        // it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = contentCallback;
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
