/*
 * Starts loading the frame list in a background task, then opens FaceChanger and finishes at once,
 * without waiting for the load to end.
 */
package com.telvatra.facechanger2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.telvatra.facechanger2.utils.PhotoArrayLoader;

public class SplashScreen extends Activity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		new DoInBackground().execute("");
		Intent landingscreen = new Intent(this,FaceChanger.class);
		startActivity(landingscreen);	
		finish();
	}
	
	public class DoInBackground extends AsyncTask<String, Integer, Integer>
	{
		/**
		 * Fills PhotoArrayLoader's static data; the returned value is not used.
		 */
		protected Integer doInBackground(String... params)
		{				
			PhotoArrayLoader.LoadPhotos();
			return 1;
		}
	}
}
