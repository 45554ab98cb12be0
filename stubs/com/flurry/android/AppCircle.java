// Stand-in for Flurry's AppCircle promotion catalogue (an ad service, not rebuilt): it has no
// promotion to offer, so getHook answers null.
package com.flurry.android;

import android.content.Context;
import android.view.View;

public class AppCircle {

	public View getHook(Context context, String hookName, int type) {
		return null;
	}

	public void setDefaultNoAdsMessage(String message) {
	}

	/**
	 * Starts nothing, whereas Flurry's openCatalog opens its promotion catalogue.
	 */
	public void openCatalog(Context context, String hookName) {
	}
}
