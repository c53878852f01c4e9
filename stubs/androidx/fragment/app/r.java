// Stand-in for Google Mobile Ads' FullScreenContentCallback, which R8 placed in this package.
package androidx.fragment.app;

public abstract class r {
    /** onAdDismissedFullScreenContent. */
    public void e() {
    }

    /** onAdFailedToShowFullScreenContent. */
    public void f() {
    }

    /** onAdShowedFullScreenContent. */
    public void g() {
    }
}
