// Stand-in for the Appnext ad SDK (not served here): it shows no ad and does nothing.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext
{
	public Appnext(Context context)
	{
	}

	public void setAppID(String appId)
	{
	}

	public void showBubble()
	{
	}
}
