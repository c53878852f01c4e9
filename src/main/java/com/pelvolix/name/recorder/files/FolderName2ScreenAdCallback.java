package com.pelvolix.name.recorder.files;

import l5.b_2;

/**
 * FolderName2Screen passes this to d_2.b, and a() is empty, so it does nothing.
 */
final public class FolderName2ScreenAdCallback implements b_2
{

	@Override
	public void a()
	{
	}

}
