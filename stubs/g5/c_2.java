// Stand-in for Google Mobile Ads' AdListener (no ads SDK here).
package g5;

public abstract class c_2 {
    /** onAdClosed. */
    public void b() {
    }

    /** onAdFailedToLoad. */
    public void c(j_2 error) {
    }

    /** onAdImpression. */
    public void d() {
    }

    /** onAdLoaded. */
    public void e() {
    }

    /** onAdOpened. */
    public void f() {
    }

    /** onAdClicked. */
    public void v() {
    }
}
