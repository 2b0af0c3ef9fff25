package com.telvatra.facechanger2.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class BackgroundView extends View
{

	private Bitmap bitmap;
	private float left = 0;
	private float top = 0;
	private float lastx = 0;
	private float lasty = 0;

	public BackgroundView(Context context)
	{
		super(context);
	}

	public void SetBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * Moves the photo by the finger's travel since the last event. A down only marks where the
	 * drag starts.
	 */
	public void onTouchMove(MotionEvent event)
	{
		if(event.getAction() != MotionEvent.ACTION_DOWN)
		{
			left += event.getX() - lastx;
			top += event.getY() - lasty;
			invalidate();
		}
		lastx = event.getX();
		lasty = event.getY();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(bitmap != null)
		{
			canvas.drawBitmap(bitmap, left, top, null);
		}
	}
}
