// Stand-in for Google Mobile Ads' VideoController under a readable name (a g5.o_2).
package ads;

public class VideoController extends g5.o_2 {
    public abstract static class VideoLifecycleCallbacks extends g5.o_2.a_2 {
        @Override
        public void a() {
            onVideoEvent();
        }

        public void onVideoEvent() {
        }
    }
}
