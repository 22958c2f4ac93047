/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only what the app calls. */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Loaded. */
    public void a() {
    }

    /** Failed or opened. */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }
}
