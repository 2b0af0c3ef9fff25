/*
 * Robolectric tests that drive the app's screens end to end: each starts from SplashScreen,
 * reaches FaceChanger through the intent the splash starts, then clicks buttons, delivers a picked
 * photo and checks toasts, started intents, saved files and drawn pixels. The static helpers are
 * shared with GalleryActivityTest. startApp and pressWithAPhoto rely on waitForBackgroundTasks to
 * let AsyncTask work and its main-thread callbacks finish before anything is checked. Test photos
 * are red with a blue right part, so the first blue column drawn shows both how far the photo was
 * scaled down and where it was moved.
 */
package com.telvatra.facechanger2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telvatra.facechanger2.imageview.BackgroundView;
import com.telvatra.facechanger2.utils.PhotoArrayLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs on a 480 by 800 dp screen with native graphics, so bitmaps really decode and
 * draw pixels that the checks can read; single tests change the qualifiers with their own Config.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class FaceChangerTest
{

	/** Starts the app from SplashScreen and opens the screen it starts once its frame ids are loaded. */
	static ActivityController<FaceChanger> startApp() throws Exception
	{
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The frame list loads on a background task, so the wait must come before the splash's
		// started intent is read; getNextStartedActivity removes that intent, so it is read once
		// and passed straight to FaceChanger.
		waitForBackgroundTasks();
		return Robolectric.buildActivity(FaceChanger.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	/** AsyncTask runs its tasks one after another, so a task queued now ends after them. */
	static void waitForBackgroundTasks() throws Exception
	{
		// A task that does nothing: once get returns, every task queued before it has run, and get
		// throws a TimeoutException if that takes over 10 seconds.
		FutureTask<Object> last = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get(10, TimeUnit.SECONDS);
		// Runs what the finished tasks posted to the main thread, so their toasts and started
		// activities are there to check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks, through the gallery button, a red photo of that size that is blue from column bluefrom on. */
	static void pickPhoto(FaceChanger app, int width, int height, int bluefrom) throws Exception
	{
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Canvas canvas = new Canvas(photo);
		// Clipping to columns bluefrom to width makes drawColor paint only the right part; with
		// width 1000 and bluefrom 600, columns 600 to 999 turn blue and 0 to 599 stay red.
		canvas.clipRect(bluefrom, 0, width, height);
		canvas.drawColor(Color.BLUE);
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the decoded pixels still equal Color.BLUE exactly.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		app.findViewById(R.id.face_gallery).performClick();
		// The gallery button must start a pick intent for images; the temp file's Uri is then
		// delivered as that pick's result, as a gallery app would return it.
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(app).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Lets the screen handle the result before the caller checks what is drawn.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first blue column of what the photo box's BackgroundView draws. */
	static int firstBlueColumn(FaceChanger app)
	{
		FrameLayout box = app.findViewById(R.id.face_framelayout);
		// Only the photo view is drawn, not the overlay at child 1, so a frame can't cover the
		// blue pixels being looked for.
		BackgroundView view = (BackgroundView) box.getChildAt(0);
		Bitmap shot = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		for(int x = 0; x < shot.getWidth(); x++)
		{
			// Only row 10 is scanned; the test photos are blue in whole columns, so one row is
			// enough, and -1 means that row has no blue pixel.
			if(shot.getPixel(x, 10) == Color.BLUE)
			{
				return x;
			}
		}
		return -1;
	}

	/** Picks a photo, presses the button and waits for the save that it starts. */
	static FaceChanger pressWithAPhoto(int button) throws Exception
	{
		FaceChanger app = startApp().get();
		// Most tests use this same 1000 by 1600 photo, so saving and sharing have a picture to
		// work on.
		pickPhoto(app, 1000, 1600, 600);
		app.findViewById(button).performClick();
		// Waits for the task the click started, so its toast, files and share intent exist when
		// this returns.
		waitForBackgroundTasks();
		return app;
	}

	@Test
	public void launchLoadsTheFramesAndOpensFaceChanger() throws Exception
	{
		// photos is static and may still hold values from an earlier test in this run; zeroing it
		// makes the checks below prove that this launch filled it.
		Arrays.fill(PhotoArrayLoader.photos, 0);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitForBackgroundTasks();
		assertEquals(FaceChanger.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Index 0 holds photo_1 and index 40 holds photo_41, so at both ends the index is one less
		// than the frame number.
		assertEquals(R.drawable.photo_1, PhotoArrayLoader.photos[0]);
		assertEquals(R.drawable.photo_41, PhotoArrayLoader.photos[40]);
	}

	@Test
	public void mainScreenSizesThePhotoBox() throws Exception
	{
		View box = startApp().get().findViewById(R.id.face_framelayout);
		assertEquals(405, box.getWidth());
		assertEquals(608, box.getHeight());
	}

	@Test
	@Config(qualifiers = "w320dp-h800dp")
	public void narrowScreenGetsTheSmallerBox() throws Exception
	{
		View box = startApp().get().findViewById(R.id.face_framelayout);
		// On the 320 dp wide screen both sides are half of the 480 dp sizes, rounded down: 405 / 2
		// gives 202 and 608 / 2 gives 304.
		assertEquals(202, box.getWidth());
		assertEquals(304, box.getHeight());
	}

	@Test
	public void pickedPhotoIsShownUnderTheOverlay() throws Exception
	{
		FaceChanger app = startApp().get();
		pickPhoto(app, 1000, 1600, 600);
		FrameLayout box = app.findViewById(R.id.face_framelayout);
		// The photo view is added under the overlay: child 0 draws first and child 1 draws over
		// it.
		assertEquals(2, box.getChildCount());
		assertTrue(box.getChildAt(0) instanceof BackgroundView);
		assertSame(app.findViewById(R.id.face_overlay), box.getChildAt(1));
		// 1600 high on an 800 high screen: sample size 2
		assertEquals(300, firstBlueColumn(app));
	}

	@Test
	public void sampleSizeFollowsTheLongerSide() throws Exception
	{
		// width, height, first blue column of the photo, first blue column drawn
		int[][] cases = {
			{ 1440, 960, 600, 200 },	// landscape: 1440 / 480 = 3
			{ 200, 300, 100, 100 },	// smaller than the screen: 1
			{ 600, 1300, 300, 150 },	// over 1200 on a side: at least 2
		};
		// Each case starts a fresh FaceChanger, so no earlier pick carries over; the drawn blue
		// column is the photo's blue column divided by the sample size, for example 600 / 3 = 200
		// and 300 / 2 = 150.
		for(int[] c : cases)
		{
			FaceChanger app = startApp().get();
			pickPhoto(app, c[0], c[1], c[2]);
			assertEquals(c[3], firstBlueColumn(app));
		}
	}

	@Test
	public void dragMovesThePhotoWithTheFinger() throws Exception
	{
		FaceChanger app = startApp().get();
		pickPhoto(app, 1000, 1600, 600);
		// a cancelled second pick keeps the shown photo
		app.findViewById(R.id.face_gallery).performClick();
		// The pick is answered with RESULT_CANCELED and no data; the check below still finds the
		// first photo where it was.
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		View box = app.findViewById(R.id.face_framelayout);
		long now = SystemClock.uptimeMillis();
		// The down only records where the finger is; the move from (100, 100) to (60, 90) then
		// shifts the photo 40 left and 10 up.
		box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 90, 0));
		// 300, where the blue starts after sampling, minus the 40 of the drag.
		assertEquals(260, firstBlueColumn(app));
	}

	@Test
	public void saveNeedsAPhotoAndReportsAFailedWrite() throws Exception
	{
		FaceChanger app = startApp().get();
		// Before any pick, the save is refused with a toast.
		app.findViewById(R.id.face_save).performClick();
		assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
		pickPhoto(app, 1000, 1600, 600);
		// A plain file named FaceChanger takes the place of the folder the save writes into, so
		// the write fails.
		new File(Environment.getExternalStorageDirectory(), "FaceChanger").createNewFile();
		app.findViewById(R.id.face_save).performClick();
		waitForBackgroundTasks();
		assertEquals("Error , File Not Saved", ShadowToast.getTextOfLatestToast());
		// storage where the folder can't be made
		ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("storage").resolve("missing"));
		app.findViewById(R.id.face_save).performClick();
		waitForBackgroundTasks();
		assertEquals("Error , File Not Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesThePhotoBoxAndAnEnlargedCopy() throws Exception
	{
		pressWithAPhoto(R.id.face_save);
		assertEquals("File Saved", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "FaceChanger").listFiles();
		// listFiles returns no set order; sorting by path makes index 0 the box-size image and
		// index 1 the enlarged one.
		Arrays.sort(saved);
		assertEquals(2, saved.length);
		// 405 is the photo box's width on this screen, as mainScreenSizesThePhotoBox checks; the
		// other copy is 640 wide.
		assertEquals(405, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		assertEquals(640, BitmapFactory.decodeFile(saved[1].getPath()).getWidth());
	}

	@Test
	public void shareSendsTheEnlargedCopy() throws Exception
	{
		FaceChanger app = pressWithAPhoto(R.id.face_share);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A file Uri, so its path can be decoded straight from disk; the shared image is the
		// 640-wide copy.
		assertEquals("file", shared.getScheme());
		assertEquals(640, BitmapFactory.decodeFile(shared.getPath()).getWidth());
	}

	@Test
	public void moreOpensTheMakersApps() throws Exception
	{
		FaceChanger app = startApp().get();
		app.findViewById(R.id.face_more).performClick();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The same Uri that MoreAppsHelp.GoToMarket(Activity) builds.
		assertEquals("market://search?q=pub:Telvatra", store.getDataString());
	}

	@Test
	public void backFinishesTheScreen() throws Exception
	{
		FaceChanger app = startApp().get();
		app.onBackPressed();
		assertTrue(app.isFinishing());
	}
}
