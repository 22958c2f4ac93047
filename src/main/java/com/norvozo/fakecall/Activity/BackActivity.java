/*
 * Shows a grid of other apps to the user on the way out, along with an exit dialog. onCreate calls
 * chooseExitContent, which compares the current time with the last fetch time saved in DataStore.
 * Under six hours, showAppList shows the cached JSON; otherwise fetchExitData refreshes it over
 * the network. A successful fetch stores the JSON and the time, then calls chooseExitContent
 * again, which now finds zero hours and shows the fresh list. onBackPressed replaces the default
 * back action with a rating-and-confirm dialog.
 */
package com.norvozo.fakecall.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hsalf.smilerating.SmileRating;
import com.norvozo.fakecall.R;
import com.norvozo.fakecall.adapter.AppListAdapter;
import com.norvozo.fakecall.helper.DataStore;
import com.norvozo.fakecall.api.ApiClient;
import com.norvozo.fakecall.api.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {

    LinearLayout confirmExitLayout;
    private DataStore preferences;
    private RelativeLayout privacyLayout;
    /**
     * Set once a fetch succeeds. showAppList checks it so that an empty "data" array after a fresh
     * fetch does not start another request.
     */
    private boolean exitResponseReceived = false;
    /**
     * Whole hours since the last saved fetch, truncated toward zero; 0 when either time string
     * fails to parse.
     */
    private int hoursSinceExit;

    // ArrayList for Images
    public static ArrayList<String> imageUrls = new ArrayList<>();

    // ArrayList of Names
    public static ArrayList<String> appNames = new ArrayList<>();

    /**
     * Filled in step with imageUrls and appNames, so one index gives the icon, name and link of
     * the same app. Being static, the three lists outlive this activity instance.
     */
    public static ArrayList<String> appLinks = new ArrayList<>();

    GridView appGrid;

    /**
     * Starts the request on a new thread rather than the main thread. On success it marks the
     * response received, stores the body under "exit_json", records the fetch time and re-runs
     * chooseExitContent. A failure is ignored, so the grid keeps whatever it showed.
     */
    private void fetchExitData() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                ApiClient.request("", "exit_6/" + Constants.appCode, false, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(int code, String Response) {
                        exitResponseReceived = true;
                        System.out.println("Response-" + Response);
                        System.out.println("Code-" + code);
                        preferences.put("exit_json", Response);
                        // The time must be saved before chooseExitContent runs, so that it
                        // computes zero hours and shows the list instead of fetching again.
                        saveExitTime();
                        chooseExitContent();
                    }

                    @Override
                    public void onFailure(int code, String Response) {

                    }
                });
            }
        }).start();
    }


    private void chooseExitContent() {
        Calendar cal = Calendar.getInstance();
        // Formatting the current time and parsing it back drops milliseconds, so both times are
        // compared at the whole-second precision the stored string has.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currTimeInString = sdf.format(cal.getTime());
        String prevTimeInString = preferences.get("time_of_get_app_EXIT");

        try {
            Date currTime = sdf.parse(currTimeInString);
            Date prevTime = sdf.parse(prevTimeInString);
            long diff = currTime.getTime() - prevTime.getTime();
            // Integer division truncates: a gap of 5 h 59 min gives 5, and 6 h 0 min gives 6.
            hoursSinceExit = (int) (diff / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceExit = 0;
        }

        // Under six hours reuses the cached list. Six or more, or a negative gap when the clock
        // went back, refetches when online; offline it falls back to the cache.
        if (hoursSinceExit >= 0 && hoursSinceExit < 6) {
            showAppList();
        } else {
            if (isNetworkAvailable()) {
                fetchExitData();
            } else {
                showAppList();
            }
        }

    }

    /**
     * Builds the grid from the stored JSON, read as an object whose "data" array holds objects
     * with application_name, application_link and icon strings. With no stored JSON, the else
     * branch below starts a fetch.
     */
    private void showAppList() {
        String exitResponse = preferences.get("exit_json");
        if (!TextUtils.isEmpty(exitResponse)) {
            try {
                JSONObject jObject = new JSONObject(exitResponse);
                JSONArray jsonArray = jObject.getJSONArray("data");

                // An empty array leaves the old lists and grid as they were. A fetch follows only
                // if none has succeeded in this instance, which stops a loop of repeated empty
                // responses.
                if (jsonArray.length() > 0) {

                    // Cleared only once a non-empty array is in hand, so a response with no
                    // entries does not blank the current list.
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject appObject = jsonArray.getJSONObject(i);

                        String appName = appObject.getString("application_name");
                        String appLink = appObject.getString("application_link");
                        String appIcon = appObject.getString("icon");

                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + appIcon);

                        // Each icon field is a file name joined to the image base path.
                        imageUrls.add("http://appcatalog.example/images/" + appIcon);
                        appNames.add(appName);
                        appLinks.add(appLink);
                    }

                    final AppListAdapter adapter = new AppListAdapter(BackActivity.this,
                            appLinks, imageUrls, appNames);

                    // The adapter is set on the main thread because this method can run on the
                    // fetch thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appGrid.setAdapter(adapter);
                        }
                    });
                } else {
                    if (!exitResponseReceived) {
                        fetchExitData();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fetchExitData();
        }

        // The listener reads appLinks at click time. Positions match the grid because the adapter
        // was built from the same lists.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Uri uri = Uri.parse(appLinks.get(position));
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(in);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * True when an active network is connected or still connecting; no active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Stores the current time in the pattern chooseExitContent parses, under the key it reads.
     */
    void saveExitTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currTime = sdf.format(cal.getTime());
        preferences.put("time_of_get_app_EXIT", currTime);
    }

    /**
     * Back does not leave directly; it opens a dialog with a smile rating and Yes/No buttons.
     */
    @Override
    public void onBackPressed() {


        final Dialog dialog = new Dialog(this, R.style.MyDialog);

        // A touch outside the dialog only dismisses it, leaving this screen open.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.backdlg);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button no = (Button) dialog.findViewById(R.id.btn_no);

        SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);
        smileRating.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
            @Override
            public void onRatingSelected(int level, boolean reselected) {

                // Ratings 4 and 5 open this app's store page through the market: scheme. Lower
                // ratings only show a thank-you toast.
                if (level == 5 || level == 4) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(in);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(BackActivity.this, "Thank you for given Review", Toast.LENGTH_SHORT).show();
                }

            }


        });

        // "No" closes the dialog, goes to MainActivity and finishes this screen.
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent i = new Intent(BackActivity.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        });
        // "Yes" closes the dialog and this activity.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();


            }
        });

        dialog.show();
    }

    /**
     * Sets up the full-screen layout, the grid and the privacy link, then loads the list through
     * chooseExitContent. preferences must be assigned first, since every later step reads it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);

        preferences = DataStore.getInstance(this);

        confirmExitLayout = (LinearLayout) findViewById(R.id.llConfirmExit);

        if (!getIntent().hasExtra("fromNotification")) {

        }

        appGrid = (GridView) findViewById(R.id.gvAppList);

        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_click);

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent privacyInt = new Intent(BackActivity.this, WebActivity.class);
                startActivity(privacyInt);

            }
        });

        chooseExitContent();
    }

}
