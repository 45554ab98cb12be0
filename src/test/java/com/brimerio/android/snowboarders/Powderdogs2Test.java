/*
 * Checks the powderdogs2 screen, which this package lists as a launcher entry of its own. start()
 * finds that entry among the package's launcher activities and hands an explicit intent to
 * Host.launch. Each test then runs a Host flow, or presses buttons and menu items. It then reads
 * back started intents, toasts, preferences, the scheduled alarm and the media player. Native
 * graphics mode gives bitmaps real pixels, which the colour checks need.
 */
package com.brimerio.android.snowboarders;

import static com.brimerio.android.snowboarders.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Wallpaper.class)
public class Powderdogs2Test {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the screen through its own launcher entry. */
	private Activity start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// Only this package's launcher activities are searched. Without an exact class-name match,
		// the error below fails the test.
		for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
			if (entry.activityInfo.name.equals(powderdogs2.class.getName())) {
				return launch(main.setComponent(new ComponentName(context, entry.activityInfo.name))).get();
			}
		}
		throw new AssertionError("no launcher entry for powderdogs2");
	}

	@Test
	public void setWallpaperCropsAndSetsThePicture() throws Exception {
		// On this screen, position 12 shows s13, and Set saves its copy as skier.jpg.
		setWallpaper(start(), 12, R.drawable.s13, "skier.jpg");
	}

	@Test
	public void previewSetsThePictureAndSchedulesTheRestore() throws Exception {
		Activity screen = start();
		preview(screen, 20);
		assertColour(colour(R.drawable.s27), wallpaper().getPixel(0, 0));
		// One preview leaves the preview counter in the screen's preferences at 1.
		assertEquals(1, context.getSharedPreferences(powderdogs2.PREFS_NAME, 0).getInt(powderdogs2.NUMPREVIEWSET, 0));
		// The alarm's PendingIntent is unwrapped to its saved intent, which must target
		// OneShotAlarm.
		Intent alarm = shadowOf(shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(OneShotAlarm.class.getName(), alarm.getComponent().getClassName());
	}

	@Test
	public void menuAndButtons() throws Exception {
		Activity screen = start();
		pick(screen, 4);
		screen.findViewById(R.id.share).performClick();
		// Share starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream names the powderdogs package, while the drawable id comes from this package's
		// R.
		assertEquals(Uri.parse("android.resource://com.brimerio.android.powderdogs/" + R.drawable.st5),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(context.getString(R.string.shareText) + " http://market.android.com/search?q=com.brimerio.android.powderdogs",
				send.getStringExtra(Intent.EXTRA_TEXT));

		screen.findViewById(R.id.gopro).performClick();
		shadowOf(screen).clickMenuItem(R.id.gopromnu);
		// The button and the menu item each start one market intent, taken here in that order.
		for (int i = 0; i < 2; i++) {
			assertEquals(Uri.parse("market://search?q=pname:com.brimerio.android.powerdogspro"),
					shadowOf(screen).getNextStartedActivity().getData());
		}
		assertEquals(context.getString(R.string.Thanks), ShadowToast.getTextOfLatestToast());

		MediaPlayer wind = ReflectionHelpers.getField(screen, "mMediaPlayer");
		shadowOf(screen).clickMenuItem(R.id.soundmnu);
		assertFalse(wind.isPlaying());
		shadowOf(screen).clickMenuItem(R.id.soundmnu);
		// The field is read again because the second click leaves a new player object in it.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(screen, "mMediaPlayer")).isPlaying());

		shadowOf(screen).clickMenuItem(R.id.creditsmnu);
		assertEquals(credits.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
