// Stand-in for the Flurry analytics agent (an ad and analytics service, not rebuilt): events go to
// the log, the rest does nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static AppCircle getAppCircle() {
		return new AppCircle();
	}

	public static void setCatalogIntentName(String name) {
	}

	public static void enableAppCircle() {
	}

	/**
	 * Opens no session, unlike Flurry's agent, which starts one for reporting events.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onEvent(String event) {
		Log.i(TAG, event);
	}

	public static void onEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, event + " " + parameters);
	}
}
