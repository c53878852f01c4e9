package com.pelvolix.name.recorder.files;

import l5.b_2;

/**
 * FolderVoice2Screen passes this to d_2.b, and a() is empty, so it does nothing.
 */
final public class FolderVoice2ScreenAdCallback implements b_2
{

	@Override
	public void a()
	{
	}

}
