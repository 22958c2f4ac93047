/*
 * Lists the contacts saved in ContactDatabase and starts a fake incoming call for the one tapped.
 * onCreate reads all contacts into callItems. Both the adapter and the click handler use that
 * list, so a row's position picks the same contact in each. A tap sends the contact's name,
 * number, image and position as extras to CallComeActivity, then shows a Facebook interstitial if
 * one has loaded.
 */
package com.norvozo.fakecall.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.norvozo.fakecall.R;
import com.norvozo.fakecall.adapter.CallListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Call_ListActivity extends AppCompatActivity {
    private ContactDatabase dbHelper;
    private ListView listView;
    SQLiteDatabase database;
    ArrayList<ContactEntry> callItems;

    /**
     * Replaced by a new instance in each onResume.
     */
    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are only logged; showInterstitialAd then finds no loaded ad and
                // skips it.
                Log.d("ddss", "" + adError.getErrorMessage());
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

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and Main2Activity is started in its place. The
        // back view at the top only finishes.
        Intent main=new Intent(Call_ListActivity.this,Main2Activity.class);
        startActivity(main);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call__list);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }); dbHelper = new ContactDatabase(this);
        database = dbHelper.getWritableDatabase();
        callItems = new ArrayList<ContactEntry>();
        List<ContactEntry> contacts = dbHelper.loadContacts();
        for (ContactEntry cn : contacts) {
            String log = " Name: " + cn.getName() + ",Image: " + cn.getImage() + ",Number: " + cn.getNumber();
            Log.e("dsdsdsdd", "wwwwwwwwwwwwww" + log);
            // Writing Contacts to log
            Log.d("Result: ", log);
            // Contacts are logged and copied in the order loadContacts returns them, which sets
            // the row order.
            callItems.add(cn);
        }
        CallListAdapter adapter = new CallListAdapter(this, callItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                try {


                    // The extras carry the chosen contact, which the call screen shows.
                    Intent myIntent = new Intent(Call_ListActivity.this, CallComeActivity.class);
                    // "path" carries getImage(), which CallComeActivity and CallRecieveActivity
                    // read as photo bytes.
                    myIntent.putExtra("name", callItems.get(position).getName());
                    myIntent.putExtra("number", callItems.get(position).getNumber());
                    myIntent.putExtra("path", callItems.get(position).getImage());
                    myIntent.putExtra("position", position);
                    startActivity(myIntent);
                    // The ad is shown after the call screen has been started.
                    showInterstitialAd();


                } catch (Exception e) {
                    // Any failure in building or starting the intent is caught and only shows a
                    // toast with empty text.
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();

                }

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, and not in onCreate, gives a new ad each time the screen comes back, for
        // example after a fake call ends.
        loadInterstitialAd();
    }

}
