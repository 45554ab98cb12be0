// Stand-in for the Socialize SDK's entity lookup callback.
package com.socialize.listener.entity;

import com.socialize.entity.Entity;
import com.socialize.error.SocializeException;

public interface EntityGetListener {

	void onGet(Entity entity);

	void onError(SocializeException error);
}
