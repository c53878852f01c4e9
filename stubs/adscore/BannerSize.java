// Stand-in for Google Mobile Ads' AdSize under a readable name.
package adscore;

import android.content.Context;

public class BannerSize extends g5.f_2 {
    protected BannerSize(int widthDp, int heightDp) {
        super(widthDp, heightDp);
    }

    public static BannerSize forWidth(Context context, int widthDp) {
        return new BannerSize(widthDp, anchoredHeight(widthDp));
    }
}
