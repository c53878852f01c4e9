package com.dralatro.status1.activity;

/**
 * Callback with an empty a(), passed from setUpAd where nothing follows.
 */
public final class NoOpAdCallback implements l5.b_2 {

  @Override

  public final void a() {

  }

}
