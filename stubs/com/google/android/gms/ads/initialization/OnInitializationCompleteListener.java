// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (the SDK's InitializationStatus
// argument is left out: no caller reads it).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    /** Called on the main thread once initialization is done. */
    void onInitializationComplete();
}
