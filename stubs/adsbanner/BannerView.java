// Stand-in for Google Mobile Ads' AdManagerAdView under a readable name.
package adsbanner;

import android.content.Context;

public class BannerView extends h5.b_2 {
    public BannerView(Context context) {
        super(context);
    }

    public void loadRequest(BannerRequest request) {
        d(request);
    }

    public void destroy() {
        a();
    }

    public void pause() {
        b();
    }

    public void resume() {
        c();
    }
}
