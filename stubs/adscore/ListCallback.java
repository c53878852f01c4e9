// Stand-in for Google Mobile Ads' RequestConfiguration under a readable name.
package adscore;

import java.util.List;

public class ListCallback extends g5.m_2 {
    public ListCallback(List<String> testDeviceIds) {
        super(testDeviceIds);
    }
}
