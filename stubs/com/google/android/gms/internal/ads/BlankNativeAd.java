// Stand-in for Google Mobile Ads' native ad: a blank ad with no texts, icon, image or video.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

public class BlankNativeAd extends NativeAd {
    private final MediaContent mediaContent = new BlankMediaContent();

    @Override
    public void destroy() {
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public String getHeadline() {
        // Null, while the SDK always supplies a headline for a loaded native ad.
        return null;
    }

    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public MediaContent getMediaContent() {
        return mediaContent;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public String getStore() {
        return null;
    }
}
