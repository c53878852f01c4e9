package app.audio;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class ClearDwnScreenCallback extends FullScreenContentCallback {
    public ClearDwnScreenCallback(DwnNameScreenResultCallback dwnNameScreenResultCallback) {
        super();
        this.dwnNameScreenResultCallback = dwnNameScreenResultCallback;
    }

    /**
     * Dismissing and failing to show both clear the screen's interstitialAd, so a later click sees null
     * and skips the ad; showing leaves it in place.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        dwnNameScreenResultCallback.dwnNameScreen.interstitialAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent() {
        dwnNameScreenResultCallback.dwnNameScreen.interstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Do nothing.
    }

    public final DwnNameScreenResultCallback dwnNameScreenResultCallback;
}
