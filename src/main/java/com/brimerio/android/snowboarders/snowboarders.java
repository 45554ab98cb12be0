/*
 * Shows a gallery of pictures with a large fading preview, and lets the user share the selected
 * picture, set it as wallpaper or preview it, while ambient sounds play. Selecting a gallery item
 * stores its index in cur_pic, which indexes both parallel picture arrays. Setting or previewing
 * copies the full image into the cache and launches CropImage with a request code.
 * onActivityResult then decodes the cached file and applies it, scheduling an alarm only for a
 * preview. A monthly counter in SharedPreferences limits permanent sets, and cur_pic is saved on
 * pause and stop and restored on start.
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.flurry.android.AppCircle;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Serves as the gallery's selection listener and as the factory that builds the two ImageViews the
 * switcher alternates between.
 */
public class snowboarders extends Activity implements AdapterView.OnItemSelectedListener,ViewSwitcher.ViewFactory {
	
	/**
	 * Shows the full-size image for the current gallery index, fading between old and new.
	 */
	private ImageSwitcher mSwitcher;

    /**
     * Index shared by mThumbIds and mImageIds, so it must stay below their common length of 27; it
     * is written by onItemSelected and restored in onStart.
     */
    private int cur_pic=0;
    private Gallery mGallery;

    /**
     * Preference key holding the Calendar.MONTH value (0 to 11) recorded at the last limit check.
     */
    private final static   String LASTMONTH="LASTMONTH";
	/**
	 * With a limit of 1, a second set in the same month is refused unless gotTheHookUp passes.
	 */
	private final static int MAXSETSWALLPAPER = 1; //max number of wallpaper sets allowed per month.
	/**
	 * Preference file for the wallpaper and preview counters and the stored user and hook-up
	 * strings.
	 */
	protected static final String  PREFS_NAME = "WALLSETSNOWB";
	/**
	 * Separate preference file that holds only the saved gallery index.
	 */
	protected static final String  PREFS_NAMECURNUM = "WALLSETSNOWBCURNUM";
	protected static final String NUMWALLSET="NUMWALLSET";
	/**
	 * Preview counter; unlike NUMWALLSET it is never reset on a month change.
	 */
	protected static final String NUMPREVIEWSET="NUMPREVIEWSET";
	protected String PACNAME="com.brimerio.android.snowboarders";
	
    private String CURPIC;
	private String LOG_TAG;

	private Button mdoDonate=null;
	private Button mSetWallpaper=null;
	private Button mSetPreview=null;
	
	private boolean  mdosounds=true;
	/**
	 * Cached copy of the selected image; onActivityResult decodes from this same path, so it must
	 * still point at the file handed to the crop activity.
	 */
	private File mApicfile;
	private File mTempFile;
	
	/**
	 * Looping background player; each loader releases and recreates its player instead of
	 * restarting it.
	 */
	private MediaPlayer mMediaPlayer=null;
	private MediaPlayer mMediaPlayer2=null; //random sound effects
	private MediaPlayer mMediaPlayerChopper=null; //random sound effects
	
	private boolean mpreviewing=false;

	/**
	 * Request code for a preview crop, whose successful result schedules the alarm.
	 */
	private int SET_OLDPAPER=112;
	/**
	 * Request code for a permanent set, whose successful result shows the count toast instead.
	 */
	private int NOSET_OLDPAPER=212;
	private String MY_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

	private String LOGTAG="Snowboard";
	private String TEMPWALLFNAME="snowb.jpg";
	
		private AppCircle appCircle= FlurryAgent.getAppCircle();
		private String APPNAMEFULL="com.brimerio.android.snowboarders";
		protected String PROPACNAME="com.brimerio.android.snowboarderspro";
		/**
		 * Catalog intent name built from the package name and registered in onCreate.
		 */
		private String FLURRY_CATLOG=PACNAME+".bling";
		
	
		private Button mshare=null;
        private Button mgopro=null;
        
        //social begins
        protected static final String SocialconsumerKey = "YOUR_SOCIALIZE_CONSUMER_KEY";
    	protected static final String SocialconsumerSecret = "YOUR_SOCIALIZE_CONSUMER_SECRET";

        private TextView socialresults=null;
        /**
         * Helper asked for the social entity of each selected picture.
         */
        private SocialEntquick social=null;
   	//social ends
        
         @Override
         protected void onDestroy() {
      		// Socialize is torn down first, then the three players are released; onCreate always
      		// creates all three before this can run.
      		Socialize.destroy(this);
      		mMediaPlayer.release();
      		mMediaPlayer2.release();
      		mMediaPlayerChopper.release();
			super.onDestroy();
	      }      
      
 	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

       //social stuff begins

		boolean initialized = Socialize.getSocialize().isInitialized();
		// Initialise Socialize only once, since the activity can be recreated while the library
		// stays initialised.
		if(!initialized){
			Socialize.init(this);
		}
		
  		//---social stuff ends
		social=new SocialEntquick();
  		
 		socialresults=(TextView) findViewById(R.id.shares);

		FlurryAgent.setCatalogIntentName(FLURRY_CATLOG); // add this line to onCreate() before onStart()
        FlurryAgent.enableAppCircle();
        
        // All view lookups below depend on this layout being set first.
        setContentView(R.layout.image_switcher_1withads);

        mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        mSwitcher.setFactory(this);
        mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        
        // Empty players are created so that the loaders and onPause can call release and stop on
        // them without null checks.
        mMediaPlayer=new MediaPlayer();
        mMediaPlayer2=new MediaPlayer();
        mMediaPlayerChopper=new MediaPlayer();

        // mdosounds starts as true, so the wind loop begins on first launch.
        if (mdosounds)
        {
        	loadnewsound();
            mMediaPlayer.start();
        }
      
        // The banner is created in code and added to the layout's ad container before loading.
        AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
        LinearLayout layout = (LinearLayout)findViewById(R.id.LinearLayoutad);
        layout.addView(adView);
        adView.loadAd(new AdRequest());
        
        mGallery = (Gallery) findViewById(R.id.gallery);
        mGallery.setAdapter(new ImageAdapter(this));
        mGallery.setOnItemSelectedListener(this);
                // Long press only gives haptic feedback; returning false leaves the event
                // unconsumed.
                mGallery.setOnLongClickListener(new View.OnLongClickListener() {
        			public  boolean onLongClick (View v) {
            				mSwitcher.performHapticFeedback( HapticFeedbackConstants.LONG_PRESS);

        					return false;
                      }
                   });

        mSetWallpaper=(Button)findViewById(R.id.setwallpaper);
        mSetWallpaper.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				 try
				 {
					 // Short-circuit order: gotTheHookUp is consulted only when canSetWallpaper
					 // returns false, so the over-limit toast can still appear before the dialog.
					 if (canSetWallpaper() || gotTheHookUp())
						{
						 // Nothing is counted here; the counter moves only after the user confirms
						 // in the dialog.
						 showrusureDialog();
						}
				 } catch (Exception e)
				 {
					e.printStackTrace();
				 }
       }});
        
        
        mSetPreview=(Button)findViewById(R.id.preview);
        mSetPreview.setOnClickListener(new View.OnClickListener()
        {

			public void onClick(View v)
			{
				 try
			{
					// Previews skip the monthly limit and never touch NUMWALLSET;
					// setupFlurrysetPreview bumps the separate preview counter.
					previewwallpaper();
					setupFlurrysetPreview();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
 }});  
        
        
        mdoDonate=(Button)findViewById(R.id.gopro);
        mdoDonate.setOnClickListener(new View.OnClickListener()
        {

			public void onClick(View v)
			{
				 try
			{
						//start market with paid app
					        	showthanksToast();
					        	// The market search uses PACNAME; any failure to start the
					        	// activity is caught and only logged.
					        	FlurryAgent.onEvent("Buy Pro pushed");
					            try {
					                Intent myIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:"+PACNAME));
					                startActivity(myIntent);                    
					                }     
					            catch (Exception e)
					            {
					                e.printStackTrace();
					            }     
			
			} catch (Exception e)
			{
				e.printStackTrace();
			}
 }});        
        
        
        mshare=(Button)findViewById(R.id.share);
        mshare.setOnClickListener(new View.OnClickListener()
        {

			public void onClick(View v)
			{
				 try
			{
					        	// Share text is the localized message followed by a market search
					        	// link.
					        	String message=getString(R.string.shareText)+" http://market.android.com/search?q="+PACNAME;
					          setupFlurryShare(1);  
					            try {
					            	Intent picMessageIntent = new Intent(android.content.Intent.ACTION_SEND);
					            	picMessageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					            	picMessageIntent.setType("image/jpeg");

					            	// The stream is the thumbnail resource addressed by
					            	// android.resource URI, not the full image from mImageIds.
					            	Uri imageUri = Uri.parse("android.resource://"+APPNAMEFULL +"/"+mThumbIds[cur_pic]);
					            	picMessageIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);

					            	picMessageIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
					            	   
									//socialize - like the shared picture
									Socialize.getSocialize().authenticate(SocialconsumerKey, SocialconsumerSecret, new SocializeAuthListener() {


									    public void onError(SocializeException error) {
									    }

									    public void onAuthSuccess(SocializeSession session) {
											Socialize.getSocialize().like("http://"+APPNAMEFULL +"/"+mThumbIds[cur_pic] ,new LikeAddListener(){
												public void onCreate(Like like) {
												}
												public void onError(SocializeException error) {
												}
												});
										
									        }

									    public void onAuthFail(SocializeException error) {
									    }});
									
					                startActivity(Intent.createChooser(picMessageIntent, "Send your picture using:"));
					                }     
					            catch (Exception e)
					            {
					                e.printStackTrace();
					            }     
			
			} catch (Exception e)
			{
				e.printStackTrace();
			}
 }});
        
// Tapping the large image only gives haptic feedback.
mSwitcher.setOnClickListener(new View.OnClickListener() {
	
	public void onClick(View arg0) {	
		mSwitcher.performHapticFeedback( HapticFeedbackConstants.LONG_PRESS);
			}   
         
       });     

    } //end create

	/**
	 * Returns the stored counter without the month check, so it reflects the last reset done by
	 * canSetWallpaper.
	 */
	private int wallssetthismonth()
	{
		  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		  return settings.getInt(NUMWALLSET, 0);

	}

	/**
	 * Returns the stored user string, or an empty string if none was ever written.
	 */
	private String getUsername() {
		  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		  SharedPreferences.Editor editor = settings.edit();
	         String userstr=settings.getString("HOOKEDUSER", "");
			return userstr;
		}
	
	private String getHookupstr() {
		  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		  SharedPreferences.Editor editor = settings.edit();
	         String hookstr=settings.getString("HOOKEDSTR", "");
			return hookstr;
		}
	
	/**
	 * Reads, increments and commits the counter, then reports the new total; a stored 0 becomes 1
	 * and is reported as 1.
	 */
	private void addOneWallSet()
	{
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		  SharedPreferences.Editor editor = settings.edit();
	        int numwallset=settings.getInt(NUMWALLSET, 0);
	        numwallset++; //add one more to walls set
	        editor.putInt(NUMWALLSET, numwallset);
	     	editor.commit();
	     	setupFlurrysetwallpaper(numwallset);

	}
/**
 * Resets the counter when the stored month differs from the current one, then compares it to the
 * limit. With stored month 2, current month 3 and counter 1, the counter becomes 0 and the result
 * is true. In the same month with counter 1, the toast is shown and the result is false. Only the
 * month field is compared, so the same month in another year counts as the same period.
 */
private boolean canSetWallpaper()
{
	boolean canset=true;
	 SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	  SharedPreferences.Editor editor = settings.edit();
        int numwallset=settings.getInt(NUMWALLSET, 0);
        int premonth=settings.getInt(LASTMONTH, 0);
        Log.i(LOGTAG,"Wallpapers set: "+ numwallset);
        Log.i(LOGTAG,"Pervious Month: "+ premonth);

        Calendar cal=Calendar.getInstance();
        int currmonth=cal.get(Calendar.MONTH);
        Log.i(LOGTAG,"Current Month: "+ currmonth);

        // LASTMONTH defaults to 0, so in January with no prior check no reset is written, but the
        // counter also defaults to 0.
        if (premonth!=currmonth)
        {
        	numwallset=0;
            editor.putInt(NUMWALLSET, numwallset);
            editor.putInt(LASTMONTH, currmonth);

            editor.commit();
        }
		
        // The promotion hook is requested and the catalog opened on every check, whatever the
        // limit result.
        View promoView = appCircle.getHook(this, "snowboardersbanner", 2);
        appCircle.setDefaultNoAdsMessage("No ad found.");        
        if (promoView != null) {
        appCircle.openCatalog(this, "snowboardersbanner");
        }  
        
		if (numwallset>=MAXSETSWALLPAPER)
		{
			showOverLimitToast();
			canset=false;
		}

	  return (canset); 

}

	/**
	 * Logs a wallpaper-set event carrying the device id, the selected image's resource string, the
	 * new total and the stored user string.
	 */
	protected void setupFlurrysetwallpaper(int numwallset) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		String deviceId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);

		parameters.put("Device ID", deviceId);
		parameters.put("Wall item", getString(mImageIds[cur_pic]));
		parameters.put("NumWalls Set", String.valueOf(numwallset));
		parameters.put("Hooked User", getUsername()+" "+deviceId);
		FlurryAgent.onEvent("Wallpaper Set", parameters);

	}

	/**
	 * Uses the same "NumWalls Set" key as a wallpaper set, holding the share count the caller
	 * passes (1 from the share button).
	 */
	protected void setupFlurryShare(int numshare) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		String deviceId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);

		parameters.put("Device ID", deviceId);
		parameters.put("Wall item", getString(mImageIds[cur_pic]));
		parameters.put("NumWalls Set", String.valueOf(numshare));
		parameters.put("Hooked User", getUsername()+" "+deviceId);
		FlurryAgent.onEvent("Shares", parameters);

	}

	/**
	 * Increments and commits the preview counter before reporting, so the event carries the new
	 * total.
	 */
	protected void setupFlurrysetPreview() {
		Map<String, String> parameters = new HashMap<String, String>();

		String deviceId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);

		parameters.put("Device ID", deviceId);
		parameters.put("Wall item", getString(mImageIds[cur_pic]));
		parameters.put("Hooked User", getUsername()+" "+deviceId);

		   SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		   SharedPreferences.Editor editor = settings.edit();
		   int numwallset=settings.getInt(NUMPREVIEWSET, 0);
		   numwallset++; //add one more to previews set
		   editor.putInt(NUMPREVIEWSET, numwallset);
		   editor.commit();
		   parameters.put("Previews Walls Set", String.valueOf(numwallset));

        // tell Flurry to track the event
        FlurryAgent.onEvent("Preview Set", parameters);
	}

	   /**
	    * Copies the image, starts the crop for a permanent set, then counts it. The counter
	    * therefore rises when the crop launches, before its result is known.
	    */
	   protected void reallysetwallpaper() throws IOException
		{

	mApicfile= writefiletoCache(TEMPWALLFNAME); 
	trycropsimple(mApicfile.getAbsolutePath(),false);
	addOneWallSet();

}
	   
	   /**
	    * Unlike a permanent set, the current wallpaper is saved on a background thread while the
	    * crop activity starts.
	    */
	   protected void previewwallpaper() throws IOException
		{
		   mpreviewing=true;

			mApicfile= writefiletoCache(TEMPWALLFNAME); 
			//save old wallpaper
			new Thread(new Runnable() {
				public void run() {
					try {
						saveOldWallpaper("oldpaper.jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}
				   }
				}).start();

			//send intent to make the crop		
			 trycropsimple(mApicfile.getAbsolutePath(),true);
	   
	        // Same promotion hook as in canSetWallpaper, shown after each preview.
	        View promoView = appCircle.getHook(this, "snowboardersbanner", 2);

	        appCircle.setDefaultNoAdsMessage("No ad found.");        
	        if (promoView != null) {
	        appCircle.openCatalog(this, "snowboardersbanner");
	        }  			

			}	   

	   // copies the selected wallpaper resource into the cache directory
	   private File writefiletoCache(String filename) throws IOException
	   {
			File sharecache;

			// Fixed file name in the cache directory, so each call overwrites the previous copy.
			sharecache=new File(getCacheDir(), filename);
				sharecache.createNewFile();

				FileOutputStream outputs=null;
		
			InputStream ins=null;

				outputs=new FileOutputStream(sharecache);

				// Copies the full-size image, not the thumbnail, for the current index.
				ins = getResources().openRawResource(mImageIds[cur_pic]);
				int bytesRead;
			    byte[] buffer = new byte[1024];
				// read returns -1 at end of stream, which ends the 1024-byte chunk loop.
				while ((bytesRead=ins.read(buffer)) > 0)
				{
					outputs.write(buffer,0,bytesRead);
				}
				ins.close();
		
			   outputs.flush();
			   outputs.close();

		   return sharecache;
		   }
			
	/**
	 * Output size and aspect ratio both come from the device's desired minimum wallpaper size, so
	 * 960 by 800 gives a 960:800 crop scaled to 960 by 800.
	 */
	private void trycropsimple(String picpath,boolean setoldpaper) {

		  Intent intent  = new Intent(snowboarders.this, CropImage.class); 

		  int x = getWallpaperDesiredMinimumWidth(); 
		  int y = getWallpaperDesiredMinimumHeight(); 
		  
		  intent.putExtra("outputX", x);
		  intent.putExtra("outputY", y);
		  intent.putExtra("aspectX", x);
		  intent.putExtra("aspectY", y);
		  intent.putExtra("image-path", picpath);
		  intent.putExtra("scale", true);
		  intent.putExtra("SETOLDPAPER", setoldpaper);

			if (setoldpaper) //preview: the result schedules the alarm
			{
				startActivityForResult(intent, SET_OLDPAPER);		
				}
			else
			{
				startActivityForResult(intent, NOSET_OLDPAPER);	
			}
	}
	
	 /**
	  * Casts the current wallpaper drawable to BitmapDrawable and writes it as PNG into the cache;
	  * quality 100 has no effect on lossless PNG.
	  */
	 protected void saveOldWallpaper(String filename) throws IOException {
			  WallpaperManager mywallman=WallpaperManager.getInstance(this);
			  Drawable myoldwall=mywallman.getDrawable();
			  Bitmap bitmapoldpaper=((BitmapDrawable) myoldwall).getBitmap();
			  File outputfile=new File(getCacheDir(), filename);
			  outputfile.createNewFile();
			  FileOutputStream fOut = new FileOutputStream(outputfile);
			  
			  bitmapoldpaper.compress(Bitmap.CompressFormat.PNG, 100, fOut);

				  fOut.flush();
			 	  fOut.close();

	}

	 /**
	  * Schedules a one-shot broadcast to OneShotAlarm 8 seconds from now; RTC_WAKEUP fires it even
	  * if the device sleeps.
	  */
	 protected void setAlarm()
  {
	  Intent intent  = new Intent(snowboarders.this, OneShotAlarm.class);
	  
	  // Request code 0 and no flags reuse one PendingIntent, so a new alarm replaces any still
	  // pending.
	  PendingIntent sender = PendingIntent.getBroadcast (snowboarders.this, 0, intent, 0);
	           
	  Calendar calendar = Calendar.getInstance();
	  calendar.setTimeInMillis(System.currentTimeMillis());
	  calendar.add(Calendar.SECOND, 8);
		           
	  AlarmManager am;
	           
	  am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	  am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),sender);   

	        Toast  mToast = Toast.makeText(this, R.string.reviewpick, Toast.LENGTH_LONG);
            mToast.show();

  }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Both crop request codes succeed only with RESULT_OK and non-null data. Any other result,
        // including a cancelled crop, cancels and closes this activity.
        if ((requestCode == SET_OLDPAPER || requestCode == NOSET_OLDPAPER )&& resultCode == RESULT_OK && data != null) {
            
        	try
        	{
        		InputStream inputStream=new FileInputStream(mApicfile.getPath());
			
                // Decodes the cached file, not the returned intent data; a null bitmap means it
                // could not be decoded.
                Bitmap bitmap=BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap == null)
                {
                    Log.e(LOG_TAG, 
                            "Failed to set wallpaper. Couldn't get bitmap " +
                            "for path " + mTempFile);
                } else {
                    try
					{
						// Sets the wallpaper through the application context from the decoded
						// bitmap.
						getApplicationContext().setWallpaper(bitmap);
	                    //a preview schedules the alarm
						if (requestCode == SET_OLDPAPER)
	                    {
	                    	setAlarm();
	                    }
						else
							{ 
							showToast();
							}
						// After a successful set of either kind, the activity closes.
						finish();
					} 
                    catch (IOException e)
					{
						e.printStackTrace();
					}
                }
            } catch (IOException fne) {
                Log.e(LOG_TAG, "file not found: " + mTempFile, fne);
            }
        }
        else
        {
			setResult(RESULT_CANCELED);
        	
        	finish();
        }
    }	

		/**
		 * Confirmation dialog; only "Yes" copies, crops and counts, and "No" just dismisses.
		 */
		protected void showrusureDialog() {

			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	alertDialog.setTitle("Sure?");
	
	alertDialog.setMessage(getString(R.string.reallysetpaper));

	alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {	public void onClick(DialogInterface dialog, int which) {
			try
			{
				reallysetwallpaper();
			} catch (IOException e)
			{
				e.printStackTrace();
			}	}	});
	
	alertDialog.setButton2("No", new DialogInterface.OnClickListener() {	public void onClick(DialogInterface dialog, int which) {	}	});
	// Showing Alert Message	
	alertDialog.show();
		}


	protected void showOverLimitToast() {

		 	  Toast  mToast = Toast.makeText(this, R.string.overlimit, Toast.LENGTH_LONG);
	          mToast.show();
	}

	protected void showthanksToastBuyit() {

		 	  Toast  mToast = Toast.makeText(this, R.string.overlimit, Toast.LENGTH_LONG);
	          mToast.show();
	}

	protected void showthanksToast() {

		 	  Toast  mToast = Toast.makeText(this, R.string.Thanks, Toast.LENGTH_SHORT);
	          mToast.show();

	}
	   /* Creates the menu items */
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	getMenuInflater().inflate(R.menu.soundmenu, menu);
    	return true;

    }
    
    /**
     * The go-pro item triggers the donate button's click handler, so both paths run the same code.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        case R.id.soundmnu:
       	     	 onoffsound();
        	return true;
        case R.id.creditsmnu:

       	 Intent i = new Intent(this, credits.class);
        	  startActivity(i);
        	return true;
        	        case R.id.gopromnu:
         	mdoDonate.performClick();
        	return true;
            	   
      default:
            return super.onOptionsItemSelected(item);
        }
     }

    /**
     * Stopped players cannot start again without being prepared, so turning sound back on
     * recreates the wind loop through loadnewsound.
     */
    private void onoffsound()
    {
    	if (mdosounds)
    	{
    		 mMediaPlayer.stop();
    		 mMediaPlayer2.stop();
    		 mMediaPlayerChopper.stop();
    		 mdosounds=false;
    	}
    	else
    	{
         	loadnewsound();
             mMediaPlayer.start();
             mdosounds=true;
    	}
    }

    @Override
    protected void onResume() {
        // onPause stopped the loop, so it is recreated here; on first launch onCreate's player is
        // released and replaced right away.
        if (mdosounds) {
             loadnewsound();
            mMediaPlayer.start();
        }
        super.onResume();
    }	
    
    
    @Override
    protected void onStart() {
	super.onStart();
      // Restores the saved index and moves the gallery to it.
      SharedPreferences settings = getSharedPreferences(PREFS_NAMECURNUM, 0);
      cur_pic=settings.getInt(CURPIC, 0);
      mGallery.setSelection(cur_pic);

	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
 

    @Override
    protected void onPause() {
     // Saved on pause as well as on stop.
     SharedPreferences settings = getSharedPreferences(PREFS_NAMECURNUM, 0);
	 SharedPreferences.Editor editor = settings.edit();
	    editor.putInt(CURPIC, cur_pic);
	    editor.commit();
	     
	     // Players are stopped here and rebuilt by onResume.
	     mMediaPlayer.stop();
	     mMediaPlayer2.stop(); 
	     mMediaPlayerChopper.stop();

	super.onPause();
    }


    @Override
    protected void onStop() {
     SharedPreferences settings = getSharedPreferences(PREFS_NAMECURNUM, 0);
     SharedPreferences.Editor editor = settings.edit();
	    editor.putInt(CURPIC, cur_pic);
	    editor.commit();    
	super.onStop();
    FlurryAgent.onEndSession(this);

    }
        
    
    /**
     * Releases the old player before creating a new prepared one; the caller must call start.
     */
    private void loadnewsound()
    {
    	 mMediaPlayer.release(); 
         mMediaPlayer= MediaPlayer.create(this, R.raw.medialint__nord_analog_howling_wind_stormsmall);
         mMediaPlayer.setLooping(true);

    }

/**
 * Recreates and immediately starts the one-off effect.
 */
private void loadnewsoundrandom()
{
	 		mMediaPlayer2.release();
	 		mMediaPlayer2= MediaPlayer.create(this, R.raw.daveincamas__woohoooohhhh);
        mMediaPlayer2.start();

}

    /**
     * nextInt(4) gives 0 to 3; even values 0 and 2 pick the helicopter and odd values 1 and 3 the
     * heartbeat, each half the time.
     */
    private void loadchoppersound()
    {
    	if (mdosounds)
    	{
    	 mMediaPlayerChopper.release();
    	 Random random=new Random();
    	 int rnd=random.nextInt(4); //from 0 to 3
    	 if (rnd%2 == 0)
    		 mMediaPlayerChopper= MediaPlayer.create(this, R.raw.nofeedbak__helicoptermix1);
    	 else
    		 mMediaPlayerChopper= MediaPlayer.create(this, R.raw.erh__pounding_heart_beat);
    			
    	 mMediaPlayerChopper.start();
    	}
    }

	  /**
	   * Custom toast with the month's count and limit, for example "...1 of 1", next to the
	   * current thumbnail.
	   */
	  protected void showToast() {
		    View incomingMessageView = inflateView(R.layout.incoming_message_panel);

			  TextView textView = (TextView)incomingMessageView.findViewById(R.id.message);
			  textView.setText(getString(R.string.setthismonth)+wallssetthismonth()+" of "+MAXSETSWALLPAPER);
			  ImageView affirmImageView = (ImageView) incomingMessageView.findViewById(R.id.messageIcon);
			  affirmImageView.setImageResource(mThumbIds[cur_pic]);

			  Toast msgToast = new Toast(snowboarders.this);
			  msgToast.setView(incomingMessageView);
			  msgToast.setDuration(Toast.LENGTH_LONG);
			  msgToast.show();

	  }  

	  
	  /**
	   * Inflates with no parent, so the view can be handed to a Toast.
	   */
	  private View inflateView(int resource) {
			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return vi.inflate(resource, null);
		}
    
    /** Adapter for our image files. */
    public class ImageAdapter extends BaseAdapter {
    	
        public ImageAdapter(Context c) {
            mContext = c;
        	// Styled attributes must be recycled once the background resource id is read.
        	TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            mGalleryItemBackground = a.getResourceId(
                    R.styleable.Gallery1_android_galleryItemBackground, 0);
            a.recycle();
        	
        }

        public int getCount() {
            return mThumbIds.length;
        }

        /**
         * Position doubles as item and id, which is the index onItemSelected receives.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new ImageView on every call, sized to its drawable.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            
        	ImageView imageView = new ImageView(mContext);
        	
            imageView.setImageResource(mThumbIds[position]);

            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new Gallery.LayoutParams(
            		 ViewGroup.LayoutParams.WRAP_CONTENT, 
            		 ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setBackgroundResource(mGalleryItemBackground);
            return imageView;
        }
        
        private Context mContext;
        
        int mGalleryItemBackground;

    }	
    
    /**
     * Thumbnails parallel to mImageIds: the same index must name the same picture in both, and
     * both hold 27 entries.
     */
    private Integer[] mThumbIds = {
            R.drawable.st0, R.drawable.st1,
            R.drawable.st2, R.drawable.st4,
            R.drawable.st5, R.drawable.st6,
            R.drawable.st7, R.drawable.st8,
            R.drawable.st9, R.drawable.st10,
            R.drawable.st11, R.drawable.st12,
            R.drawable.st13, R.drawable.st14,
            R.drawable.st15, R.drawable.st19,
            R.drawable.st23, R.drawable.st24,
            R.drawable.st25, R.drawable.st26,
            R.drawable.st27, R.drawable.st28,
            R.drawable.st29, R.drawable.st30,
            R.drawable.st40, R.drawable.st45,
            R.drawable.st50
    };


    /**
     * Full-size images used for the switcher, the cache copy and the analytics item name.
     */
    private Integer[] mImageIds = {
            R.drawable.s0, R.drawable.s1,
            R.drawable.s2, R.drawable.s4,
            R.drawable.s5, R.drawable.s6,
            R.drawable.s7, R.drawable.s8,
            R.drawable.s9, R.drawable.s10,
            R.drawable.s11, R.drawable.s12,
            R.drawable.s13, R.drawable.s14,
            R.drawable.s15, R.drawable.s19,
            R.drawable.s23, R.drawable.s24,
            R.drawable.s25, R.drawable.s26,
            R.drawable.s27, R.drawable.s28,
            R.drawable.s29, R.drawable.s30,
            R.drawable.s40, R.drawable.s45,
            R.drawable.s50
    };

	/**
	 * Shows the full image, stores the index, clears the shares label and asks for the social
	 * entity. With sound on, nextInt(64) hits a multiple of 8 for 8 of 64 values (1 in 8). The
	 * chopper effect plays if idle; otherwise the random effect plays if it is idle.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
    	
        mSwitcher.setImageResource(mImageIds[position]);
        cur_pic = position;
        updatesocial("");

    	social.getEnt("http://"+APPNAMEFULL +"/"+mThumbIds[cur_pic],this); 

        if (mdosounds)
        {

        	Random random=new Random();
        	 int rnd=random.nextInt(64); //from 0 to 63
        	 if (rnd%8 == 0)
        	 {

     				if (!mMediaPlayerChopper.isPlaying())
     				{
     				loadchoppersound();
    				}
    				else
    				{
    					if (!mMediaPlayer2.isPlaying())
    	            		loadnewsoundrandom();
    				}
        	 }
        }
	}

	/**
	 * Writes the given text into the shares label; onItemSelected clears it with an empty string.
	 */
	public void updatesocial(String val) {
		TextView txtShares = (TextView)findViewById(R.id.shares);
        txtShares.setText( val);
	}

	
	 /**
	  * Forwards activity touch events to the switcher.
	  */
	 @Override
		public boolean onTouchEvent(MotionEvent event) {
			return mSwitcher.onTouchEvent(event);
		}    
	    
	
    @Override
   		 public void onWindowFocusChanged(boolean hasWindowFocus) {
   			 mSwitcher.onWindowFocusChanged(hasWindowFocus);
   		 }	
    	
	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * Called by the ImageSwitcher through setFactory to build each child: black background, image
	 * fit and centered, filling the parent.
	 */
	public View makeView() {
        ImageView i = new ImageView(this);
        i.setBackgroundColor(0xFF000000);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new ImageSwitcher.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        return i;
    }
	
         
         /**
          * Compares the signature credits computes from the stored user name with the stored
          * hook-up string; a match lets a set proceed past the monthly limit.
          */
         private boolean gotTheHookUp() {
               String runningsignature = credits.getHookupSignature(getUsername());

    	      return runningsignature.equals(getHookupstr());
         }
}
