// Stand-in for Google Mobile Ads' native ad: a blank ad with no texts, icon, image or video.
package m6;

import android.graphics.drawable.Drawable;

import n5.t2_2;

public class d30 extends u5.b_2 {
    /** The icon; a blank ad has none. */
    public Image c;

    private final t2_2 mediaContent = new t2_2();

    @Override
    public void a() {
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public String e() {
        return null;
    }

    @Override
    public t2_2 f() {
        return mediaContent;
    }

    @Override
    public String g() {
        return null;
    }

    @Override
    public Double h() {
        return null;
    }

    @Override
    public String i() {
        return null;
    }

    /** NativeAd.Image. */
    public static class Image {
        public Drawable b;
    }
}
