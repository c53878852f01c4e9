package com.pelvolix.name.recorder.files;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * No-op callback handed to MobileAds.initialize in Speak2Screen.onCreate.
 */
public final class EmptyCallback implements OnInitializationCompleteListener {
    public EmptyCallback() {}
    @Override
    public final void onInitializationComplete() {}
}
