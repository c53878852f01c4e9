// Stand-in for Google Mobile Ads' internal ad request (no ads SDK here).
package n5;

public class e2_2 {
    public e2_2(d2_2 builder) {
    }
}
