// Stand-in for the AdMob ad request.
package com.google.ads;

/**
 * Offers none of AdMob's request settings.
 */
public class AdRequest {
}
