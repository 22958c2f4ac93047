/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what the app calls. */
package com.facebook.ads;

public interface AdListener {

    /** Loaded. */
    void a(Ad ad);

    /** Failed. */
    void a(Ad ad, AdError adError);

    /** Clicked. */
    void b(Ad ad);

    /** Impression logged. */
    void c(Ad ad);
}
