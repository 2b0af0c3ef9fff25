/*
 * Robolectric tests of GalleryActivity, the frame chooser opened from FaceChanger's frame button:
 * paging through the 41 frames, choosing one by button or by tap, and the two store buttons. They
 * reuse FaceChangerTest's startApp and pickPhoto. They read the chosen frame from the static
 * GalleryActivity.selected_frame, which FaceChanger shows on its overlay once it resumes.
 */
package com.telvatra.facechanger2;

import static com.telvatra.facechanger2.FaceChangerTest.pickPhoto;
import static com.telvatra.facechanger2.FaceChangerTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class GalleryActivityTest
{

	@After
	public void noFrameChosen()
	{
		// selected_frame is static and outlives the activity, so each test puts it back to 0;
		// otherwise a chosen frame would reach the next test.
		GalleryActivity.selected_frame = 0;
	}

	/** Opens GalleryActivity through FaceChanger's frame button. */
	static GalleryActivity openFrames(FaceChanger app)
	{
		app.findViewById(R.id.face_frame).performClick();
		// Robolectric doesn't start the launched activity by itself, so the chooser is built from
		// the intent the button started.
		return Robolectric.buildActivity(GalleryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void chosenFrameIsLaidOverThePhoto() throws Exception
	{
		ActivityController<FaceChanger> controller = startApp();
		FaceChanger app = controller.get();
		pickPhoto(app, 1000, 1600, 600);
		GalleryActivity frames = openFrames(app);
		TextView count = frames.findViewById(R.id.count);
		View back = frames.findViewById(R.id.back);
		View forward = frames.findViewById(R.id.forward);
		assertEquals("1 / 41", count.getText().toString());
		forward.performClick();
		assertEquals("2 / 41", count.getText().toString());
		back.performClick();
		assertEquals("1 / 41", count.getText().toString());
		back.performClick();
		// At the first frame the back button is hidden.
		assertEquals(View.INVISIBLE, back.getVisibility());
		// From frame 1, 41 presses would reach 42, so a count that stops at 41 / 41 shows that
		// forward stops at the last frame, where it is hidden.
		for(int i = 0; i < 41; i++)
		{
			forward.performClick();
		}
		assertEquals("41 / 41", count.getText().toString());
		assertEquals(View.INVISIBLE, forward.getVisibility());
		frames.findViewById(R.id.start).performClick();
		// Start chooses the frame on show, the 41st, and closes the chooser.
		assertEquals(R.drawable.photo_41, GalleryActivity.selected_frame);
		assertTrue(frames.isFinishing());

		// The frame only appears once FaceChanger resumes, as it does when the chooser closes;
		// pause then resume runs that step.
		controller.pause().resume();
		FrameLayout box = app.findViewById(R.id.face_framelayout);
		ImageView overlay = app.findViewById(R.id.face_overlay);
		assertEquals(2, box.getChildCount());
		assertSame(overlay, box.getChildAt(1));
		// getCreatedFromResId tells which resource the overlay's drawable was made from.
		assertEquals(R.drawable.photo_41, shadowOf(overlay.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapOnAFrameChoosesIt() throws Exception
	{
		GalleryActivity frames = openFrames(startApp().get());
		Gallery gallery = frames.findViewById(R.id.gallery_gallery);
		// Gallery positions start at 0, so position 3 is the fourth frame, photo_4.
		gallery.performItemClick(null, 3, 3);
		assertEquals(R.drawable.photo_4, GalleryActivity.selected_frame);
		assertTrue(frames.isFinishing());
	}

	@Test
	public void storeButtonsOpenTheStore() throws Exception
	{
		GalleryActivity frames = openFrames(startApp().get());
		frames.findViewById(R.id.moreapps).performClick();
		Intent more = shadowOf(frames).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Telvatra", more.getDataString());
		frames.findViewById(R.id.rateus).performClick();
		Intent rate = shadowOf(frames).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.telvatra.facechanger2", rate.getDataString());
	}
}
