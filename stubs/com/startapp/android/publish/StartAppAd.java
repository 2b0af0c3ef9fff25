// Stand-in for the StartApp ad SDK (not served here): it shows no ad and does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd
{
	public StartAppAd(Context context)
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onBackPressed()
	{
	}
}
