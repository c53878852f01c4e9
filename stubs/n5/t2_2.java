// Stand-in for Google Mobile Ads' MediaContent (no ads SDK here).
package n5;

import g5.o_2;

public class t2_2 {
    private final o_2 videoController = new o_2();

    /** getVideoController. */
    public o_2 a() {
        return videoController;
    }
}
