/*
 * Lets the user browse a fixed set of pictures in a gallery, view the chosen one full size in an
 * image switcher, and set it as the device wallpaper through a crop screen. A real set is allowed
 * once per calendar month unless a stored name and signature match. For a preview or a set, the
 * current picture's resource is copied to a cache file and CropImage is launched on that path.
 * onActivityResult then decodes the same file and applies it, and either schedules a one-shot
 * alarm (preview) or shows the monthly count (real set). The picture index, the monthly count with
 * its month, and the preview count live in SharedPreferences and are read and written across
 * lifecycle callbacks. Three MediaPlayer fields play a looping background track and occasional
 * random effects, button presses are reported to Flurry, and sharing goes through a send chooser
 * plus a Socialize like.
 */
package com.brimerio.android.snowboarders;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.droid4you.util.cropimage.CropImage;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.socialize.Socialize;
import com.socialize.api.SocializeSession;
import com.socialize.entity.Like;
import com.socialize.error.SocializeException;
import com.socialize.listener.SocializeAuthListener;
import com.socialize.listener.like.LikeAddListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Acts as both the gallery's selection listener and the image switcher's view factory, so the
 * switcher's views come from makeView and each gallery selection drives onItemSelected.
 */
public class powderdogs2 extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory { 

	
	// SharedPreferences
	protected static final String PREFS_NAME = "WALLSETPOWERDOGS";
	/**
	 * Key in the PREFS_NAME store for how many wallpapers were set in the month held under
	 * LASTMONTH; canSetWallpaper resets it to 0 when the month changes.
	 */
	protected static final String NUMWALLSET = "NUMWALLSET";
	/**
	 * Store that holds the selected gallery index across restarts, written in onPause and onStop
	 * and read in onStart.
	 */
	protected static final String PREFS_NAMECURNUM = "WALLSETFLOWERSCURNUM";
	protected static final String PREFS_NAMENUMSET = "WALLSETPOWERDOGSNUMSET";
	/**
	 * Month number from Calendar.MONTH (0 to 11) at the last reset; only the month is stored, not
	 * the year.
	 */
	private static final String LASTMONTH = "LASTMONTH";
	/**
	 * Running preview count, incremented in setupFlurrysetPreview and never reset by month.
	 */
	protected static final String NUMPREVIEWSET = "NUMPREVIEWSET";

	/**
	 * Index into both mThumbIds and mImageIds for the picture currently shown; updated on gallery
	 * selection and used by share, crop and the Flurry events.
	 */
	private int cur_pic = 0;
        private Button mSetWallpaper = null;
        private Button mSetPreview = null;
        
	/**
	 * Sound toggle; when true the looping wind track plays while the activity is in the
	 * foreground, and gallery selections may trigger extra effects.
	 */
	private boolean mdosounds = true;

	/**
	 * Request code for the preview path; onActivityResult answers it by scheduling the alarm
	 * instead of showing the count toast.
	 */
	private int SET_OLDPAPER = 112; 
	/**
	 * Request code for a real set; onActivityResult answers it with the monthly count toast.
	 */
	private int NOSET_OLDPAPER = 212; 
	private String MY_AD_UNIT_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private String CURPIC;
	private String LOGTAG = "PowderDogs";
	/**
	 * Cache file name reused for every copy, so each preview or set overwrites the previous
	 * picture copy.
	 */
	private String TEMPWALLFNAME = "skier.jpg";

	// for crop
	private File mTempFile;
	/**
	 * Cache file copied from the current picture and passed to the crop activity; onActivityResult
	 * decodes from this same file, so it must be assigned before trycropsimple launches the crop.
	 */
	private File mApicfile;
	private int CROP_DONE;
	private String LOG_TAG;
	
	/**
	 * Looping background wind track, recreated by loadnewsound each time playback starts.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * One-shot effect started by loadnewsoundrandom.
	 */
	private MediaPlayer mMediaPlayer2;
	/**
	 * Effect player filled with one of two clips chosen at random in loadchoppersound.
	 */
	private MediaPlayer mMediaPlayerChopper;
	private boolean mpreviewing;
	private ImageSwitcher mSwitcher;
	private Gallery mGallery;		
	/**
	 * Monthly allowance: with 1, a second set in the same month is refused unless gotTheHookUp
	 * passes.
	 */
	private static final int MAXSETSWALLPAPER = 1;
	private String FLURRYAGENTID = "YOUR_FLURRY_API_KEY";
	private String APPNAMEFULL = "com.brimerio.android.powderdogs";
	protected String PACNAME = "com.brimerio.android.powderdogs";
	protected String PROPACNAME = "com.brimerio.android.powerdogspro";
	private String FLURRY_CATLOG = PACNAME + ".bling";
	
	private Button mshare = null;
	private Button mgopro = null;
	private SocialEntquick social = null;
	private TextView socialresults = null;
	@Override
	protected void onDestroy() {
	        // Tears down Socialize and releases all three players, which must not be used after
	        // this point.
	        Socialize.destroy( this ); 
	        mMediaPlayer.release();
	        mMediaPlayer2.release();
	        mMediaPlayerChopper.release();
	        super.onDestroy();
	    }
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Empty players are created first so that later release, stop and isPlaying calls always
		// have an object; when sound is on, loadnewsound replaces the first one right away.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer2 = new MediaPlayer();		
		mMediaPlayerChopper = new MediaPlayer();		
		if (mdosounds){
        	loadnewsound();
        	mMediaPlayer.start();
		}
		
		// Initialises Socialize only if it is not already set up, since an earlier instance may
		// have done so.
		if(!Socialize.getSocialize().isInitialized()) {
			Socialize.init( this );
		}
		social = new SocialEntquick();
		socialresults = (TextView) findViewById(R.id.shares);
		
		FlurryAgent.setCatalogIntentName(FLURRY_CATLOG);
		FlurryAgent.enableAppCircle();

		setContentView(R.layout.image_switcher_1withads);
		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);

		// The switcher builds its image views through makeView, so the factory must be set before
		// any setImageResource call from onItemSelected.
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		mSwitcher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSwitcher.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}
		});

		// Create an ad.
		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutad);
		layout.addView(adView);
		// Initiate a request to load an ad.
		adView.loadAd(new AdRequest());
		
		
		mGallery = (Gallery) findViewById(R.id.gallery);
		// The adapter's count comes from mThumbIds, while selections index mImageIds at the same
		// position, so both arrays must keep equal length and order.
		mGallery.setAdapter(new ImageAdapter(this));
		mGallery.setOnItemSelectedListener(this);
		// try haptic	
		mGallery.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				mSwitcher.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				return false;
			}
		});

		// buttons
		mSetWallpaper = (Button)findViewById(R.id.setwallpaper);		
		mSetWallpaper.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// canSetWallpaper runs first, so its month reset and over-limit toast happen
					// on every press; gotTheHookUp only lets a user past an exhausted monthly
					// limit.
					if (canSetWallpaper() || gotTheHookUp()) {
						showrusureDialog();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


		});

		mSetPreview = (Button)findViewById(R.id.preview);
		mSetPreview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// Preview has no monthly limit; it copies and crops the picture like a real
					// set but is counted separately.
					previewwallpaper();
					setupFlurrysetPreview();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


		});
		
		mgopro = (Button)findViewById(R.id.gopro);
		mgopro.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
							openmarket();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


		});

		mshare = (Button)findViewById(R.id.share);
		mshare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
							// The message is the shareText string followed by a store search link
							// for PACNAME.
							String message = getString(R.string.shareText) + " " + "http://market.android.com/search?q=" + PACNAME;

							setupFlurryShare(1); // for now just 1 number
							
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							sendIntent.setType("image/jpeg");
							
					        // The attached stream points at the thumbnail resource of the current
					        // picture, addressed by package name and numeric resource id.
					        Uri imageUri = Uri.parse("android.resource://" + APPNAMEFULL + "/" + mThumbIds[cur_pic] );
							sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
							sendIntent.putExtra(Intent.EXTRA_TEXT, message);
							
								Socialize socialize = Socialize.getSocialize();
								// Authentication and the like of the current picture are requested
								// alongside the share; every listener callback is empty, so their
								// outcome never affects the chooser below.
								socialize.authenticate("YOUR_SOCIALIZE_CONSUMER_KEY", "YOUR_SOCIALIZE_CONSUMER_SECRET", new SocializeAuthListener() {

						            @Override
						            public void onError(SocializeException error) {
						            }

						            @Override
						            public void onAuthSuccess(SocializeSession session) {
						                // like the currently shown picture
						            	Socialize.getSocialize().like("http://" + APPNAMEFULL + "/" + mThumbIds[cur_pic], new LikeAddListener() {

						                    public void onCreate(Like like) {
						                    }

						                    public void onError(SocializeException error) {
						                    }

						                });
						            }

						            @Override
						            public void onAuthFail(SocializeException error) {
						            }

						        });
								
							startActivity(Intent.createChooser(sendIntent, "Send your picture using:"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		mSwitcher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSwitcher.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}
		});
		
	}
	
	/**
	 * Reads the stored count as is, without the month reset, so it reflects whatever
	 * canSetWallpaper or addOneWallSet last wrote.
	 */
	private int wallssetthismonth() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		return settings.getInt(NUMWALLSET, 0);
	}
	
	/**
	 * Name saved under HOOKEDUSER in the credits preferences, or empty if none; gotTheHookUp and
	 * the Flurry events use it.
	 */
	private String getUsername() {
		SharedPreferences settings = getSharedPreferences(credits.PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		String result = settings.getString("HOOKEDUSER", "");
		return result;
	}
	
	/**
	 * Signature saved under HOOKEDSTR, or empty; gotTheHookUp compares it with one computed from
	 * the username.
	 */
	private String getHookupstr() {
		SharedPreferences settings = getSharedPreferences(credits.PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		String result = settings.getString("HOOKEDSTR", "");
		return result;
	}

	/**
	 * Increments the monthly count, commits it, then reports the new value to Flurry; for example
	 * a stored 0 becomes 1, which reaches MAXSETSWALLPAPER and blocks further sets this month.
	 */
	private void addOneWallSet() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		int numwallset = settings.getInt(NUMWALLSET, 0);
		numwallset = numwallset + 1;
		editor.putInt(NUMWALLSET, numwallset);
		editor.commit();
	
		setupFlurrysetwallpaper(numwallset);
	}

	/**
	 * Returns whether the monthly allowance has room, resetting the count when the stored month
	 * differs from today's. Example: count 1 stored with month 2, now month 3: count and month are
	 * rewritten to 0 and 3, and 0 < 1 gives true. In the same month with count 1 it gives false
	 * and shows the over-limit toast unless gotTheHookUp is true.
	 */
	private boolean canSetWallpaper() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		boolean result = false;

		int numwallset = settings.getInt(NUMWALLSET, 0);
		int premonth = settings.getInt(LASTMONTH, 0);
		
		Log.i(LOGTAG, "Wallpapers set: " + numwallset);
		Log.i(LOGTAG, "Pervious Month: " + premonth);
		
		
		// Calendar.MONTH is zero-based, so January is 0, matching the default LASTMONTH on a first
		// run.
		int currmonth = Calendar.getInstance().get(Calendar.MONTH);
		Log.i(LOGTAG, "Current Month: " + currmonth);
		
		if (premonth != currmonth) {
			// reset the number as you're a new month
			numwallset = 0;
			editor.putInt(NUMWALLSET, numwallset);
			editor.putInt(LASTMONTH, currmonth);
			editor.commit();
		}
		if (numwallset < MAXSETSWALLPAPER) {
			// ok to reset the wallpaper
			result = true;
		} else {
			
			if (!gotTheHookUp()){
				showOverLimitToast();
			}
		}

		return result;
	}
	
    /**
     * Sends a Wallpaper Set event with the Android ID, current picture, new monthly count, and the
     * stored username paired with the device ID.
     */
    protected void setupFlurrysetwallpaper(int numwallset) {
    	// write to flurry if wallpaper was set
		Map<String, String> parameters = new HashMap<String, String>();
	    String deviceId = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID); 
		parameters.put("Device ID", deviceId); 
		parameters.put("Wall item", getString(mImageIds[cur_pic]));
		parameters.put("NumWalls Set", String.valueOf(numwallset));
		parameters.put("Hooked User", getUsername() + " " + deviceId);
		
		FlurryAgent.onEvent("Wallpaper Set", parameters);
	}

    /**
     * Uses the same parameters as the wallpaper event, with the share number under the NumWalls
     * Set key.
     */
    protected void setupFlurryShare(int numshare) {
    	// write to flurry if share was pushed
		Map<String, String> parameters = new HashMap<String, String>();
	    String deviceId = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID); 
		parameters.put("Device ID", deviceId); 
		parameters.put("Wall item", getString(mImageIds[cur_pic]));
		parameters.put("NumWalls Set", String.valueOf(numshare));
		parameters.put("Hooked User", getUsername() + " " + deviceId);
		
		FlurryAgent.onEvent("Shares", parameters);
	}
    
    /**
     * Increments and commits the running preview count before adding it to the Preview Set event,
     * so the event carries the new total.
     */
    protected void setupFlurrysetPreview() {
    	// write to flurry if preview was set
		Map<String, String> parameters = new HashMap<String, String>();
	    String deviceId = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID); 
		parameters.put("Device ID", deviceId); 
		parameters.put("Wall item", getString(mImageIds[cur_pic]));
		parameters.put("Hooked User", getUsername() + " " + deviceId);

		// update number number
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		int numwallset = settings.getInt(NUMPREVIEWSET, 0);
		numwallset = numwallset + 1;
		
		editor.putInt(NUMPREVIEWSET, numwallset);
		editor.commit();

		parameters.put("Previews Walls Set", String.valueOf(numwallset));
		
		FlurryAgent.onEvent("Preview Set", parameters);
	}

	/**
	 * The monthly count is added right after the crop activity is launched, without waiting for
	 * its result.
	 */
	protected void reallysetwallpaper() throws IOException {

		mApicfile = writefiletoCache(TEMPWALLFNAME);
		trycropsimple(mApicfile.getAbsolutePath(),false);
		
		addOneWallSet();

	}

	/**
	 * Backs up the current wallpaper on a worker thread while the crop screen opens, then launches
	 * the crop with SET_OLDPAPER so the result schedules the alarm.
	 */
	protected void previewwallpaper() throws IOException {
		this.mpreviewing = true;
		mApicfile = writefiletoCache(TEMPWALLFNAME);
		
		// save current wallpaper to cache
		new Thread(new Runnable() { // run in thread while waiting
		    public void run() {
		    	try {
					saveOldWallpaper("oldpaper.jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		  }).start();

		trycropsimple(mApicfile.getAbsolutePath(),true);
	}

	// copies the current picture resource into a cache file for the cropper
	private File writefiletoCache(String filename) throws IOException {
		// createNewFile returns false when the file already exists, and the output stream then
		// truncates it, so the old copy is overwritten.
		File outputFile = new File(getCacheDir() , filename);
		outputFile.createNewFile();

		//Write to file:
		OutputStream os = new FileOutputStream(outputFile);
		// Copies in 1 KB chunks until read signals end of stream; a 300 KB picture takes about 300
		// passes.
		byte[] buffer = new byte[1024];
		int bytesRead;
		//read from is to buffer
		InputStream is =  getResources().openRawResource(mImageIds[cur_pic]);
		while((bytesRead = is.read(buffer)) > 0){
			os.write(buffer, 0, bytesRead);
		}
		is.close();
		//flush OutputStream to write any buffered data to file
		os.flush();
		os.close();
		return outputFile;
	}

	/**
	 * Asks the crop activity for an output size and aspect ratio equal to the system's desired
	 * minimum wallpaper size; for example 960 by 800 gives a 960:800 crop scaled to 960x800. The
	 * request code records whether this is a preview, so onActivityResult can pick the follow-up.
	 */
	private void trycropsimple(String picpath, boolean setoldpaper) {
		Intent intent = new Intent(this, CropImage.class);
		int aspectx = getWallpaperDesiredMinimumWidth();
		int aspecty = getWallpaperDesiredMinimumHeight();

		intent.putExtra("outputX", aspectx);
		intent.putExtra("outputY", aspecty);
		intent.putExtra("aspectX", aspectx);
		intent.putExtra("aspectY", aspecty);
		intent.putExtra("image-path", picpath);
		intent.putExtra("scale", true);
		intent.putExtra("SETOLDPAPER", setoldpaper);
		if (setoldpaper){
			startActivityForResult(intent, SET_OLDPAPER);
		} else {
			startActivityForResult(intent, NOSET_OLDPAPER);
		}

	}

	/**
	 * Compresses the current wallpaper bitmap as PNG whatever the file name's extension; the
	 * quality argument of 100 has no effect for PNG.
	 */
	protected void saveOldWallpaper(String filename) throws IOException {
		WallpaperManager mywallman = WallpaperManager.getInstance(this);
		Drawable myoldwall = mywallman.getDrawable();
		Bitmap bitmapoldpaper = ((BitmapDrawable)myoldwall).getBitmap();

		File outputfile = new File(getCacheDir() ,filename);
		outputfile.createNewFile();
		
		FileOutputStream fOut = new FileOutputStream(outputfile);
		bitmapoldpaper.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		fOut.flush();
		fOut.close();
	}


    /**
     * Schedules a OneShotAlarm broadcast 8 seconds from now with RTC_WAKEUP, which can wake the
     * device, then shows the reviewpick toast.
     */
    protected void setAlarm() {
        // time past to wait in seconds
        int seconds = 8;
        
        // create a new pending intent to launch the AlarmReciver
        Intent i = new Intent(powderdogs2.this, OneShotAlarm.class);
        // With request code 0 and no flags, a later call with the same intent gets an equal
        // PendingIntent, so the new alarm replaces any one still pending.
        PendingIntent sender = PendingIntent.getBroadcast(powderdogs2.this, 0, i, 0);
                
        // Figure when to send out the pending intent
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, seconds); 
        
        // schedule the notification
        AlarmManager am =  (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);            
        Toast mToast = Toast.makeText(this,R.string.reviewpick, Toast.LENGTH_LONG);
        mToast.show();

    }

	/**
	 * Any other request code, a non-OK result such as a cancelled crop, or missing data ends this
	 * activity with RESULT_CANCELED. Otherwise the file at mApicfile is decoded and applied as the
	 * wallpaper. A preview then schedules the alarm, a real set shows the count toast, and the
	 * activity finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// error checking stuff
		if (!(requestCode == SET_OLDPAPER || requestCode == NOSET_OLDPAPER) || resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			try {
				InputStream fileStream; 
				fileStream = new FileInputStream(mApicfile.getPath());
				Bitmap bitmap = BitmapFactory.decodeStream(fileStream);
				fileStream.close();

				// A null bitmap means the file could not be decoded; nothing is applied and the
				// activity stays open.
				if (bitmap == null) {
					Log.e(LOG_TAG, "Failed to set wallpaper. Couldn't get bitmap for path " + mTempFile);
				} else { // set the cropped picture as wallpaper
					try {
						// An IOException here also leaves the activity open, since finish is
						// reached only after a successful set.
						getApplicationContext().setWallpaper(bitmap);
						if (requestCode == SET_OLDPAPER) {
							setAlarm();
						} else {
							showToast();
						}
						finish();

					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			} catch (IOException ex) {
				Log.e(LOG_TAG, "file not found: " + mTempFile, ex);
			}

		}
	}

	//dialogs and toasts
	protected void showrusureDialog() {
		// Confirmation before a real set; only Yes reaches reallysetwallpaper, and No just
		// dismisses the dialog.
		AlertDialog myDialog  = new AlertDialog.Builder(this).create();
		myDialog.setTitle("Sure?");
		myDialog.setMessage(getString(R.string.reallysetpaper));

		myDialog.setButton("Yes", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				try {
					reallysetwallpaper();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
		}); 
		myDialog.setButton2("No", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
			}
		});
		myDialog.show();
	}

	protected void showOverLimitToast() {
		// Shown by canSetWallpaper when the monthly allowance is used up.
		Toast mToast = Toast.makeText(this, R.string.overlimit,Toast.LENGTH_LONG);
		mToast.show();
	}
	
	protected void showthanksToastBuyit() {
		Toast mToast = Toast.makeText(this, R.string.overlimit, Toast.LENGTH_LONG);
		mToast.show();
	}

	protected void showthanksToast() {
		Toast mToast = Toast.makeText(this, R.string.Thanks, Toast.LENGTH_SHORT);
		mToast.show();
	}
	// options menus
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Inflates the menu whose item ids onOptionsItemSelected handles.
		inflater.inflate(R.menu.soundmenu, menu);
		return true;
	}

	// Handle item selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.soundmnu:
			onoffsound();
			return true;
		case R.id.creditsmnu:
			Intent intent = new Intent(this, credits.class);
			startActivity(intent);
			return true;
		case R.id.gopromnu:
			openmarket();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	//actual sounds
	private void onoffsound(){
		// Turning sound off stops all three players. Turning it on restarts only the wind loop,
		// through a fresh player, because a stopped MediaPlayer must be prepared again before it
		// can start.
		if (mdosounds){
			mMediaPlayer.stop();
			mMediaPlayer2.stop();
			mMediaPlayerChopper.stop();
			mdosounds = false;
		} else {
			loadnewsound();
			mMediaPlayer.start();
			mdosounds = true;
		}
	}

	private void openmarket() {
		// The thanks toast and Flurry event come first; an exception, such as no activity able to
		// open the store link, is printed and ignored.
		try {
			showthanksToast();
			FlurryAgent.onEvent("Buy Pro pushed");
            Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pname:"+ PROPACNAME));
            startActivity(myIntent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onResume() {
    	// onPause stopped the wind player, so it is rebuilt here rather than restarted.
    	if (mdosounds){ 
    		loadnewsound();
    		mMediaPlayer.start();
    	}
        super.onResume();
    }
    
    @Override
    protected void onStart() {
    	// load pref
    	super.onStart();
		// Restores the last picture index, default 0, and moves the gallery to it.
		SharedPreferences settings = getSharedPreferences(PREFS_NAMECURNUM, 0);
		cur_pic = settings.getInt(CURPIC, 0);
		mGallery.setSelection(cur_pic);
		// need to record session start with Flurry
		FlurryAgent.onStartSession(this, FLURRYAGENTID);
    }
    
    @Override
    protected void onPause(){
		// The index is saved in both onPause and onStop, so it survives even if the process is
		// killed after pausing.
		SharedPreferences settings = getSharedPreferences(PREFS_NAMECURNUM, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(CURPIC, cur_pic);
		editor.commit();
    	mMediaPlayer.stop();
    	mMediaPlayer2.stop();
    	mMediaPlayerChopper.stop();
    	super.onPause();
    }
    
    @Override
    protected void onStop(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAMECURNUM, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(CURPIC, cur_pic);
		editor.commit();
    	super.onStop();    	
  	  	FlurryAgent.onEndSession(this);
    }

    private void loadnewsound(){
		// Releases the old player before creating the looping one, so the previous instance must
		// not be used after this call.
		mMediaPlayer.release();
		mMediaPlayer = MediaPlayer.create(this, R.raw.medialint__nord_analog_howling_wind_stormsmall);
		mMediaPlayer.setLooping(true);
    }

    private void loadnewsoundrandom(){
    	mMediaPlayer2.release();
		mMediaPlayer2 = MediaPlayer.create(this, R.raw.daveincamas__woohoooohhhh); 
		mMediaPlayer2.start();
    }
    
    private void loadchoppersound() {
    	// Replaces the effect player with a new random clip: nextInt(4) gives 0 to 3, where 0 and
    	// 2 pick the helicopter mix and 1 and 3 the heartbeat, so each clip has an even chance.
    	if (mdosounds){
    	mMediaPlayerChopper.release();
    	Random random = new Random();
    	int rnd = random.nextInt(4);
		if (rnd%2 == 0) {
			mMediaPlayerChopper = MediaPlayer.create(this, R.raw.nofeedbak__helicoptermix1);
		} else {
			mMediaPlayerChopper = MediaPlayer.create(this, R.raw.erh__pounding_heart_beat);
		}

		mMediaPlayerChopper.start();
    	}
    }
    
	protected void showToast() {
		// Example: after the first set this month, the text reads the setthismonth string followed
		// by 1 of 1.
		String message = getString(R.string.setthismonth) + wallssetthismonth() + " of " + MAXSETSWALLPAPER;

                // Try using Custom Layouts
		View view = inflateView(R.layout.incoming_message_panel);

		TextView tv = (TextView) view.findViewById(R.id.message);
		tv.setText(message);

		ImageView image = (ImageView) view.findViewById(R.id.messageIcon);
		image.setImageResource(mThumbIds[cur_pic]);

		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();

	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater)getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, since the view goes straight into a Toast.
		return vi.inflate(resource, null);
	}
	
	// gallery methods
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Shows the full-size picture for the chosen thumbnail and clears the shares text before
		// cur_pic is updated.
		mSwitcher.setImageResource(mImageIds[position]);
		updatesocial("");
		cur_pic = position;
        	if (mdosounds){
                	Random random = new Random();
                	// nextInt(64) gives 0 to 63, and 8 of those are multiples of 8, so an effect
                	// is considered on about one selection in eight. The chopper clip takes
                	// priority, and the other clip plays only while the chopper is still going and
                	// the other player is idle.
                	int rnd = random.nextInt(64);
                	if (rnd%8 == 0) {
                		if (!mMediaPlayerChopper.isPlaying()) {
                			loadchoppersound();
                		} else {
                			if (!mMediaPlayer2.isPlaying()){
                				loadnewsoundrandom();
                			}
                		}
                	}
                }
	}	
	public void updatesocial(String val) {
		// update text box on screen
		TextView txtShares = (TextView) findViewById(R.id.shares);
        // The shares view is looked up again on each call rather than read from the socialresults
        // field.
        txtShares.setText(val);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Called by the switcher to build its image views: a black background, a centred fit, and full
	 * width and height of the switcher.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return i;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the activity go to the switcher, whose return value decides whether the event
		// counts as handled.
		return mSwitcher.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		mSwitcher.onWindowFocusChanged(hasWindowFocus);
	}	
	
	/**
	 * True only when credits.getHookupSignature, given the stored HOOKEDUSER name, returns exactly
	 * the stored HOOKEDSTR value.
	 */
	private boolean gotTheHookUp() {
		boolean result = false;
		String oldhookupstr = getHookupstr();
		String hookupname = getUsername();
		String workedout = credits.getHookupSignature(hookupname);
		if (workedout.equals(oldhookupstr)) {
			result = true;
		}
		return result;
	}

	/**
	 * Feeds the gallery one thumbnail per mThumbIds entry; both the item and its id are just the
	 * position.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
			// Reads the theme's gallery item background once, default 0, and recycles the
			// TypedArray after use.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			mGalleryItemBackground = a.getResourceId(
					R.styleable.Gallery1_android_galleryItemBackground, 0);
			a.recycle();
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			i.setImageResource(mThumbIds[position]);
			// Each view sizes itself to the thumbnail, keeping its aspect ratio, on the styled
			// gallery background.
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			i.setBackgroundResource(mGalleryItemBackground);
			return i;
		}

	}
	
	/**
	 * Thumbnails shown in the gallery and attached when sharing; entry i must be the same picture
	 * as entry i of mImageIds, and both arrays hold 27 entries.
	 */
	private Integer[] mThumbIds = { 
			R.drawable.st0,
			R.drawable.st1,
			R.drawable.st2,
			R.drawable.st4,
			R.drawable.st5,
			R.drawable.st6, 
			R.drawable.st7,				
			R.drawable.st8,
			R.drawable.st9, 
			R.drawable.st10, 
			R.drawable.st11,
			R.drawable.st12, 
			R.drawable.st13, 
			R.drawable.st14, 
			R.drawable.st15, 
			
			R.drawable.st19,
			R.drawable.st23,
			R.drawable.st24,
			R.drawable.st25,
			R.drawable.st26,
			R.drawable.st27,
			R.drawable.st28,
			R.drawable.st29,
			R.drawable.st30,
			R.drawable.st40,
			R.drawable.st45,
			R.drawable.st50			
	};
	/**
	 * Full-size pictures shown in the switcher and copied for cropping; their order must match
	 * mThumbIds.
	 */
	private Integer[] mImageIds = { 
			R.drawable.s0, 
			R.drawable.s1,
			R.drawable.s2,
			R.drawable.s4,
			R.drawable.s5,
			R.drawable.s6, 
			R.drawable.s7,				
			R.drawable.s8,			
			R.drawable.s9, 
			R.drawable.s10, 
			R.drawable.s11, 
			R.drawable.s12, 
			R.drawable.s13, 
			R.drawable.s14, 
			R.drawable.s15, 
			
			R.drawable.s19, 
			R.drawable.s23, 
			R.drawable.s24, 
			R.drawable.s25, 
			R.drawable.s26, 
			R.drawable.s27,
			R.drawable.s28,
			R.drawable.s29,
			R.drawable.s30,
			R.drawable.s40,
			R.drawable.s45,
			R.drawable.s50,
	};
}
