package app.preview;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Empty ad callback.
 */
public final class ThumbnailNoOpCallback implements OnInitializationCompleteListener {

    /**
     * Passed to MobileAds.initialize by ThumbnailAdapter; its completion is ignored.
     */
    @Override public void onInitializationComplete() { ; }
}
