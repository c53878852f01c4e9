/*
 * Completion listener for ad SDK initialization that ignores the result.
 */
package com.dralatro.status1.activity;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {
    }
}
