// Stand-in for Google Mobile Ads' LoadAdError (no ads SDK here; no load fails).
package g5;

public class j_2 extends ads.LoadAdError {
    /** Error code. */
    public int a;
    /** Message. */
    public String b;
    /** Domain. */
    public String c;
}
