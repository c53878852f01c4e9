// Stand-in for Google Mobile Ads' internal logger (no ads SDK here).
package m6;

import android.util.Log;

public final class a90 {
    private a90() {
    }

    public static void h(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
