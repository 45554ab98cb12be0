// Stand-in for the Socialize SDK's logger: writes to the Android log.
package com.socialize.android.ioc;

import android.util.Log;

public class Logger {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
