// Stand-in for Google Mobile Ads' internal video options parcel (no ads SDK here).
package n5;

public class k3_2 {
    public k3_2(g5.p videoOptions) {
    }
}
