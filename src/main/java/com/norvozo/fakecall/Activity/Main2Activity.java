/*
 * Shows a two-button menu that opens either StartActivity or Call_ListActivity for a result, and
 * shows an interstitial ad right after each launch when one is ready. The ad object is rebuilt and
 * loaded on every resume, so showAd always acts on the newest instance. When a child started with
 * request code 0 returns RESULT_OK, that result is passed back and this screen closes.
 */
package com.norvozo.fakecall.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.norvozo.fakecall.R;

public class Main2Activity extends AppCompatActivity {

    /**
     * Null until the first onResume, and replaced rather than reused on each later resume.
     */
    private InterstitialAd interstitialAd;

    private void loadAd(){

        interstitialAd = new InterstitialAd(Main2Activity.this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Only the error callback does anything: it logs the error's message under the
                // tag ddss. The other callbacks are left empty.
                Log.d("ddss",adError.getErrorMessage()+"");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        interstitialAd.loadAd();

    }

    private void showAd(){

        // The null check covers a tap that happens before any onResume-driven load. Nothing is
        // shown unless isAdLoaded() also returns true.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both buttons use request code 0, so a success from either child closes this screen and
        // hands RESULT_OK back to the activity that started it, such as MainActivity.
        if(resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        findViewById(R.id.add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Main2Activity.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(intent,0);
                // The ad call comes after the start call, so any ad appears over the screen that
                // was just launched.
                showAd();
            }
        });
        findViewById(R.id.call_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Main2Activity.this, Call_ListActivity.class);
                startActivityForResult(i,0);
                showAd();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is reloaded here instead of in onCreate, so returning from a child screen builds
        // a fresh ad for the next tap.
        loadAd();

    }
}
