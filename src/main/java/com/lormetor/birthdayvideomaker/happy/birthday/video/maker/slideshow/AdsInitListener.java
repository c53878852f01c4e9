package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import l5.AdCallback;

/**
 * Told when the ads SDK has finished starting; nothing waits on that.
 */
public final class AdsInitListener implements AdCallback {
    public AdsInitListener() {
    }

    /**
     * Completion needs no action here.
     */
    @Override
    public final void onComplete() {
    }
}
