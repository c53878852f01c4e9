package com.pelvolix.name.recorder.files;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * FolderNameScreen passes this to MobileAds.initialize, and onInitializationComplete() is empty,
 * so it does nothing.
 */
final public class FolderNameScreenAdCallback implements OnInitializationCompleteListener
{

	@Override
	public void onInitializationComplete()
	{
	}

}
