// Stand-in for the Socialize SDK's sign-in callback.
package com.socialize.listener;

import com.socialize.api.SocializeSession;
import com.socialize.error.SocializeException;

public interface SocializeAuthListener {

	void onAuthSuccess(SocializeSession session);

	void onAuthFail(SocializeException error);

	void onError(SocializeException error);
}
