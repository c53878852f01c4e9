// Stand-in for Google Mobile Ads' VideoOptions and its Builder (no ads SDK here).
package g5;

public class p {
    /** startMuted. */
    public final boolean a;

    public p(a_2 builder) {
        a = builder.a;
    }

    public static class a_2 {
        /** startMuted. */
        public boolean a;

        /** build. */
        public p a() {
            return new p(this);
        }
    }
}
