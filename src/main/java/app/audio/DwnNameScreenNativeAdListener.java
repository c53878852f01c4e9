package app.audio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.DwnNameScreen;

/**
 * Keeps the native ad loaded for DwnNameScreen in its nativeAd field and shows it in the
 * screen's myBirthdayId9Native container.
 */
public final class DwnNameScreenNativeAdListener implements u5.b_2.c_2 {
    public final DwnNameScreen screen;

    public DwnNameScreenNativeAdListener(DwnNameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void a(u5.b_2 nativeAd) {
        // An ad that arrives after the screen has gone is released unshown; an earlier ad is
        // released before it is replaced.
        if (screen.isDestroyed() || screen.isFinishing() || screen.isChangingConfigurations()) {
            nativeAd.a();
            return;
        }
        if (screen.nativeAd != null) {
            screen.nativeAd.a();
        }
        screen.nativeAd = nativeAd;
        NativeAdView adView = (NativeAdView) screen.getLayoutInflater().inflate(R.layout.ads_native_small, null);
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        adView.getMediaView().setMediaContent(nativeAd.f());
        // A missing asset keeps its space but is not shown.
        show(adView.getBodyView(), nativeAd.c());
        show(adView.getCallToActionView(), nativeAd.d());
        show(adView.getPriceView(), nativeAd.g());
        show(adView.getStoreView(), nativeAd.i());
        show(adView.getAdvertiserView(), nativeAd.b());
        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // A missing icon frees its space.
        m6.d30.Image icon = ((m6.d30) nativeAd).c;
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        FrameLayout container = (FrameLayout) screen.findViewById(R.id.myBirthdayId9Native);
        container.removeAllViews();
        container.addView(adView);
    }

    private static void show(View view, String text) {
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
