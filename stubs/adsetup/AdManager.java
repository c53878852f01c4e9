// Stand-in for Google Mobile Ads' MobileAds.initialize under a readable name.
package adsetup;

import android.content.Context;

import adcallbacks.AdCallback;

public final class AdManager {
    private AdManager() {
    }

    public static void initialize(Context context, AdCallback listener) {
        a5.d_2.b(context, listener);
    }
}
