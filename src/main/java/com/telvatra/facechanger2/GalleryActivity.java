/*
 * Shows the frame thumbnails in a horizontal Gallery with back and forward arrows and a position
 * counter. Tapping a frame or pressing start stores its drawable id from PhotoArrayLoader.photos
 * in the static selected_frame and finishes, and FaceChanger reads that value in onResume. The
 * counter text and the forward limit both assume 41 frames, at positions 0 to 40.
 */
package com.telvatra.facechanger2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.facechanger2.adapter.GalleryAdapter;
import com.telvatra.facechanger2.utils.MoreAppsHelp;
import com.telvatra.facechanger2.utils.PhotoArrayLoader;

public class GalleryActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener
{

	private ImageView rateus;
	private ImageView start;
	private ImageView moreapps;
	private Gallery gallery;
	private ImageView back;
	private ImageView forward;
	private TextView textview;
	private GalleryAdapter adapter;
	private int selected = 0;
	
	/**
	 * Shared with FaceChanger; zero means no frame has been chosen yet.
	 */
	public static int selected_frame = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		rateus = (ImageView)findViewById(R.id.rateus);
		rateus.setOnClickListener(this);
		start = (ImageView)findViewById(R.id.start);
		start.setOnClickListener(this);
		moreapps = (ImageView)findViewById(R.id.moreapps);
		moreapps.setOnClickListener(this);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		forward = (ImageView)findViewById(R.id.forward);
		forward.setOnClickListener(this);
		adapter = new GalleryAdapter(this);
		gallery = (Gallery)findViewById(R.id.gallery_gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);
		textview = (TextView)findViewById(R.id.count);
		textview.setText("1 / 41");
	}
	@Override
	public void onClick(View v)
	{
		// The counter shows a one-based position: going back from index 5 selects index 4 and
		// shows 5 / 41. At index 0 only the arrow visibility changes.
		if(v == back)
		{
			selected = gallery.getSelectedItemPosition();
			if(selected != 0)
			{
				selected--;
				gallery.setSelection(selected);
				forward.setVisibility(View.VISIBLE);
				selected++;
				textview.setText(selected+" / 41");
			}
			else
			{
				forward.setVisibility(View.VISIBLE);
				back.setVisibility(View.INVISIBLE);
			}
		}
		else if(v == forward)
		{
			selected = gallery.getSelectedItemPosition();
			// Going forward from index 3 selects index 4 and shows 5 / 41. At index 40, only the
			// arrows change.
			if(selected <40)
			{
				back.setVisibility(View.VISIBLE);
				selected++;
				gallery.setSelection(selected);
				selected++;
				textview.setText(selected+" / 41");
			}
			else
			{
				forward.setVisibility(View.INVISIBLE);
				back.setVisibility(View.VISIBLE);
			}	
		}
		else if(v == rateus)
		{
			MoreAppsHelp.GoToMarket("com.telvatra.facechanger2", this);
		}
		
		else if(v == start)
		{
			try
			{
				// If reading photos throws, the catch keeps the activity open.
				selected_frame = PhotoArrayLoader.photos[gallery.getSelectedItemPosition()];
				selected = gallery.getSelectedItemPosition();
				finish();
			}
			catch(Exception e)
			{

			}
			catch(Error e)
			{

			}
		}
		else if(v == moreapps)
		{
			try
			{
				MoreAppsHelp.GoToMarket(GalleryActivity.this);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		try
		{
			selected_frame = PhotoArrayLoader.photos[position];
			selected = position;
			finish();
		}
		catch(Exception e)
		{

		}
		catch(Error e)
		{

		}
	}

}
