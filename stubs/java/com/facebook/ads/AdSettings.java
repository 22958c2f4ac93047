/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what the app calls. */
package com.facebook.ads;

public class AdSettings {

    /** The stand-in serves every device alike. */
    public static void addTestDevice(String deviceHash) {
    }
}
