// Stand-in for Google Mobile Ads' AdManagerAdView.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    /** A blank banner takes the first size. */
    public void setAdSizes(AdSize... adSizes) {
        setAdSize(adSizes[0]);
    }
}
