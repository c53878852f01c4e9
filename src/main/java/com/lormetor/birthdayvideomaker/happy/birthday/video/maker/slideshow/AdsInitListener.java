/*
 * An empty completion callback whose instances exist only to fill the listener type that ads
 * initialization needs.
 */
package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize; nothing waits on completion.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    public AdsInitListener() {
    }

    /**
     * Completion needs no action here.
     */
    @Override
    public final void onInitializationComplete() {
    }
}
