// Stand-in for the Socialize SDK's like callback.
package com.socialize.listener.like;

import com.socialize.entity.Like;
import com.socialize.error.SocializeException;

public interface LikeAddListener {

	void onCreate(Like like);

	void onError(SocializeException error);
}
