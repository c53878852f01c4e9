package com.dralatro.video.act;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Given to MobileAds.initialize by Share1Screen; its onInitializationComplete() does nothing.
 */
public class Share1ScreenEmptyCallback implements OnInitializationCompleteListener {

    public Share1ScreenEmptyCallback() {

    }

    @Override
    public void onInitializationComplete() {
    }

}
