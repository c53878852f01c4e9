// Stand-in for Google Mobile Ads' VideoController (no ads SDK here).
package g5;

public class o_2 {
    /** hasVideoContent: a blank ad has no video. */
    public boolean a() {
        return false;
    }

    /** setVideoLifecycleCallbacks: with no video there is no event to report. */
    public void b(a_2 callbacks) {
    }

    /** VideoLifecycleCallbacks. */
    public abstract static class a_2 {
        public void a() {
        }
    }
}
