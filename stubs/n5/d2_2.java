// Stand-in for Google Mobile Ads' internal ad request builder (no ads SDK here).
package n5;

import java.util.HashSet;
import java.util.Set;

public class d2_2 {
    /** Test device ids. */
    public final Set<String> d = new HashSet<>();
}
