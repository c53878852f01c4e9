package com.pelvolix.name.recorder.files;

import l5.b_2;

/**
 * DwnNameScreen passes this to d_2.b, and a() is empty, so it does nothing.
 */
final public class DwnNameScreenAdCallback implements b_2
{

	@Override
	public void a()
	{
	}

}
