/*
 * Broadcast receiver whose onReceive does nothing, so the ACTION_UPDATE_DATA broadcasts
 * SplashScreen registers for have no effect.
 */
package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class UpdateReceiver extends BroadcastReceiver {
    public UpdateReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
