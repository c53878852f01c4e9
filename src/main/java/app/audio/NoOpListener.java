package app.audio;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NoOpListener extends AdListener {

    /**
     * Load errors passed to onAdFailedToLoad are dropped without logging or a retry.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Do nothing.
    }

}
