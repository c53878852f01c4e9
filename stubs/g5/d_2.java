// Stand-in for Google Mobile Ads' AdLoader and its Builder: delivers a blank native ad, no network.
package g5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class d_2 {
    private final u5.b_2.c_2 nativeAdListener;

    d_2(u5.b_2.c_2 nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /** loadAd: the native ad listener gets a blank ad on the main thread (a load never fails). */
    public void a(n5.e2_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeAdListener != null) {
                    nativeAdListener.a(new m6.d30());
                }
            }
        });
    }

    /** Builder. Options do not matter to a blank ad. */
    public static class a_2 {
        /** The builder's options sink (in the SDK an inner binder; here the builder itself). */
        public final a_2 b = this;

        private u5.b_2.c_2 nativeAdListener;

        public a_2(Context context, String adUnitId) {
        }

        /** forNativeAd. */
        public a_2 b(u5.b_2.c_2 listener) {
            nativeAdListener = listener;
            return this;
        }

        /** withAdListener: it would only hear of failures, and none happen. */
        public a_2 c(c_2 listener) {
            return this;
        }

        /** withNativeAdOptions. */
        public a_2 d(u5.c_2 options) {
            return this;
        }

        /** Sets the native ad options in their parcel form. */
        public void u3(m6.ct options) throws RemoteException {
        }

        /** build. */
        public d_2 a() {
            return new d_2(nativeAdListener);
        }
    }
}
