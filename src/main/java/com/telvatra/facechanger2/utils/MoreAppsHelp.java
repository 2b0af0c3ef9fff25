package com.telvatra.facechanger2.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MoreAppsHelp
{

	/** Opens the store's list of the maker's apps. */
	public static void GoToMarket(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Telvatra")));
	}

	/** Opens the store's page of the given package. */
	public static void GoToMarket(String packagename, Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
	}
}
