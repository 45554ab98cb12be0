/*
 * Restores a previously saved wallpaper when an alarm broadcast arrives, then shows a short notice
 * and relaunches the app's main activity. The wallpaper is read as an image file from the app's
 * cache directory and set only if it decodes. An IOException while setting it is printed and does
 * not stop the toast or the relaunch.
 */
package com.brimerio.android.snowboarders;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class OneShotAlarm extends BroadcastReceiver
{
  /**
   * Name of the image file in the app's cache directory that holds the wallpaper to restore.
   */
  private String OLDWALLPAPER    = "oldpaper.jpg" ;

	@Override
	public void onReceive(Context context, Intent intent)
	{
    try
    {
      loadtheOldWallpaper(context);
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }      
		// send out a Toast as notice from the alarm manager
		Toast.makeText(context, R.string.reviewpickdone, Toast.LENGTH_SHORT).show();
		
		// restart the application
		Intent intent2 = new Intent(context, snowboarders.class);
		// A receiver's context is not an activity, so Android requires NEW_TASK here or
		// startActivity throws.
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent2);
	}

  //***********************************************
  // go load the wallpaper that was previously set.
  //***********************************************
  protected void loadtheOldWallpaper(Context ctx)  throws IOException
  {
  WallpaperManager  mywallman     = WallpaperManager.getInstance(ctx);  
  
  File myoldwall =  new File(ctx.getCacheDir(),OLDWALLPAPER);

      Bitmap    bitmap  = BitmapFactory.decodeFile(myoldwall.getAbsolutePath());
      // decodeFile gives null when the file is missing or not a decodable image; the current
      // wallpaper is then left unchanged.
      if (bitmap != null)
           mywallman.setBitmap(bitmap) ;

  }
    
}
