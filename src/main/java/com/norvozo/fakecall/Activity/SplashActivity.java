/*
 * Shows a blinking, custom-font title for 4000 ms while an interstitial ad loads. It then opens
 * MainActivity, shows the ad if it is ready and finishes itself. The listener requests a new load
 * whenever its onAdClosed callback fires, so the field is refreshed without being recreated.
 */
package com.norvozo.fakecall.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvozo.fakecall.R;

public class SplashActivity extends AppCompatActivity {

    TextView titleView;

    /**
     * The delay, in milliseconds, before MainActivity opens. An ad that has not loaded by then is
     * skipped.
     */
    private static int splashDelayMs 	= 4000;
    private InterstitialAd interstitialAd;

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdClosed() {
                // Callback onAdClosed starts another load on the same instance.
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // The null check guards the field, and isLoaded() must also return true, or the splash moves on
        // without an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        titleView = (TextView)findViewById(R.id.text);
        Animation startAnimation = AnimationUtils.loadAnimation(this,R.anim.blink);
        titleView.startAnimation(startAnimation);
        // Typeface.createFromAsset throws if font5.ttf is not in the assets folder.
        Typeface tf = Typeface.createFromAsset(getAssets(), "font5.ttf");
        titleView.setTypeface(tf);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // The ad is shown after MainActivity starts, so it covers the new screen.
                startActivity(intent);
                showInterstitialAd();
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        }, splashDelayMs);
    }

}
