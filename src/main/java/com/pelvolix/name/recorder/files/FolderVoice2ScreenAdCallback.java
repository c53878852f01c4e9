package com.pelvolix.name.recorder.files;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * FolderVoice2Screen passes this to MobileAds.initialize, and onInitializationComplete() is empty,
 * so it does nothing.
 */
final public class FolderVoice2ScreenAdCallback implements OnInitializationCompleteListener
{

	@Override
	public void onInitializationComplete()
	{
	}

}
