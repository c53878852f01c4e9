package app.preview;

import androidx.fragment.app.r;

/**
 * Drops the adapter's interstitial reference when e() or f() is called.
 */
public final class ThumbnailFragmentCallback extends r {

    public final ThumbnailAdLoadCallback owner;

    public ThumbnailFragmentCallback(ThumbnailAdLoadCallback owner) {

        this.owner = owner;
    }

    @Override
    public void g() { ; }

    /**
     * Both e() and f() clear the adapter's ad, so a later tap skips showing it.
     */
    @Override
    public void e() { owner.owner.interstitialAd = null; }

    @Override
    public void f() { owner.owner.interstitialAd = null; }
}
