/*
 * Tests the snowboarders launcher screen end to end under Robolectric. It covers what launch
 * shows, the selection remembered across restarts, and setting and previewing wallpapers through
 * the crop stub. It also covers the once-a-month limit, sharing with its like count, the market
 * links, the wind sound and the credits hookup dialog. Every test starts from
 * getLaunchIntentForPackage through Host.launch. start() returns the controller so that a test can
 * drive the lifecycle itself, as the selection test does.
 */
package com.brimerio.android.snowboarders;

import static com.brimerio.android.snowboarders.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Wallpaper.class)
public class SnowboardersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private ActivityController<? extends Activity> start() throws Exception {
		return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@Test
	public void launcherOpensTheGallery() throws Exception {
		Activity screen = start().get();
		assertEquals(snowboarders.class, screen.getClass());
		// The gallery holds 27 pictures, and position 0 shows s0.
		assertEquals(27, ((Gallery) screen.findViewById(R.id.gallery)).getCount());
		assertEquals(colour(R.drawable.s0), shown(screen));
		// The ad container holds exactly one child after setup.
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.LinearLayoutad)).getChildCount());
		for (int button : new int[] {R.id.setwallpaper, R.id.preview, R.id.share, R.id.gopro}) {
			assertTrue(screen.findViewById(button).isShown());
		}
	}

	@Test
	public void lastPickedPictureIsShownAgain() throws Exception {
		ActivityController<? extends Activity> first = start();
		pick(first.get(), 5);
		// The first screen is fully destroyed before the relaunch, so position 5 can only come
		// back from state kept outside the activity.
		first.pause().stop().destroy();
		Activity again = start().get();
		assertEquals(5, ((Gallery) again.findViewById(R.id.gallery)).getSelectedItemPosition());
		assertEquals(colour(R.drawable.s6), shown(again));
	}

	@Test
	public void setWallpaperCropsAndSetsThePicture() throws Exception {
		// Position 3 shows s4, and Set saves its copy as snowb.jpg.
		setWallpaper(start().get(), 3, R.drawable.s4, "snowb.jpg");
	}

	@Test
	public void oneSetAMonthAndACancelledCropSetsNothing() throws Exception {
		Activity screen = start().get();
		pressSet(screen, AlertDialog.BUTTON_NEGATIVE);
		// Answering No starts no crop screen.
		assertNull(shadowOf(screen).getNextStartedActivityForResult());

		pressSet(screen, AlertDialog.BUTTON_POSITIVE);
		Intent cropping = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The crop is answered as cancelled without running the crop screen.
		shadowOf(screen).receiveResult(cropping, Activity.RESULT_CANCELED, null);
		assertNull(wallpaper());
		// The cancel is passed on as this screen's own result, and the screen closes.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		Activity later = start().get();
		// Clears the first screen's dialogs, so the null below proves that Set showed none.
		ShadowAlertDialog.reset();
		later.findViewById(R.id.setwallpaper).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The earlier Yes already used this month's one set, though its crop was cancelled, so Set
		// now gives the over-limit toast instead of the dialog.
		assertEquals(context.getString(R.string.overlimit), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previewThenTheAlarmPutsTheOldWallpaperBack() throws Exception {
		Activity screen = start().get();
		preview(screen, 7);
		assertColour(colour(R.drawable.s8), wallpaper().getPixel(0, 0));
		assertEquals(1, context.getSharedPreferences(snowboarders.PREFS_NAME, 0).getInt(snowboarders.NUMPREVIEWSET, 0));

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		// For example, an alarm set 8000 ms ahead and read 30 ms later gives 7970, which is inside
		// the window. The lower bound leaves up to a second for the test's own work.
		assertTrue(ahead > 7000 && ahead <= 8000);
		alarm.operation.send();
		// Sending the PendingIntent delivers the broadcast, and idling runs the alarm's receiver,
		// which puts back the grey copy saved during preview.
		idle();
		assertColour(Color.GRAY, wallpaper().getPixel(0, 0));
		assertEquals(context.getString(R.string.reviewpickdone), ShadowToast.getTextOfLatestToast());
		Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(snowboarders.class.getName(), restarted.getComponent().getClassName());
		// Starting a screen from the application context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((restarted.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// With the saved copy gone, the wallpaper stays as it is.
		new File(context.getCacheDir(), "oldpaper.jpg").delete();
		// Fires the same alarm again, now with no saved file to restore from.
		alarm.operation.send();
		idle();
		assertColour(Color.GRAY, wallpaper().getPixel(0, 0));
	}

	@Test
	public void shareSendsThePictureAndCountsItsLike() throws Exception {
		Activity screen = start().get();
		pick(screen, 2);
		screen.findViewById(R.id.share).performClick();
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse("android.resource://com.brimerio.android.snowboarders/" + R.drawable.st2),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(context.getString(R.string.shareText) + " http://market.android.com/search?q=com.brimerio.android.snowboarders",
				send.getStringExtra(Intent.EXTRA_TEXT));
		TextView shares = (TextView) screen.findViewById(R.id.shares);
		// Moving away and back makes the screen refresh the count. Picture 9, never shared, shows
		// empty text, and picture 2 then shows the one like its share added.
		pick(screen, 9);
		assertEquals("", shares.getText().toString());
		pick(screen, 2);
		assertEquals("1 People Shared this picture!", shares.getText().toString());
	}

	@Test
	public void goProButtonAndMenuOpenTheMarket() throws Exception {
		Activity screen = start().get();
		screen.findViewById(R.id.gopro).performClick();
		shadowOf(screen).clickMenuItem(R.id.gopromnu);
		for (int i = 0; i < 2; i++) {
			Intent market = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals(Uri.parse("market://search?q=pname:com.brimerio.android.snowboarders"), market.getData());
		}
		// Each press shows the Thanks toast, so there are two toasts in all.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(context.getString(R.string.Thanks), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundMenuStopsAndRestartsTheWind() throws Exception {
		Activity screen = start().get();
		MediaPlayer wind = ReflectionHelpers.getField(screen, "mMediaPlayer");
		assertTrue(wind.isPlaying());
		shadowOf(screen).clickMenuItem(R.id.soundmnu);
		assertFalse(wind.isPlaying());
		shadowOf(screen).clickMenuItem(R.id.soundmnu);
		MediaPlayer again = ReflectionHelpers.getField(screen, "mMediaPlayer");
		// The second click replaces the stopped player with a new one that plays and loops.
		assertTrue(again.isPlaying() && again.isLooping());
	}

	@Test
	public void creditsRefuseAWrongHookupCodeAndCancelCloses() throws Exception {
		Activity screen = start().get();
		shadowOf(screen).clickMenuItem(R.id.creditsmnu);
		// The intent the menu started is launched as a screen of its own.
		Activity hookup = launch(shadowOf(screen).getNextStartedActivity()).get();
		assertEquals(credits.class, hookup.getClass());
		hookup.findViewById(R.id.btnClickClose).performClick();
		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.username_edit)).setText("rider");
		((EditText) box.findViewById(R.id.password_edit)).setText("nope");
		box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(context.getString(R.string.sorrynohooked), ShadowToast.getTextOfLatestToast());
		// A refused code stores nothing in the credits preferences, and the screen stays open.
		assertTrue(context.getSharedPreferences(credits.PREFS_NAME, 0).getAll().isEmpty());
		assertFalse(hookup.isFinishing());
		hookup.findViewById(R.id.btnClickClose).performClick();
		// Cancel closes the credits screen.
		box.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(hookup.isFinishing());
	}
}
