/*
 * Callback whose only effect is handing each loaded native ad to its DwnNameScreen.
 */
package app.audio;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelvolix.name.recorder.files.DwnNameScreen;

/**
 * Keeps the native ad loaded for DwnNameScreen in its nativeAd field, which the screen releases
 * when it is destroyed.
 */
public final class DwnNameScreenNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final DwnNameScreen screen;

    public DwnNameScreenNativeAdListener(DwnNameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // A later load replaces the stored reference and does nothing with the earlier ad.
        screen.nativeAd = nativeAd;
    }
}
