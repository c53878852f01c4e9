// Stand-in for Google Mobile Ads' InterstitialAd (no ads SDK here).
package q5;

import android.app.Activity;

public abstract class a_2 {
    /** show. */
    public abstract void c(Activity activity);
}
