package app.audio;

import com.pelvolix.name.recorder.files.DwnNameScreen;

/**
 * Keeps the native ad loaded for DwnNameScreen in its nativeAd field, which the screen releases
 * when it is destroyed.
 */
public final class DwnNameScreenNativeAdListener implements u5.b_2.c_2 {
    public final DwnNameScreen screen;

    public DwnNameScreenNativeAdListener(DwnNameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void a(u5.b_2 nativeAd) {
        screen.nativeAd = nativeAd;
    }
}
