/*
 * Lets the user pick a photo, drag it behind a chosen frame overlay, and save or share the
 * combined picture. A picked image is decoded at a reduced sample size into currentImage1 and
 * handed to a BackgroundView. That view sits under overlay_frame inside framelayout, and touches
 * on the layout are forwarded to it. The frame image comes from GalleryActivity's static
 * selected_frame, which onResume reads after that activity finishes. Save and share both run the
 * saver task, which renders framelayout to a PNG on external storage; the sharefile flag set
 * beforehand decides whether FileSaved then opens a share chooser.
 */
package com.telvatra.facechanger2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.telvatra.facechanger2.imageview.BackgroundView;
import com.telvatra.facechanger2.utils.MoreAppsHelp;
import com.telvatra.facechanger2.utils.PhotoArrayLoader;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FaceChanger extends Activity implements View.OnClickListener,View.OnTouchListener
{

	private Dialog dialog;
	private FrameLayout framelayout;
	private ImageView gallery;
	private ImageView frames;
	private ImageView save;
	private ImageView more;
	private ImageView share;
	private ImageView overlay_frame;
	private ImageView progress_indicator;
	private Display display;
	/**
	 * Display size in pixels, read in onCreate. Zero means not yet read: SetParameters then does
	 * nothing, and onActivityResult reads it again before using it as a divisor.
	 */
	private int screen_height = 0;
	private int screen_width = 0;
	private LinearLayout.LayoutParams parameters;
	/**
	 * Written on the saver task's background thread and read by FileSaved once the task has
	 * finished.
	 */
	private boolean savefailed = false;
	private BackgroundView backgroundview;
	/**
	 * Set by onClick before each save run, so that FileSaved knows whether to open a share chooser
	 * after writing the file.
	 */
	private boolean sharefile = false;
	private AnimationDrawable frameAnimation;
	/**
	 * The decoded picked photo. It stays null until a pick succeeds, and save and share refuse to
	 * run while it is null.
	 */
	private Bitmap currentImage1 = null;
	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facechanger);
		display = getWindowManager().getDefaultDisplay();

		// Copies the display size into PhotoArrayLoader's static fields as well as into this
		// activity's own fields.
		PhotoArrayLoader.screen_height = display.getHeight();
		PhotoArrayLoader.screen_width = display.getWidth();

		screen_height = display.getHeight();
		screen_width = display.getWidth();
		// A title-less progress dialog whose image loops a frame animation; it is shown while the
		// saver task runs.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progresslayout);
		dialog.setCancelable(true);
		progress_indicator = (ImageView)dialog.findViewById(R.id.progressindicator);
		progress_indicator.setBackgroundResource(R.drawable.myanimation);
		frameAnimation = (AnimationDrawable) progress_indicator.getBackground();
		frameAnimation.setOneShot(false);

		framelayout = (FrameLayout)findViewById(R.id.face_framelayout);
		gallery = (ImageView)findViewById(R.id.face_gallery);
		gallery.setOnClickListener(this);
		frames = (ImageView)findViewById(R.id.face_frame);
		frames.setOnClickListener(this);
		save = (ImageView)findViewById(R.id.face_save);
		save.setOnClickListener(this);
		more = (ImageView)findViewById(R.id.face_more);
		more.setOnClickListener(this);
		share = (ImageView)findViewById(R.id.face_share);
		share.setOnClickListener(this);
		overlay_frame = (ImageView)findViewById(R.id.face_overlay);
		// Leaves the layout empty until a photo is picked; the photo view and overlay are added in
		// onActivityResult.
		framelayout.removeAllViews();
		framelayout.setOnTouchListener(this);
		SetParameters();
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

		startAppAd = new StartAppAd(this);
		
		Appnext appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
	}
	
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Passes the back press to the ad object after the default handling, then finishes the
		// activity.
		startAppAd.onBackPressed();
		finish();
    }

	/**
	 * Sizes framelayout from the screen height so that it forms a 2:3 box when that width fits the
	 * screen. When no branch's width fits, the layout keeps its size from the XML.
	 */
	private void SetParameters()
	{
		if(screen_height != 0)
		{
			// Integer division truncates before scaling. For a height of 800, usable_height is
			// 640, margin 64 and frame_height 608, so the frame becomes 405 x 608, a 2:3 box.
			int usable_height = ((screen_height/10)*8);
			int margin = usable_height/10;

			int frame_height = usable_height-(margin/2);

			if(frame_height/1.5f <= screen_width)
			{
				parameters=new LinearLayout.LayoutParams((int)(frame_height/1.5f),frame_height);
				parameters.width=(int) (frame_height/1.5f);
				parameters.height=frame_height;
				framelayout.setLayoutParams(parameters);
			}
			else if(frame_height/1.5f <= screen_width)
			{
				parameters=new LinearLayout.LayoutParams((int)(frame_height/1.5f),(int)(frame_height/1.5f));
				parameters.width=(int) (frame_height/1.5f);
				parameters.height=(int) (frame_height/1.5f);
				framelayout.setLayoutParams(parameters);
			}
			else if(frame_height/3f <= screen_width)
			{
				// Half-size 2:3 box; for a frame_height of 608 this gives 202 x 304.
				parameters=new LinearLayout.LayoutParams((int)(frame_height/3f),(frame_height/2));
				parameters.width=(int) (frame_height/3f);
				parameters.height=(frame_height/2);
				framelayout.setLayoutParams(parameters);
			}
		}
	}

	/**
	 * Dispatches by comparing the clicked view to each button field by identity.
	 */
	@Override
	public void onClick(View v)
	{
		if(v == gallery)
		{
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			// Request code 1 is the only code onActivityResult acts on.
			startActivityForResult(photoPickerIntent, 1);
		}
		else if(v == frames)
		{
			Intent gallery = new Intent(this,GalleryActivity.class);
			// The frame chosen there is not returned as a result; onResume picks it up from
			// GalleryActivity's static field.
			startActivity(gallery);
		}
		else if(v == save)
		{
			try
			{
				if(currentImage1 != null )
				{
					// Save and share follow the same path and differ only in this flag.
					sharefile = false;
					dialog.show();
					showAnimation();
					new saver().execute("");
				}
				else
				{
					Toast.makeText(this,"Please select photo",Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e)
			{

			}
			catch(Error e)
			{

			}
		}
		else if(v == more)
		{
			try
			{
				MoreAppsHelp.GoToMarket(FaceChanger.this);
			}
			catch(Exception e)
			{

			}
			catch(Error e)
			{

			}
		}
		else if(v == share)
		{
			try
			{
				if(currentImage1 != null )
				{
					sharefile = true;
					dialog.show();
					showAnimation();
					new saver().execute("");
				}
				else
				{
					Toast.makeText(this,"Please select photo",Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e)
			{

			}
			catch(Error e)
			{

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				
				try
				{
					// Reads the display size again if it is zero, because the scale computations
					// below divide by it.
					if(screen_height == 0 || (screen_width == 0))
					{
						screen_width = display.getWidth();
						screen_height = display.getHeight();
					}
				} catch (Exception e)
				{

				}
				Uri selectedImage = data.getData();		
				if (selectedImage != null)
				{
					// onTouch forwards every move to this field, and the field is null until the
					// first photo is picked.
					backgroundview = new BackgroundView(this);
					try
					{
						BitmapFactory.Options o = new BitmapFactory.Options();
						// First pass: reads only the image bounds into o, without allocating
						// pixels.
						o.inJustDecodeBounds = true;
						InputStream is = getContentResolver().openInputStream(selectedImage);
						BitmapFactory.decodeStream(is, null,o);
						is.close();
						int scale =1;
						// Divides the longer side by the matching screen dimension. For example, a
						// 3000 x 2000 image on a 480 x 800 screen takes the width branch, so scale
						// is 3000 / 480 = 6.
						if ((o.outHeight) > (o.outWidth))
						{
							scale = o.outHeight / screen_height;
						}
						else
						{
							scale = o.outWidth / screen_width;
						}
						
						if (scale < 1)
						{
							scale = 1;
						}
					
						// An image over 1200 pixels on either side is at least halved, even when
						// the screen ratio gave 1.
						if(((o.outHeight)>1200 || (o.outWidth)>1200))
						{
							if (scale == 1)
							{
								scale = 2;
							}
						}
						
						BitmapFactory.Options bitmap_options = new BitmapFactory.Options();
						// Second pass: a fresh stream is needed because the first one was consumed
						// and closed.
						bitmap_options.inSampleSize = scale;
						is = getContentResolver().openInputStream(selectedImage);
						currentImage1 = BitmapFactory.decodeStream(is, null,bitmap_options);
						is.close();
						
						// If the stream decode gives null, the path is looked up in the media
						// store's DATA column and the file is decoded from that path, using the
						// same scale rules.
						if(currentImage1 == null)
						{
							String[] projection = { MediaStore.Images.Media.DATA };
							Cursor cursor = managedQuery(selectedImage, projection, null, null, null);
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							String selectedImagePath = cursor.getString(columnIndex);
							cursor.close();
							BitmapFactory.Options origOptions1 = new BitmapFactory.Options();
							origOptions1.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(selectedImagePath, origOptions1);
							if ((origOptions1.outHeight) > (origOptions1.outWidth))
							{
								scale = origOptions1.outHeight / screen_height;
							}
							else
							{
								scale = origOptions1.outWidth / screen_width;
							}
							if (scale < 1)
							{
								scale = 1;
							}
							if(((origOptions1.outHeight)>1200 || (origOptions1.outWidth)>1200))
							{
								if (scale == 1)
								{
									scale = 2;
								}
							}
							origOptions1.inJustDecodeBounds = false;
							origOptions1.inSampleSize = scale;
							origOptions1.inPurgeable = true;
							Bitmap src = BitmapFactory.decodeFile(selectedImagePath ,origOptions1);
							Matrix matrix = new Matrix();
							// Copies src through an identity matrix into a new bitmap.
							currentImage1 = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
						}
						backgroundview.SetBitmap(currentImage1);
					}
					catch(Exception e)
					{

					}
					catch(Error e)
					{

					}
					// Child order sets drawing order: the photo view goes in first so the overlay
					// draws over it.
					framelayout.removeAllViews();
					framelayout.addView(backgroundview);
					framelayout.addView(overlay_frame);
				}
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			// A nonzero selected_frame is used as a drawable resource id. Removing and re-adding
			// the overlay keeps it as the top child.
			if(GalleryActivity.selected_frame != 0)
			{
				framelayout.removeView(overlay_frame);
				overlay_frame.setImageResource(GalleryActivity.selected_frame);
				framelayout.addView(overlay_frame);
			}
			startAppAd.onResume();
		}
		catch(Exception e)
		{

		}
		catch(Error e)
		{

		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		startAppAd.onPause();
	}

	/**
	 * Returning true consumes the event, so the rest of the gesture keeps coming to this listener.
	 * Any exception thrown while forwarding the event is swallowed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		try
		{
			backgroundview.onTouchMove(event);
		}
		catch(Exception e)
		{

		}
		catch(Error e)
		{

		}
		return true;
	}

	/**
	 * Renders framelayout through its drawing cache into a timestamped PNG in a FaceChanger folder
	 * on external storage. onPostExecute then runs on the UI thread, dismisses the dialog and
	 * reports the result through FileSaved.
	 */
	private class saver extends AsyncTask<String, Integer, String>
	{
		/**
		 * The last file written; FileSaved reports this file and shares it.
		 */
		File file ;
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// Turning the cache off and on again drops any earlier capture, so the current
				// layout is drawn afresh.
				framelayout.setDrawingCacheEnabled(false);
				framelayout.setDrawingCacheEnabled(true);
				framelayout.buildDrawingCache();
				Bitmap resizedBitmap = framelayout.getDrawingCache();
				long filename = System.currentTimeMillis();
				String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				File folder = new File(baseDir,"FaceChanger" );
				// mkdir returns false if the folder already exists, so the exists check below
				// decides whether to write.
				folder.mkdir();
				if(folder.exists())
				{
					file = new File(folder, "" + filename + ".png");
					file.createNewFile();
					OutputStream os = new FileOutputStream(file);
					resizedBitmap.compress(Bitmap.CompressFormat.PNG,100,os);
					// This broadcast asks for the new file to be scanned so it shows up in
					// gallery apps.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
					float scale =1f;
					boolean makelarge = false;
					int width = resizedBitmap.getWidth();
					int height = resizedBitmap.getHeight();

					// Small captures are saved again, scaled up to 960 (landscape) or 640 (portrait) wide
					if(width > height)
					{
						if(width <960)
						{
							makelarge = true;
							scale = 960f/width;
						}
					}
					else
					{
						if(width <640)
						{
							makelarge = true;
							scale = 640f/width;
						}
					}

					if(makelarge)
					{
						// The scaled copy gets a new timestamp name; the first PNG is kept, and
						// file now points at the larger one.
						filename = System.currentTimeMillis();
						Matrix matrix = new Matrix();
						matrix.postScale(scale, scale);
						Bitmap scaledbmp = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
						file = new File(folder, "" + filename + ".png");
						file.createNewFile();
						os.close();
						os = new FileOutputStream(file);
						scaledbmp.compress(Bitmap.CompressFormat.PNG, 100, os);
						scaledbmp.recycle();
					}
					os.close();
					
					resizedBitmap.recycle();
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));

				}
				// savefailed ends up true only when the folder is missing or a step threw.
				savefailed = !folder.exists();
			}
			catch(Exception e)
			{
				savefailed = true;	
			}
			catch(Error e)
			{
				savefailed = true;	
			}
			return "1";
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			Log.e("on Post Execute","on post execute");
			dialog.dismiss();
			FileSaved(file);
		}
	}
	/**
	 * Shows a toast with the outcome. For a share request that succeeded, it also opens a chooser
	 * with an ACTION_SEND intent carrying the file's URI.
	 */
	private void FileSaved(File file)
	{
		try
		{
			if(!savefailed)
			{
				Toast.makeText(this,"File Saved",Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this,"Error , File Not Saved",Toast.LENGTH_LONG).show();
			}

			if(sharefile && !savefailed)
			{
				Intent shareintent = new Intent(Intent.ACTION_SEND);
				shareintent.setType("image/*");
				shareintent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				shareintent.putExtra(Intent.EXTRA_TITLE, "PhotoEffects");
				startActivity(Intent.createChooser(shareintent, "Share Image"));
			}
		}
		catch(Exception e)
		{
			Toast.makeText(this,"Error , File Not Saved",Toast.LENGTH_LONG).show();
		}
		catch(Error e)
		{
			Toast.makeText(this,"Error , File Not Saved",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Posts the same check four times, at 250 ms steps up to one second, to start the looping
	 * animation.
	 */
	private void showAnimation()
	{
		Handler h= new Handler();
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				if(!frameAnimation.isRunning() || dialog.isShowing())
				{	  
					frameAnimation.start();
				}	

			}
		};
		h.postDelayed(r, 250);
		h.postDelayed(r, 500);
		h.postDelayed(r, 750);
		h.postDelayed(r, 1000);
	}



}
