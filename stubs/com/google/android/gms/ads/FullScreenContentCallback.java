// Stand-in for Google Mobile Ads' FullScreenContentCallback (the SDK's AdError argument of
// onAdFailedToShowFullScreenContent is left out: no caller reads it).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
