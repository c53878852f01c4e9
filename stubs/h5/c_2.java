// Stand-in for Google Mobile Ads' AdManagerInterstitialAd: loads a blank interstitial, no network.
package h5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.r;

public class c_2 extends q5.a_2 {
    private r contentCallback;

    /** load: hands a blank interstitial to the callback on the main thread. */
    public static void d(Context context, String adUnitId, a_2 request, final d_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.c(new interstitial.InterstitialAd());
            }
        });
    }

    /** setFullScreenContentCallback. */
    public void a(r callback) {
        contentCallback = callback;
    }

    public void setContentCallback(r callback) {
        a(callback);
    }

    /** show: the blank ad is shown and dismissed at once, so the caller's flow goes on. */
    @Override
    public void c(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                r callback = contentCallback;
                if (callback != null) {
                    callback.g();
                    callback.e();
                }
            }
        });
    }

    public void show(Activity activity) {
        c(activity);
    }
}
