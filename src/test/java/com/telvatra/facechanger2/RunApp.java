/*
 * A single test that launches the app as a device would and saves a picture of its first screen.
 * It makes no assertions, so it fails only if an activity can't start or the PNG can't be written.
 */
package com.telvatra.facechanger2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: SplashScreen, then the activity that it starts,
 * whose screen is written to target/facechanger.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class RunApp
{

	@Test
	public void start() throws Exception
	{
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class to open is read from the splash's intent rather than named here, so it follows
		// whichever activity the splash starts.
		Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(started, next).setup().get();
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the decor view captures the window's whole view tree at its laid-out size.
		root.draw(new Canvas(bitmap));
		// The target folder must already exist: FileOutputStream won't create it and throws
		// FileNotFoundException.
		File png = new File("target", "facechanger.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen is in " + png.getAbsolutePath());
	}
}
