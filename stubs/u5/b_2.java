// Stand-in for Google Mobile Ads' NativeAd (no ads SDK here).
package u5;

import n5.t2_2;

public abstract class b_2 {
    /** destroy. */
    public abstract void a();

    /** getAdvertiser. */
    public abstract String b();

    /** getBody. */
    public abstract String c();

    /** getCallToAction. */
    public abstract String d();

    /** getHeadline. */
    public abstract String e();

    /** getMediaContent. */
    public abstract t2_2 f();

    /** getPrice. */
    public abstract String g();

    /** getStarRating. */
    public abstract Double h();

    /** getStore. */
    public abstract String i();

    /** OnNativeAdLoadedListener. */
    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
