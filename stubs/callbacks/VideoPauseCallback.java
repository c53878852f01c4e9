// Stand-in for a Google Mobile Ads video lifecycle callback that does nothing (a g5.o_2.a_2).
package callbacks;

public class VideoPauseCallback extends g5.o_2.a_2 {
}
