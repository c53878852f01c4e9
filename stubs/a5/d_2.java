// Stand-in for Google Mobile Ads' MobileAds: nothing to start, the listener is told at once.
package a5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class d_2 {
    private d_2() {
    }

    /** initialize: reports completion on the main thread. */
    public static void b(Context context, final l5.b_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /** setRequestConfiguration: blank ads need none. */
    public static void c(g5.m_2 configuration) {
    }
}
