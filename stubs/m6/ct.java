// Stand-in for Google Mobile Ads' internal native ad options parcel (no ads SDK here).
package m6;

import n5.k3_2;

public class ct {
    public ct(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, k3_2 videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
    }
}
