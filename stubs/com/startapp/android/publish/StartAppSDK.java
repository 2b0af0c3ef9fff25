// Stand-in for the StartApp ad SDK (not served here): it shows no ad and does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK
{
	public static void init(Context context, String developerId, String appId, boolean returnAds)
	{
	}
}
