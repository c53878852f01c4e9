// Stand-in for Google Mobile Ads' RequestConfiguration (no ads SDK here).
package g5;

import java.util.List;

public class m_2 {
    /** The test device ids do not matter to blank ads. */
    public m_2(List<String> testDeviceIds) {
    }
}
