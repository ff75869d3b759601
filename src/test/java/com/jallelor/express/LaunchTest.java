/*
 * launch builds the launcher activity through show, idles the main looper for a second and returns
 * the screen it went on to by itself. The test then shows that screen too, so each launch saves
 * two images, numbered by the shared counter shots in the order they were drawn.
 */
package com.jallelor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jallelor.express.activity.GuideActivity;
import com.jallelor.express.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does, from the manifest's launcher, and saves each screen it shows
 * under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

	private static int shots;

	/** Starts the launcher activity, saves it, and returns what it went on to by itself. */
	private static Intent launch() throws Exception {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity welcome = show(intent);
		// One second of looper time lets the launcher screen move on and finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(welcome.isFinishing());
		return started(welcome);
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws Exception {
		Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs work posted during setup before the window is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view's width or height is 0, so the window must already
		// be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		String name = activity.getClass().getSimpleName();
		// Pre-increment: the first file is 1-<name>.png.
		try (FileOutputStream out = new FileOutputStream("target/screens/" + ++shots + "-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return activity;
	}

	@Test
	public void firstStartCopiesTheRegionsAndShowsTheGuideLaterStartsGoHome() throws Exception {
		File db = app().getDatabasePath("address.db");
		Intent next = launch();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(db.length() > 0);
		show(next);

		// With the copied database gone, a later launch goes home and does not copy it again, so a
		// first start is not judged by the file being there.
		db.delete();
		next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(db.exists());
		show(next);
	}
}
