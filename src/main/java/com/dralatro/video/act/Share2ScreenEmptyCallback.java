package com.dralatro.video.act;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Given to MobileAds.initialize by Share2Screen; its onInitializationComplete() does nothing.
 */
public class Share2ScreenEmptyCallback implements OnInitializationCompleteListener {

    public Share2ScreenEmptyCallback() {

    }

    @Override
    public void onInitializationComplete() {
    }

}
