package com.dralatro.status1.activity;

import adscallback.AdCallback;

public final class AdLoadListener implements AdCallback {
    @Override
    public final void onInitialized() {
    }
}
