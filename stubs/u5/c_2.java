// Stand-in for Google Mobile Ads' NativeAdOptions and its Builder (no ads SDK here).
package u5;

public class c_2 {
    public static class a_2 {
        /** videoOptions. */
        public g5.p d;

        /** build. */
        public c_2 a() {
            return new c_2();
        }
    }
}
