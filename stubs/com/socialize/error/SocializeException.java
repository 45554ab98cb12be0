// Stand-in for the Socialize SDK's error.
package com.socialize.error;

public class SocializeException extends Exception {

	public SocializeException(String message) {
		super(message);
	}
}
