package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import l5.AdCallback;

/**
 * Passed to AdManager.init; nothing waits on completion.
 */
public final class ConsentCallback implements AdCallback {
    public ConsentCallback() {
    }

    /**
     * Completion needs no action here.
     */
    @Override
    public final void onComplete() {
    }
}
