/*
 * Receives the Mobile Ads initialization-complete callback and does nothing with it.
 */
package app.preview;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Empty ad callback.
 */
public final class PreviewNoOpCallback implements OnInitializationCompleteListener {

    @Override public void onInitializationComplete() { ; }
}
