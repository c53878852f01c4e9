// Stand-in for Google Mobile Ads' AdManagerAdView (no ads SDK here).
package h5;

import android.content.Context;

public class b_2 extends g5.i_2 {
    public b_2(Context context) {
        super(context);
    }

    public void setAdSizes(g5.f_2 adSize) {
        setAdSize(adSize);
    }

    /** loadAd. */
    public void d(a_2 request) {
        load();
    }
}
