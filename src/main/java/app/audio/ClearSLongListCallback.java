package app.audio;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class ClearSLongListCallback extends FullScreenContentCallback {
    public ClearSLongListCallback(SLongListResultCallback sLongListResultCallback) {
        super();
        this.sLongListResultCallback = sLongListResultCallback;
    }

    public final SLongListResultCallback sLongListResultCallback;

    /**
     * Dismissing and failing to show clear the screen's interstitialAd so the same ad is not reused;
     * showing leaves it in place.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        sLongListResultCallback.sLongListScreen.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent() {
        sLongListResultCallback.sLongListScreen.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {

    }

}
