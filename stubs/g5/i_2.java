// Stand-in for Google Mobile Ads' BaseAdView: a plain view that shows a blank banner.
package g5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class i_2 extends View {
    private f_2 adSize;
    private c_2 adListener;

    protected i_2(Context context) {
        super(context);
    }

    /** A blank banner asks no ad unit for anything. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads a blank banner: the listener, if still set then, hears onAdLoaded on the main thread. */
    protected void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.e();
                }
            }
        });
    }

    /** destroy: no callback reaches the listener after this. */
    public void a() {
        adListener = null;
    }

    /** pause: a blank banner has nothing running. */
    public void b() {
    }

    /** resume. */
    public void c() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.widthDp * density);
        int height = adSize == null ? 0 : Math.round(adSize.heightDp * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
