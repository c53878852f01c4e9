package app.audio;

import com.pelvolix.name.recorder.files.SLongListScreen;

public final class SLongListResultCallback extends h5.d_2 {
    public SLongListResultCallback(SLongListScreen sLongListScreen) {
        super();
        this.sLongListScreen = sLongListScreen;
    }

    public final SLongListScreen sLongListScreen;


    /**
     * After a load error no ad is kept on the screen.
     */
    @Override
    public final void b(g5.j_2 loadAdError) {
        sLongListScreen.adListener = null;
    }

    /**
     * Assumes the loaded object is an h5.c_2; it is stored and given a callback that clears it on
     * e or f.
     */
    @Override
    public final void c(Object obj) {
        h5.c_2 interstitialAd = (h5.c_2) obj;
        sLongListScreen.adListener = interstitialAd;
        interstitialAd.a(new ClearSLongListCallback(this));
    }
}
