/*
 * Ad listener for the export screen's ad loader; failed loads are silently ignored.
 */
package com.dralatro.video.act;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class ExportAdListener extends AdListener
{
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError)
    {

    }
}
