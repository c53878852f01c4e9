// Stand-in for Google Mobile Ads' AdManagerAdRequest and its Builder (no ads SDK here).
package h5;

import n5.d2_2;
import n5.e2_2;

public class a_2 {
    /** The request data an ad loader takes. */
    public final e2_2 a;

    public a_2(a_3 builder) {
        a = new e2_2(builder.a);
    }

    public static class a_3 {
        final d2_2 a = new d2_2();

        /** build. */
        public a_2 b() {
            return new a_2(this);
        }
    }
}
