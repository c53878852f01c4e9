// Stand-in for Google Mobile Ads' BaseAdView: a plain view that shows a blank banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class BaseAdView extends View {
    private AdSize adSize;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    /** A blank banner asks no ad unit for anything. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads a blank banner: the listener, if still set then, hears onAdLoaded on the main thread. */
    public void loadAd(AdRequest request) {
        // Unlike the SDK, which throws IllegalStateException when the ad size or ad unit id is
        // missing before loadAd, this loads with neither set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** No callback reaches the listener after this. */
    public void destroy() {
        adListener = null;
    }

    /** A blank banner has nothing running. */
    public void pause() {
    }

    public void resume() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.getWidth() * density);
        int height = adSize == null ? 0 : Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
