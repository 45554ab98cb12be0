// Stand-in for the Socialize SDK and its social server (sign-in not rebuilt): likes are counted per
// entity key in memory, and authenticate always succeeds.
package com.socialize;

import android.content.Context;

import com.socialize.api.SocializeSession;
import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.error.SocializeException;
import com.socialize.listener.SocializeAuthListener;
import com.socialize.listener.entity.EntityGetListener;
import com.socialize.listener.like.LikeAddListener;

import java.util.HashMap;
import java.util.Map;

public class Socialize {

	private static final Socialize socialize = new Socialize();

	private final Map<String, Integer> likes = new HashMap<String, Integer>();
	private boolean initialized = false;
	private boolean authenticated = false;

	public static Socialize getSocialize() {
		return socialize;
	}

	public static void init(Context context) {
		socialize.initialized = true;
	}

	public static void destroy(Context context) {
		socialize.initialized = false;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void authenticate(String consumerKey, String consumerSecret, SocializeAuthListener listener) {
		authenticated = true;
		// Calls back at once, before authenticate returns, and ignores both keys, whereas the SDK
		// answers after a server round trip.
		listener.onAuthSuccess(new SocializeSession());
	}

	public void like(String key, LikeAddListener listener) {
		Integer count = likes.get(key);
		likes.put(key, count == null ? 1 : count + 1);
		listener.onCreate(new Like());
	}

	public void getEntity(String key, EntityGetListener listener) {
		Integer count = likes.get(key);
		if (count == null) {
			listener.onError(new SocializeException("No entity with key " + key));
		} else {
			listener.onGet(new Entity(key, count));
		}
	}
}
