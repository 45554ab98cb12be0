// Stand-in for the Socialize SDK's string helper.
package com.socialize.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
