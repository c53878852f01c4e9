// Stand-in for Google Mobile Ads' MobileAds.initialize under a readable name.
package a5;

import android.content.Context;

public final class AdManager {
    private AdManager() {
    }

    public static void init(Context context, l5.AdCallback listener) {
        d_2.b(context, listener);
    }
}
