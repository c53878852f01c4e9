// Stand-in for Google Mobile Ads' AdLoader and its Builder: delivers a blank native ad, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.internal.ads.AdRequestData;
import com.google.android.gms.internal.ads.BlankNativeAd;
import com.google.android.gms.internal.ads.IAdLoaderBuilder;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void loadAd(AdRequest request) {
        deliverBlankAd();
    }

    /** loadAd with the request in its internal form. */
    public void loadAd(AdRequestData request) {
        deliverBlankAd();
    }

    /** The native ad listener gets a blank ad on the main thread (a load never fails). */
    private void deliverBlankAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(new BlankNativeAd());
                }
            }
        });
    }

    /** Options do not matter to a blank ad. */
    public static class Builder {
        /** The builder's options sink, which takes the options in their parcel form. */
        public final IAdLoaderBuilder adLoaderBuilder = options -> {
        };

        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        /**
         * Context and ad unit id are ignored here, while the SDK's builder uses them to request
         * ads from that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        /** The listener would only hear of failures, and none happen. */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
