/*
 * Runs the app's home screen: it wires up the buttons, shows a native ad or a fallback banner,
 * preloads an interstitial, runs a one-time first-launch task, requests runtime permissions and
 * serves the options menu. A JSON config, cached in DataStore under splash1_json and time-stamped
 * under time_of_get_app_splash, is reused for six hours and fetched again after that. Parsing it
 * overwrites several static Constants fields and the shared static app lists that feed the
 * more-apps grid. Call order in onCreate matters, because parsing touches views that initViews
 * looks up.
 */
package com.norvozo.fakecall.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvozo.fakecall.R;
import com.norvozo.fakecall.adapter.AppListAdapter;
import com.norvozo.fakecall.api.ApiClient;
import com.norvozo.fakecall.api.Constants;
import com.norvozo.fakecall.helper.DataStore;
import com.norvozo.fakecall.helper.FirstLaunchTask;
import com.rating.dialog.builder.RatingDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private DataStore dataStore;
    /**
     * Age of the cached config in milliseconds, set only by checkSplashTime.
     */
    private long elapsedMillis = 0;
    /**
     * Whole hours derived from elapsedMillis, truncated toward zero. It is forced to 0 when either
     * timestamp fails to parse.
     */
    private int elapsedHours = 0;
    /**
     * Set true after a successful fetch. This stops parseSplashJson from fetching again when the
     * server returns an empty data array, which would otherwise loop fetch, parse, fetch.
     */
    private boolean splashFetched = false;
    private boolean hasAppList = false;
    static SharedPreferences prefs;
    /**
     * The three lists are filled together in one loop, so index i of each refers to the same app
     * and to grid position i.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    private LinearLayout galleryLayout;
    private LinearLayout bannerLayout;
    private LinearLayout myCreationLayout;
    GridView moreAppsGrid;
    LinearLayout rateLayout;
    LinearLayout moreAppsLayout;
    int launchCount = 0;
    /**
     * True for 2000 ms after a first offline back press. A second press inside that window exits.
     */
    boolean exitPending = false;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    private LinearLayout bannerContainer;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Holds "" before the first run, "0" while the first-launch task is still pending, and "1"
     * once it has been started.
     */
    String gmFlag;

    private void showRatingDialog() {
        // Threshold 3f is passed to the builder. The result listener ignores what it receives.
        new RatingDialogBuilder(this)
                .setThreshold(3f)
                .setThemeColor(R.color.colorPrimary)
                .setListener(new RatingDialogBuilder.RatingListener() {
                    @Override
                    public void onResult(String result) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Only on API 23 and up, an ungranted permission is appended to the list. The method returns
     * false only when the permission is ungranted and no rationale should be shown. Below API 23,
     * or when the permission is granted or a rationale applies, it returns true and may add
     * nothing.
     */
    private boolean addMissingPermission(List<String> permissions , String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
                if(!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void initGmFlag() {
        // Preferences are named after the package and private to the app.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmFlag = prefs.getString("gm","");
        // On a first run the key is missing, so "0" is written with a synchronous commit and read
        // back. The next check then sees "0".
        if(launchCount==0 && gmFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm","0");
            editor.commit();
            gmFlag = prefs.getString("gm","");
        }
        // Without a network the flag stays "0", so the task is tried again on the next onCreate.
        if(isNetworkAvailable()) {
            try {
                if(gmFlag.equals("0")) {
                    // The task is started with the app name. The flag is set to "1" only after
                    // execute returns. If execute throws, the catch skips the write and the task
                    // runs again on a later launch.
                    new FirstLaunchTask(getApplicationContext())
                            .execute(getResources().getString(R.string.app_name));
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm","1");
                    prefsEditor.commit();
                }
            }
            catch (Exception e) {
            }
        }
    }

    private void loadNativeAd() {
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // When online, the banner is made INVISIBLE, which keeps its space, and the native
        // container is shown. When offline, the banner is shown and the container is GONE, so it
        // takes no space.
        if(isNetworkAvailable()) {
            bannerLayout.setVisibility(View.INVISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, getString(R.string.native_fb));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Callback onAdLoaded builds the whole ad view: it inflates ad_unit, fills the
                    // title, social context, body and call-to-action text, loads the icon and
                    // media, and adds an AdChoices view.
                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                    // Inflating with attachToRoot false applies the container's layout params
                    // without attaching the view. The explicit addView then attaches it exactly
                    // once. Passing true here would make that addView fail because the child would
                    // already have a parent.
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    nativeAdContainer.addView(nativeAdView);
                    ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                    nativeAdMedia.setNativeAd(nativeAd);
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(MainActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // The whole container is registered, but only the title and call-to-action
                    // button are passed as clickable views.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("kok", adError.getErrorMessage() + "");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }


                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Starts the load. The view is built later, in the callback above, not here.
            nativeAd.loadAd();
        }
        else {
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    private void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects labels for permissions that were refused without a rationale. The labels
            // are collected here but not used in this method.
            List missing_permissions = new ArrayList<>();
            List<String> permissions_name = new ArrayList<>();
            // Each call appends the permission to permissions_name only if it is not yet granted,
            // so the final request covers only missing permissions.
            if(!addMissingPermission(permissions_name, Manifest.permission.CAMERA)) {
                missing_permissions.add("camera");
            }
            if(!addMissingPermission(permissions_name, Manifest.permission.ACCESS_FINE_LOCATION)) {
                missing_permissions.add("location");
            }
            if(!addMissingPermission(permissions_name, Manifest.permission.READ_CONTACTS)) {
                missing_permissions.add("Telephony");
            }
            if(!addMissingPermission(permissions_name, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                missing_permissions.add("Read Storage");
            }
            if(!addMissingPermission(permissions_name, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                missing_permissions.add("Read Storage");
            }
            if(!addMissingPermission(permissions_name, Manifest.permission.READ_CONTACTS)) {
                missing_permissions.add("Telephony");
            }
            if(!addMissingPermission(permissions_name, Manifest.permission.CALL_PHONE)) {
                missing_permissions.add("Telephony");
            }
            if(!addMissingPermission(permissions_name, Manifest.permission.RECORD_AUDIO)) {
                missing_permissions.add("Telephony");
            }
            // One system dialog, with request code 124, is shown for every missing permission
            // together. When nothing is missing, no request is made.
            if (permissions_name.size()>0) {
                requestPermissions(permissions_name.toArray(new String[permissions_name.size()]), 124);
            }
        }
    }

    private void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, Constants.shareText);
        // The banner drawable is written into MediaStore to get a content Uri that the receiving
        // app can read. Every share inserts a new copy; when the insert fails (null), only the
        // text is shared.
        Bitmap icon   = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
        String path   = MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null);
        if (path != null) share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        else share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    private void openMoreApps() {
        // Constants.moreAppsLink may have been replaced by the config's ac_link during
        // parseSplashJson.
        Uri uri = Uri.parse(Constants.moreAppsLink);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            // Throws ActivityNotFoundException when nothing can open the link. The catch turns
            // that into a toast instead of a crash.
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any canceled child result, from any request code, shows the rating dialog. For example,
        // the user backs out of Main2Activity without finishing there.
        if(resultCode == RESULT_CANCELED){
            showRatingDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // When exit_json is stored, back always opens BackActivity and finishes. When it is empty,
        // that happens only online; offline falls through to a double-press-to-exit check.
        if(TextUtils.isEmpty(dataStore.get("exit_json"))) {
            if(isNetworkAvailable()){
                startActivity(new Intent(this, BackActivity.class));
                finish();
            }
            else{
                if(exitPending){
                    super.onBackPressed();
                }else{
                    exitPending = true;
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                    // The first press arms exitPending and this posts a reset after 2000 ms. A
                    // second press before the reset reaches super and exits; a later press starts
                    // over.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000);
                }
            }
        }
        else{
            startActivity(new Intent(this, BackActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is set before setContentView so the layout is measured without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
         dataStore = DataStore.getInstance(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // initViews must run before checkSplashTime, because a cached config is parsed at once and
        // parseSplashJson uses moreAppsGrid and moreAppsLayout.
        initViews();
        checkSplashTime();
        loadNativeAd();
        // The ad must be created before loadInterstitialAd, which dereferences the field without a
        // null check.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        initGmFlag();
        // The same API level check is repeated inside requestMissingPermissions.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, including ids not matched here, so the menu event is always
        // reported as handled.
        switch (item.getItemId()) {
            case R.id.share:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    // On API 23 and up, sharing needs READ_EXTERNAL_STORAGE. Without it, the else
                    // branch only asks with request code 3 and does not share, so the user has to
                    // tap Share again after granting.
                    if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
                        shareImage();
                    }
                    else{
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},3);
                        }
                    }
                }
                else{
                    shareImage();
                }
                break;
            case R.id.more:

                if(isNetworkAvailable()) {
                    openMoreApps();
                }
                else {
                    Toast.makeText(MainActivity.this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rate:
                openPlayStoreRate();
                break;
            case R.id.privacy_policy:
                if(isNetworkAvailable()) {
                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                }
                else {
                    Toast.makeText(MainActivity.this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }

    private void initViews() {
        rateLayout = (LinearLayout)findViewById(R.id.rate);
        // Alpha goes from 1 to 0 over 1000 ms and then back in REVERSE mode, repeating forever, so
        // the rate button fades out and in every 2 seconds.
        Animation startAnimation = new AlphaAnimation(1, 0);
        startAnimation.setDuration(1000);
        startAnimation.setInterpolator(new LinearInterpolator());
        startAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation.setRepeatMode(Animation.REVERSE);
        rateLayout.startAnimation(startAnimation);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStoreRate();
            }
        });
        moreAppsGrid = (GridView) findViewById(R.id.grid_More_Apps);
        // Looks up the same banner_layout view that loadNativeAd later stores in bannerLayout.
        bannerContainer = (LinearLayout)findViewById(R.id.banner_layout);
        moreAppsLayout = (LinearLayout)findViewById(R.id.lll);
        galleryLayout = (LinearLayout) findViewById(R.id.gallery);
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });
        myCreationLayout = (LinearLayout) findViewById(R.id.btn_mycreation);
        myCreationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        // Both this screen and SplashActivity use the interstitial_full_screen unit id. This
        // listener leaves every callback empty, so no reload follows a show.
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

            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // Nothing is shown unless the ad exists and isLoaded() returns true, so a tap made before loading
        // finishes just skips the ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void fetchSplashJson() {
        // The request runs on a new thread, so the success callback, and the checkSplashTime and
        // parseSplashJson it triggers, can run off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.request("", "main_6/" + Constants.appCode, false, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        // The flag is set before parsing so that an empty data array in this fresh
                        // response does not start another fetch.
                        splashFetched = true;
                        System.out.println("Response-"+response);
                        System.out.println("Code-"+code);
                        dataStore.put("splash1_json", response);
                        // The timestamp is saved first so that the checkSplashTime call that
                        // follows sees about 0 hours elapsed and parses the new cache instead of
                        // fetching again.
                        saveFetchTime();
                        checkSplashTime();
                    }
                    // Failures are ignored, and any older cached config and timestamp stay in
                    // place.
                    @Override
                    public void onFailure(int code, String error) {

                    }
                });
            }
        }).start();
    }

    private void checkSplashTime() {

        Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat mFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Formatting the time and parsing it back drops the milliseconds, so both times have the
        // same one-second precision as the stored value.
        String currTimeInString = mFormat.format(mCalendar.getTime());
        String prevTimeInString = dataStore.get("time_of_get_app_splash");
        Date currTime = null;
        Date prevTime = null;
        try {
            currTime = mFormat.parse(currTimeInString);
            // On the first run there is no stored timestamp, so parsing it throws. The catch sets
            // elapsedHours to 0, which routes to parseSplashJson, and the empty cache there
            // triggers a fetch.
            prevTime = mFormat.parse(prevTimeInString);
            elapsedMillis = currTime.getTime() - prevTime.getTime();
            // Worked example: saved at 08:00:00 and now 14:30:00 gives 23400000 ms, and 23400000 /
            // 3600000 truncates to 6 hours, so the config is fetched again if online.
            elapsedHours = (int) (elapsedMillis / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            elapsedHours = 0;
        }

        // Cached data younger than six hours is reused instead of fetched again
        if (elapsedHours >= 0 && elapsedHours < 6) {
            parseSplashJson();
        } else {
            if (isNetworkAvailable()) {
                fetchSplashJson();
            } else {
                parseSplashJson();
            }
        }

    }

    private void parseSplashJson() {
        String response = dataStore.get("splash1_json");
        // With an empty cache this ends in fetchSplashJson; its success later stores the response
        // and comes back here.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                // org.json's optString returns an empty string for a missing key, so each
                // Constants field is overwritten only when the config has a non-empty value for
                // it.
                if (obj.optString("ac_link") != null && !TextUtils.isEmpty(obj.optString("ac_link"))) {
                    Constants.moreAppsLink = obj.optString("ac_link");
                }
                if (obj.optString("privacy_link") != null && !TextUtils.isEmpty(obj.optString("privacy_link"))) {
                    Constants.privacyLink = obj.optString("privacy_link");
                }
                if (obj.optString("banner_ad") != null && !TextUtils.isEmpty(obj.optString("banner_ad"))) {
                    // Image values are file names that get a fixed image base path prefixed. The
                    // link values are used exactly as given.
                    Constants.bannerAdImageUrl = "http://apps.example/images/" + obj.optString("banner_ad");
                }
                if (obj.optString("banner_link") != null && !TextUtils.isEmpty(obj.optString("banner_link"))) {
                    Constants.bannerAdLink = obj.optString("banner_link");
                }
                if (obj.optString("fullscr_ad") != null && !TextUtils.isEmpty(obj.optString("fullscr_ad"))) {
                    Constants.fullScreenAdImageUrl = "http://apps.example/images/" + obj.optString("fullscr_ad");
                }
                if (obj.optString("fullscr_link") != null && !TextUtils.isEmpty(obj.optString("fullscr_link"))) {
                    Constants.fullScreenAdLink = obj.optString("fullscr_link");
                }
                // getJSONArray throws JSONException if data is missing or is not an array. The
                // catch then skips the whole list update, but the Constants fields set above stay
                // changed.
                JSONArray jsonArray = obj.getJSONArray("data");
                if(jsonArray.length()!=0){
                    hasAppList = true;
                    // The lists are cleared only when new entries exist, so an empty array keeps
                    // whatever list was shown before.
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appObject = jsonArray.getJSONObject(i);
                        // getString throws for any entry missing one of the three keys. Entries
                        // added before that entry stay in the lists, but no adapter is set for
                        // them.
                        String appName = appObject.getString("application_name");
                        String appLink = appObject.getString("application_link");
                        String appIcon = appObject.getString("icon");
                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + appIcon);
                        imageUrls.add("http://apps.example/images/" + appIcon);
                        appNames.add(appName);
                        appLinks.add(appLink);
                    }
                    final AppListAdapter adapter = new AppListAdapter(this, appLinks,imageUrls,appNames);
                    // The grid is updated on the UI thread because this method can run on the
                    // fetch thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppsLayout.setVisibility(View.VISIBLE);
                            moreAppsGrid.setAdapter(adapter);
                        }
                    });
                }else if(!splashFetched){
                    fetchSplashJson();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fetchSplashJson();
        }

        // The listener is attached on every call, whatever the parse result. It reads appLinks at
        // tap time, so it follows the latest refill.
        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Uri uri = Uri.parse(appLinks.get(i));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void openGallery() {

        // Request code 0 matters: a RESULT_CANCELED coming back from Main2Activity triggers the
        // rating dialog in onActivityResult.
        Intent intent = new Intent(MainActivity.this, Main2Activity.class);
        startActivityForResult(intent,0);
        showInterstitialAd();
    }

    public void openPlayStoreRate() {
        // The market: scheme opens this package's store page. If no app handles it, the catch
        // shows a toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
        }
    }

    void saveFetchTime() {
        Calendar mCalendar = Calendar.getInstance();
        // Must use the same pattern that checkSplashTime parses, or every age check would throw
        // and fall back to 0 hours.
        SimpleDateFormat mFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currTime = mFormat.format(mCalendar.getTime());
        dataStore.put("time_of_get_app_splash", currTime);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network. A connection that is still being set up
        // counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
