/*
 * Drives the app's screens in Robolectric the way the device would. launch builds an activity from
 * an intent's component, and each later helper acts on a view or dialog, then idles the main
 * looper so that posted work settles before anything is asserted. The nested Wallpaper shadow is
 * registered by the test classes through @Config. Its getDrawable serves the same stored bitmap
 * that wallpaper() reads. setWallpaper and preview chain the small helpers into whole flows, and
 * pictures are compared by their top-left pixel.
 */
package com.brimerio.android.snowboarders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.droid4you.util.cropimage.CropImage;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/** The device's part in the tests: launcher, media decoder, crop screen and wallpaper service. */
public class Host {

	/** The wallpaper service hands the current wallpaper back as a drawable. */
	@Implements(WallpaperManager.class)
	public static class Wallpaper extends ShadowWallpaperManager {
		@Implementation
		protected Drawable getDrawable() {
			// Before any bitmap has been set, the shadow's getBitmap gives null, which
			// SnowboardersTest relies on, so the drawable is then built from null.
			return new BitmapDrawable(getBitmap(WallpaperManager.FLAG_SYSTEM));
		}
	}

	static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		// Every media source reports a 1000 ms length and no preparation delay, so the screen's
		// player can be prepared. The provider is static and is set again before each screen is
		// built.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The intent must name a component, as getLaunchIntentForPackage and Powderdogs2Test's
		// start() make sure. A bare action intent throws a NullPointerException here.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return controller;
	}

	static void idle() {
		// Runs every task already due on the main looper; tasks posted with a delay stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pick(Activity screen, int position) {
		((Gallery) screen.findViewById(R.id.gallery)).setSelection(position);
		// Idling lets the screen's reaction to the new selection finish before the caller checks
		// it.
		idle();
	}

	/**
	 * The colour of the large picture. Robolectric's ViewAnimator shadow keeps the real displayed
	 * index at 0, so every picture the switcher is given lands in its child 1.
	 */
	static int shown(Activity screen) {
		ImageView view = (ImageView) ((ImageSwitcher) screen.findViewById(R.id.switcher)).getChildAt(1);
		// Only the top-left pixel is read, so two pictures count as the same when that corner
		// matches.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	static int colour(int drawable) {
		Drawable picture = RuntimeEnvironment.getApplication().getResources().getDrawable(drawable);
		return ((BitmapDrawable) picture).getBitmap().getPixel(0, 0);
	}

	static Bitmap wallpaper() {
		// Reads the stored system bitmap straight from the shadow; it stays null until something
		// sets a wallpaper.
		return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	/** Within the few steps a JPEG round trip shifts each channel. */
	static void assertColour(int expected, int actual) {
		// Alpha is not compared. For example, 0xff808080 against 0xff8b7f80 differs by 11 in red
		// and passes, while a difference of 12 in any channel fails.
		assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(actual),
				Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
	}

	/** Runs the crop screen the activity started and hands its result back. */
	static void crop(Activity screen) {
		// Takes and removes the next started-for-result entry. If the activity started none, this
		// is null and the next line throws.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), started.intent.getComponent().getClassName());
		// The crop activity finishes inside onCreate, so its result code and intent are already
		// set when setup() returns.
		Activity crop = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
		// receiveResult matches the intent to the request code the screen used, so its
		// onActivityResult sees the crop's answer.
		shadowOf(screen).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		idle();
	}

	/** Presses Set and answers the "Sure?" dialog. */
	static void pressSet(Activity screen, int answer) {
		screen.findViewById(R.id.setwallpaper).performClick();
		// Assumes the click has just shown the dialog; when it shows none, this can be null or an
		// older dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		idle();
	}

	/** Sets picture N and checks the wallpaper, the custom toast and that the screen closes. */
	static void setWallpaper(Activity screen, int position, int picture, String copy) {
		pick(screen, position);
		assertEquals(colour(picture), shown(screen));
		pressSet(screen, AlertDialog.BUTTON_POSITIVE);
		// The named copy must already be in the cache directory once Set is confirmed, before any
		// crop runs.
		assertTrue(new File(screen.getCacheDir(), copy).exists());
		crop(screen);
		// A tolerance is needed because the crop rewrites the file as JPEG at quality 90.
		assertColour(colour(picture), wallpaper().getPixel(0, 0));
		TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message);
		// The toast has a custom view, so its text is read from the message field. "1 of 1" is
		// what the first set of a fresh run shows.
		assertEquals(screen.getString(R.string.setthismonth) + "1 of 1", message.getText().toString());
		assertTrue(screen.isFinishing());
	}

	/** Puts a grey wallpaper in place, previews picture N and waits for the grey one to be saved. */
	static void preview(Activity screen, int position) throws Exception {
		Bitmap old = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		old.eraseColor(Color.GRAY);
		WallpaperManager.getInstance(screen).setBitmap(old);
		pick(screen, position);
		screen.findViewById(R.id.preview).performClick();
		String saved = new File(screen.getCacheDir(), "oldpaper.jpg").getPath();
		// The copy is not there when the click returns, so this polls every 50 ms for at most 100
		// tries, about 5 seconds, until the file decodes.
		for (int i = 0; i < 100 && BitmapFactory.decodeFile(saved) == null; i++) {
			Thread.sleep(50);
		}
		// If the copy never appeared, decodeFile still gives null and getPixel throws.
		assertColour(Color.GRAY, BitmapFactory.decodeFile(saved).getPixel(0, 0));
		crop(screen);
		assertEquals(screen.getString(R.string.reviewpick), ShadowToast.getTextOfLatestToast());
	}
}
