package app.preview;

import androidx.fragment.app.r;

/**
 * Drops the export screen's interstitial reference when e() or f() is called.
 */
public final class ExportFragmentCallback extends r {

    public final InterstitialCallback owner;

    public ExportFragmentCallback(InterstitialCallback owner) {

        this.owner = owner;
    }

    @Override
    public void g() { ; }

    /**
     * Both e() and f() clear the ad, so ShareClickListener then skips showing it.
     */
    @Override
    public void e() { owner.screen.interstitialAd = null; }

    @Override
    public void f() { owner.screen.interstitialAd = null; }
}
