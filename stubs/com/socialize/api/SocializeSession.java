// Stand-in for the Socialize SDK's session: an authenticated session holds nothing here.
package com.socialize.api;

public class SocializeSession {
}
