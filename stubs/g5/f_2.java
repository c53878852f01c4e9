// Stand-in for Google Mobile Ads' AdSize (no ads SDK here).
package g5;

import android.content.Context;

public class f_2 {
    /** The 320x50 banner. */
    public static final f_2 o = new f_2(320, 50);

    final int widthDp;
    final int heightDp;

    protected f_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Anchored adaptive banner: the given width, a height scaled from 320x50 within 50..90 dp. */
    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp, anchoredHeight(widthDp));
    }

    protected static int anchoredHeight(int widthDp) {
        return Math.max(50, Math.min(90, widthDp * 50 / 320));
    }
}
