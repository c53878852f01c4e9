// Stand-in for Google Mobile Ads' MobileAds under a readable name.
package adsinit;

import android.content.Context;

import adscallback.AdCallback;
import adscore.ListCallback;

public final class AdManager {
    private AdManager() {
    }

    public static void initialize(Context context, AdCallback listener) {
        a5.d_2.b(context, listener);
    }

    public static void setConfiguration(ListCallback configuration) {
        a5.d_2.c(configuration);
    }
}
