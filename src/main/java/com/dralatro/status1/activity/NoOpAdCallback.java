package com.dralatro.status1.activity;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Callback with an empty onInitializationComplete(), passed from setUpAd where nothing follows.
 */
public final class NoOpAdCallback implements OnInitializationCompleteListener {

  @Override

  public final void onInitializationComplete() {

  }

}
