/*
 * Tests the home, exit, menu and privacy screens against a local config server started for each
 * test on a free port. setUp points Constants.baseUrl at it and clears the static app lists the
 * screens fill. Helpers seed the six-hour cache in DataStore, cut the network, and wait on
 * background requests by polling while idling the main looper. Most tests clear the intents
 * started during startup before acting, so nextStarted returns the intent under test.
 */
package com.norvozo.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;
import com.norvozo.fakecall.Activity.BackActivity;
import com.norvozo.fakecall.Activity.Call_ListActivity;
import com.norvozo.fakecall.Activity.Main2Activity;
import com.norvozo.fakecall.Activity.MainActivity;
import com.norvozo.fakecall.Activity.StartActivity;
import com.norvozo.fakecall.Activity.WebActivity;
import com.norvozo.fakecall.api.Constants;
import com.norvozo.fakecall.helper.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

/** The home, menu and exit screens, with the config server's stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The store page that rate actions open, also used as the store URL in the exit dialog and the
     * gallery rating test.
     */
    private static final String MARKET = "market://details?id=com.norvozo.fakecall";

    /**
     * Gives each test its own directory for custom server data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private ConfigServer server;
    private DataStore store;

    /**
     * moreAppsLink is set to a value the server never sends, so an overwrite by fetched config is
     * visible. The static lists are cleared because they survive between tests.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = DataStore.getInstance(app);
        serve(Paths.get("stubs/server/data"));
        Constants.moreAppsLink = "market://search?q=default";
        for (java.util.List<String> list : Arrays.asList(MainActivity.appNames, MainActivity.appLinks,
                MainActivity.imageUrls, BackActivity.appNames, BackActivity.appLinks, BackActivity.imageUrls)) {
            list.clear();
        }
    }

    @After
    public void tearDown() {
        // Stops the server so its port and thread do not outlive the test.
        server.stop();
    }

    /**
     * Port 0 lets the server pick a free port, and baseUrl follows it. Any earlier server is
     * stopped first, so a test can swap in its own data directory.
     */
    private void serve(Path dir) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new ConfigServer(0, dir);
        Constants.baseUrl = "http://localhost:" + server.port() + "/";
    }

    private void offline() {
        // A null active network makes the screens' connectivity checks report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Stores the JSON and a fetch time in dd-MM-yyyy HH:mm:ss format. For example, 6 hours ago is
     * 21,600,000 ms before now.
     */
    private void cache(String jsonKey, String timeKey, String json, int hoursAgo) {
        store.put(jsonKey, json);
        store.put(timeKey, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - hoursAgo * 3600_000L)));
    }

    /**
     * Polls every 20 ms for up to 5000 ms, idling the main looper each time so results posted from
     * background threads reach the views. It fails with "timed out" if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets a request that should not happen have its time, then runs what it posted. */
    private static void settle() throws InterruptedException {
        // 600 ms is the time an unwanted request would have to finish before the assertions that
        // it did not happen.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Explicit intents yield the activity class, and view intents yield their URI, such as a
        // market link.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private static int gridCount(Activity activity, int id) {
        GridView grid = activity.findViewById(id);
        // Counts 0 while the adapter is still unset, so waitFor can keep polling.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    private static String tapCell(Activity activity, int id, int position) {
        GridView grid = activity.findViewById(id);
        // No child view is passed, which is enough for listeners that read the position.
        grid.performItemClick(null, position, position);
        return nextStarted(activity);
    }

    // A missing cache is fetched; the links overwrite Constants; the grid fills; a tap opens the link.
    @Test
    public void configFillsTheMoreAppsGrid() throws Exception {
        MainActivity main = open(MainActivity.class);
        waitFor(() -> gridCount(main, R.id.grid_More_Apps) == 3);
        assertEquals("market://search?q=pub:Norvozo", Constants.moreAppsLink);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lll).getVisibility());
        assertFalse(store.get("time_of_get_app_splash").isEmpty());
        // Drops the intents started at launch so the next read is the tap's.
        shadowOf(main).clearNextStartedActivities();
        assertEquals("market://details?id=com.norvozo.voicechanger", tapCell(main, R.id.grid_More_Apps, 1));
        // From here on, starting an intent no activity handles throws ActivityNotFoundException,
        // which the screen turns into a toast.
        shadowOf(app).checkActivities(true);
        tapCell(main, R.id.grid_More_Apps, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    // The cache rule: a fresh cache is reused with no request, an old one is fetched again
    // online and kept offline.
    @Test
    public void homeConfigCacheLastsSixHours() throws Exception {
        assertCacheLastsSixHours(MainActivity.class, "splash1_json", "time_of_get_app_splash", R.id.grid_More_Apps, 3);
    }

    /** The screen shows a cache of one app for under six hours; older, it is fetched online and kept offline. */
    private void assertCacheLastsSixHours(Class<? extends Activity> screen, String jsonKey, String timeKey, int grid, int fetched)
            throws Exception {
        // A single-app payload, so a grid count of 1 shows the cache was used and any other count
        // shows a fetch.
        String cached = "{\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"market://c\",\"icon\":\"c.png\"}]}";
        cache(jsonKey, timeKey, cached, 5);
        Activity fresh = open(screen);
        assertEquals(1, gridCount(fresh, grid));
        // After the wait, an unchanged stored value shows a 5-hour-old cache started no fetch.
        settle();
        assertEquals(cached, store.get(jsonKey));

        // Exactly 6 hours already counts as old and triggers a fetch.
        cache(jsonKey, timeKey, cached, 6);
        Activity old = open(screen);
        waitFor(() -> gridCount(old, grid) == fetched);

        cache(jsonKey, timeKey, cached, 7);
        offline();
        Activity oldOffline = open(screen);
        settle();
        // When old data cannot be refreshed offline, the cached grid is still shown and the stored
        // JSON is kept.
        assertEquals(1, gridCount(oldOffline, grid));
        assertEquals(cached, store.get(jsonKey));
    }

    // An empty data array keeps the list shown before, and is not fetched again and again.
    @Test
    public void emptyDataArrayKeepsTheOldList() throws Exception {
        Path dir = folder.newFolder().toPath();
        // The home screen's config is served from main_6/<appCode>.json in the served directory.
        Files.createDirectories(dir.resolve("main_6"));
        Files.writeString(dir.resolve("main_6/fakecall.json"), "{\"ac_link\":\"market://new\",\"data\":[]}");
        serve(dir);
        MainActivity.appNames.add("Old");
        MainActivity.appLinks.add("market://old");
        MainActivity main = open(MainActivity.class);
        waitFor(() -> !store.get("splash1_json").isEmpty());
        settle();
        // The ac_link value of the payload still replaces moreAppsLink even though its data array
        // is empty.
        assertEquals("market://new", Constants.moreAppsLink);
        // The static list keeps the entry added before start, so an empty array never clears it.
        assertEquals(Arrays.asList("Old"), MainActivity.appNames);
        assertEquals("market://old", tapCell(main, R.id.grid_More_Apps, 0));
    }

    // Online the native ad is built in its container; offline the banner shows instead.
    @Test
    public void adAreaShowsNativeAdOnlineAndBannerOffline() {
        MainActivity online = open(MainActivity.class);
        View container = online.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNotNull(container.findViewById(R.id.native_ad_title));
        assertFalse(((TextView) container.findViewById(R.id.native_ad_title)).getText().toString().isEmpty());
        // Online the banner is INVISIBLE, not GONE; offline the native container is GONE instead.
        assertEquals(View.INVISIBLE, online.findViewById(R.id.banner_layout).getVisibility());

        offline();
        MainActivity off = open(MainActivity.class);
        assertEquals(View.GONE, off.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, off.findViewById(R.id.banner_layout).getVisibility());
    }

    // Offline the gm flag stays "0"; online the first launch is reported once and it goes "1".
    @Test
    public void firstLaunchIsReportedOnceWhenOnline() throws Exception {
        // The gm flag lives in the preferences named after the package, not in DataStore.
        android.content.SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored after the offline part.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        open(MainActivity.class);
        assertEquals("0", prefs.getString("gm", ""));
        settle();
        // Nothing is posted offline, and gm stays "0" so a later online start reports.
        assertTrue(server.posted.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        open(MainActivity.class);
        assertEquals("1", prefs.getString("gm", ""));
        waitFor(() -> server.posted.containsKey("first_launch/fakecall"));
        // The body is form-encoded, so the space in the app name is sent as a plus sign.
        assertTrue(server.posted.get("first_launch/fakecall").contains("app_name=Fake+Call"));

        server.posted.clear();
        open(MainActivity.class);
        settle();
        // Once gm is "1", a later start posts nothing.
        assertFalse(server.posted.containsKey("first_launch/fakecall"));
    }

    // One request, code 124, for exactly the permissions not yet granted; none when all are.
    @Test
    public void permissionsAskedForAreTheMissingOnes() {
        // Two permissions granted up front; request 124 must list exactly the five others,
        // compared as sets so order does not matter.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(open(MainActivity.class)).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)),
                new HashSet<>(Arrays.asList(request.requestedPermissions)));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        assertNull(shadowOf(open(MainActivity.class)).getLastRequestedPermission());
    }

    // With storage permission the banner and share text go to a chooser; without, only the ask.
    @Test
    public void shareSendsBannerAndTextOrAsksForStorage() {
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clearNextStartedActivities();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // Without read storage, share asks with request code 3 and starts nothing.
        assertEquals(3, ask.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(ask.requestedPermissions));
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        // The banner is inserted into MediaStore, and its content URI goes out as EXTRA_STREAM.
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("content://media/"));

        // With this provider under the media authority, inserts return null and no image is
        // stored; the text must still be shared.
        ShadowContentResolver.registerProviderInternal("media", new CallScreensTest.PhoneContacts()); // stores no image
        main.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // More apps opens Constants.moreAppsLink online, and toasts offline.
    @Test
    public void moreAppsOpensTheLinkOnline() {
        // A fresh empty cache keeps the screen from fetching, so moreAppsLink keeps the setUp
        // value when it is read.
        cache("splash1_json", "time_of_get_app_splash", "{\"data\":[]}", 0);
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clearNextStartedActivities();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.more));
        assertEquals(Constants.moreAppsLink, nextStarted(main));
        offline();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.more));
        assertNull(nextStarted(main));
        // Offline, more apps starts nothing and only toasts.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    // The blinking rate button and the menu item open the store page; a toast with no store.
    @Test
    public void rateOpensTheStorePage() {
        MainActivity main = open(MainActivity.class);
        View rate = main.findViewById(R.id.rate);
        // The rate button has an animation attached.
        assertNotNull(rate.getAnimation());
        shadowOf(main).clearNextStartedActivities();
        rate.performClick();
        assertEquals(MARKET, nextStarted(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals(MARKET, nextStarted(main));
        shadowOf(app).checkActivities(true);
        rate.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    // The menu item and the exit screen's row open WebActivity, which loads the privacy link.
    @Test
    public void privacyOpensThePrivacyPage() {
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clearNextStartedActivities();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.privacy_policy));
        assertEquals(WebActivity.class.getName(), nextStarted(main));
        BackActivity back = open(BackActivity.class);
        back.findViewById(R.id.privacy_click).performClick();
        assertEquals(WebActivity.class.getName(), nextStarted(back));

        // Set before WebActivity is created, because the link is read when the page loads.
        Constants.privacyLink = "https://example.com/privacy";
        WebActivity web = open(WebActivity.class);
        android.webkit.WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("https://example.com/privacy", shadowOf(view).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // http(s) links stay in the WebView. Other schemes are handed to an activity and return
        // true, and without a handler they toast.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/other"));
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:privacy@example.com"));
        assertEquals("mailto:privacy@example.com", nextStarted(web));
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:555"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    // The gallery button opens Main2Activity; a cancelled result shows the rating dialog.
    @Test
    public void galleryOpensMain2AndCancelShowsRating() {
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Main2Activity.class.getName(), started.intent.getComponent().getClassName());
        // Main2Activity is started for result with request code 0; a cancelled result then shows
        // the rating dialog.
        assertEquals(0, started.requestCode);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(main).clearNextStartedActivities();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findRatingBar(dialog.getWindow().getDecorView()).setRating(3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted; then even a rating of 3 opens the store
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MARKET, nextStarted(main));
    }

    /**
     * Depth-first search of the dialog's view tree for its RatingBar; null when there is none.
     */
    private static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RatingBar found = findRatingBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // With exit_json stored, or online, back opens BackActivity and home finishes.
    @Test
    public void backOnHomeOpensTheExitScreen() {
        MainActivity online = open(MainActivity.class);
        shadowOf(online).clearNextStartedActivities();
        online.onBackPressed();
        assertEquals(BackActivity.class.getName(), nextStarted(online));
        assertTrue(online.isFinishing());

        offline();
        // Offline, a stored exit_json still lets back open the exit screen.
        store.put("exit_json", "{\"data\":[]}");
        MainActivity stored = open(MainActivity.class);
        shadowOf(stored).clearNextStartedActivities();
        stored.onBackPressed();
        assertEquals(BackActivity.class.getName(), nextStarted(stored));
        assertTrue(stored.isFinishing());
    }

    // Offline with nothing stored: a first press toasts, a second within 2000 ms exits.
    @Test
    public void offlineBackNeedsTwoPressesWithinTwoSeconds() {
        offline();
        MainActivity main = open(MainActivity.class);
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2100 ms the first press has expired, so this press toasts again. ShadowToast.reset
        // makes sure the second assertion sees a new toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press 1000 ms after the second exits without opening the exit screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(nextStarted(main));
    }

    // The exit grid fills from exit_6/<appCode>; a tap opens the link.
    @Test
    public void exitScreenFillsItsGrid() throws Exception {
        BackActivity back = open(BackActivity.class);
        // The exit grid is filled from the server's exit config, which holds two apps.
        waitFor(() -> gridCount(back, R.id.gvAppList) == 2);
        assertFalse(store.get("exit_json").isEmpty());
        assertEquals("market://details?id=com.norvozo.prankalarm", tapCell(back, R.id.gvAppList, 0));
    }

    // The cache rule: exit_json lasts six hours, then is fetched online and kept offline.
    @Test
    public void exitCacheLastsSixHours() throws Exception {
        assertCacheLastsSixHours(BackActivity.class, "exit_json", "time_of_get_app_EXIT", R.id.gvAppList, 2);
    }

    /**
     * Back on the exit screen shows the dialog; the assertion fails if it is not showing.
     */
    private static Dialog exitDialog(BackActivity back) {
        back.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void smile(Dialog dialog, int level) {
        SmileRating rating = dialog.findViewById(R.id.smile_rating);
        // A 500-pixel width gives five 100-pixel slices. x = level * 100 - 50 is the middle of one
        // slice: level 4 is x 350.
        rating.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        rating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, level * 100 - 50, 50, 0));
    }

    // Back shows the smile-rating dialog: 4 or 5 open the store, less thanks; No reopens
    // home, Yes closes.
    @Test
    public void exitDialogRatesAndAnswers() {
        // A fresh empty exit cache keeps the exit screen from fetching during the test.
        cache("exit_json", "time_of_get_app_EXIT", "{\"data\":[]}", 0);
        BackActivity back = open(BackActivity.class);
        shadowOf(back).clearNextStartedActivities();
        Dialog dialog = exitDialog(back);
        smile(dialog, 4);
        assertEquals(MARKET, nextStarted(back));
        smile(dialog, 2);
        // A rating below 4 starts nothing and only thanks the user.
        assertNull(nextStarted(back));
        assertEquals("Thank you for given Review", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_no).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(back));
        assertTrue(back.isFinishing());

        BackActivity leaving = open(BackActivity.class);
        exitDialog(leaving).findViewById(R.id.btn_yes).performClick();
        assertTrue(leaving.isFinishing());
        // Yes finishes the exit screen without reopening home.
        assertNull(nextStarted(leaving));
    }

    // Main2Activity opens StartActivity and Call_ListActivity; RESULT_OK closes it with RESULT_OK.
    @Test
    public void main2OpensTheCallScreensAndPassesOk() {
        Main2Activity menu = open(Main2Activity.class);
        menu.findViewById(R.id.add_contact).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(menu));
        menu.findViewById(R.id.call_list).performClick();
        ShadowActivity.IntentForResult list = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Call_ListActivity.class.getName(), list.intent.getComponent().getClassName());
        shadowOf(menu).receiveResult(list.intent, Activity.RESULT_OK, null);
        // Main2Activity passes RESULT_OK on from the call list and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());
    }
}
