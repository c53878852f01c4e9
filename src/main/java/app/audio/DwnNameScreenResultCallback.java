package app.audio;

import com.pelvolix.name.recorder.files.DwnNameScreen;

public final class DwnNameScreenResultCallback extends h5.d_2 {
    public DwnNameScreenResultCallback(DwnNameScreen dwnNameScreen) {
        super();
        this.dwnNameScreen = dwnNameScreen;
    }


    /**
     * After a load error the screen holds no ad, so the click path skips it.
     */
    @Override
    public final void b(g5.j_2 loadAdError) {
        dwnNameScreen.adLoader = null;
    }


    /**
     * Assumes the loaded object is an h5.c_2; it is stored and given a callback that clears it
     * again.
     */
    @Override
    public final void c(Object ad) {
        h5.c_2 interstitialAd = (h5.c_2) ad;
        dwnNameScreen.adLoader = interstitialAd;
        interstitialAd.a(new ClearDwnScreenCallback(this));
    }

    public final DwnNameScreen dwnNameScreen;

}
