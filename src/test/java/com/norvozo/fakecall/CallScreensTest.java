/*
 * Drives the caller-setup, ringing, in-call and saved-list screens under Robolectric. Helpers
 * start activities through their full lifecycle, fake the gallery and contacts pickers, and read
 * the shadow alarm, audio, power and keyguard state. schedule() fills in and submits the setup
 * form; its alarm's PendingIntent can then be sent to run the rest of the flow. Images are told
 * apart by pixel width: the gallery photo is 7 wide and contact 7's photo is 5 wide.
 */
package com.norvozo.fakecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.*;
import android.widget.*;

import com.norvozo.fakecall.Activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    /**
     * Content URI returned as the gallery pick. pickGalleryPhoto registers the photo bytes under
     * it before delivering the result.
     */
    private static final Uri IMAGE = Uri.parse("content://media/external/images/media/5");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root of emulated external storage, where the screens write the recording and the caller
     * photo.
     */
    private final String ext = Environment.getExternalStorageDirectory().getPath();
    /**
     * A blank 7x3 PNG. A shown bitmap of width 7 means this image got through.
     */
    private final byte[] photo = png(7, 3);

    /**
     * Every MediaPlayer source reports a 5000 ms duration and no preparation delay, so prepare and
     * start succeed on paths that hold no real file.
     */
    @Before
    public void setUp() {
        // Media info of the phone's ringtone and of the recorded clip (the host's part).
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // These static fields outlive a test in the shared sandbox. Clearing them keeps a caller
        // scheduled by one test from appearing in the next.
        StartActivity.savedName = StartActivity.savedNumber = StartActivity.photoFileName = null;
        StartActivity.pickedBitmap = null;
    }

    /**
     * Encodes an empty ARGB bitmap of the given size as PNG. Only its dimensions matter to the
     * assertions.
     */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * setup() runs create, start, postCreate and resume and makes the activity visible, so views
     * and listeners exist on return.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

    /**
     * Assumes the ImageView holds a BitmapDrawable; a resource or empty drawable throws here.
     */
    private static Bitmap shown(View v) { return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap(); }

    /**
     * Yields the resource id the drawable was inflated from, which is how the placeholder is
     * recognised.
     */
    private static int resId(View v) { return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId(); }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    /**
     * Name and number joined by one space, so a single equality checks both fields.
     */
    private static String caller(Activity a) { return text(a, R.id.callerName) + " " + text(a, R.id.callerNum); }

    /**
     * Pops the next started intent. It throws NullPointerException when nothing was started.
     */
    private static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    private boolean keyguardOn() { return shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("")).isEnabled(); }

    /**
     * Combines the audio mode number with the speaker state, for example MODE_IN_CALL plus "
     * earpiece".
     */
    private static String route(AudioManager audio) { return audio.getMode() + (audio.isSpeakerphoneOn() ? " speaker" : " earpiece"); }

    /** The image the gallery hands over (Robolectric's MediaStore decodes it). */
    private Bitmap galleryImage() throws Exception { return MediaStore.Images.Media.getBitmap(app.getContentResolver(), IMAGE); }

    /**
     * Clicking callerPic starts the pick for result. The stream supplier must be registered before
     * receiveResult, because the activity reads IMAGE while it handles the result. The request is
     * returned so callers can check its code and intent.
     */
    private IntentForResult pickGalleryPhoto(StartActivity a) {
        a.findViewById(R.id.callerPic).performClick();
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(IMAGE, () -> new ByteArrayInputStream(photo));
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(IMAGE));
        return req;
    }

    /**
     * The photo is picked before the fields are filled, and the four ids and values are paired by
     * index. Clicking sche runs validation, saving and the alarm.
     */
    private StartActivity schedule(String name, String num, String min, String sec, boolean galleryPhoto) {
        StartActivity a = start(StartActivity.class, null);
        if (galleryPhoto) pickGalleryPhoto(a);
        int[] ids = {R.id.callerName, R.id.callerNum, R.id.customTimeMin, R.id.customTimeSec};
        String[] values = {name, num, min, sec};
        for (int i = 0; i < 4; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.sche).performClick();
        return a;
    }

    /**
     * Peeks without removing and returns null when no alarm is set.
     */
    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    /** The phone's contacts: contact N has mobile number 555-01N; only contact 7 has a photo. */
    public static class PhoneContacts extends ContentProvider {
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String o) {
            List<String> seg = uri.getPathSegments(); // data/phones, contacts/N/photo or contacts/N
            // A "data" first segment means the phone-number query. A third segment means the photo
            // sub-path, for example contacts/7/photo.
            boolean phones = seg.get(0).equals("data"), photo = seg.size() > 2;
            MatrixCursor c = new MatrixCursor(phones ? new String[]{Phone.NUMBER}
                    : photo ? new String[]{Contacts.Photo.PHOTO} : new String[]{Contacts._ID, Contacts.DISPLAY_NAME});
            // A number row appears only when the selection asks for the mobile type. args[0] is
            // the contact id, so contact 7 gives 555-017.
            if (phones && sel.contains("= " + Phone.TYPE_MOBILE)) c.addRow(new Object[]{"555-01" + args[0]});
            // Only contact 7 has a photo row, a 5x9 PNG, so contact 8 exercises the no-photo
            // branch.
            if (photo && seg.get(1).equals("7")) c.addRow(new Object[]{png(5, 9)});
            // The contact's own row: the id and the name "Contact N".
            if (!phones && !photo) c.addRow(new Object[]{seg.get(1), "Contact " + seg.get(1)});
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private StartActivity pickContact(long id) {
        // Installed under the contacts authority before the activity starts, so every query from
        // the pick result reaches PhoneContacts.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new PhoneContacts());
        StartActivity a = start(StartActivity.class, null);
        ((ViewGroup) a.findViewById(R.id.callerPic).getParent()).getChildAt(1).performClick(); // "Select contact"
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(98, req.requestCode);
        assertEquals(new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI).toUri(0), req.intent.toUri(0));
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, id)));
        return a;
    }

    /**
     * Sends the extras a tap in the saved list sends; path holds photo bytes, or null for none.
     */
    private CallComeActivity callFromList(byte[] path) {
        return start(CallComeActivity.class, new Intent(app, CallComeActivity.class)
                .putExtra("name", "Bob").putExtra("number", "777").putExtra("path", path));
    }

    /**
     * Simulates a drag on the avatar: down at x 160, up at rawX. Plain obtain() sets raw and local
     * x to the same value, and the release position decides answer or decline.
     */
    private static void release(CallComeActivity a, float rawX) {
        View avatar = a.findViewById(R.id.imageView);
        avatar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 100, 0));
        avatar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, rawX, 100, 0));
    }

    @Test // 14
    public void delayPresetsFillMinutesAndSeconds() {
        StartActivity a = start(StartActivity.class, null);
        int[] buttons = {R.id.button5sec, R.id.button30sec, R.id.button1min, R.id.button2min};
        // Each preset splits into minutes and seconds; for example 30 sec gives "0" and "30", 1
        // min gives "1" and "0".
        String[] expected = {"0:5", "0:30", "1:0", "2:0"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(expected[i], text(a, R.id.customTimeMin) + ":" + text(a, R.id.customTimeSec));
        }
    }

    @Test // 15
    public void pickedContactFillsNameMobileNumberAndPhoto() {
        StartActivity a = pickContact(7);
        assertEquals("Contact 7 555-017", caller(a));
        // Width 5 shows the provider's contact photo, not the gallery image.
        assertEquals(5, shown(a.findViewById(R.id.callerPic)).getWidth());
    }

    @Test // 15
    public void pickedContactWithoutPhotoShowsPlaceholderAndToast() {
        StartActivity a = pickContact(8);
        assertEquals("Contact 8 555-018", caller(a));
        assertEquals("Profile Picture Not Found", ShadowToast.getTextOfLatestToast());
        // The drawable comes from the placeholder resource rather than an empty bitmap.
        assertEquals(R.drawable.sslc, resId(a.findViewById(R.id.callerPic)));
    }

    @Test // 16
    public void galleryPhotoIsShownAndSavedWithTheCaller() throws Exception {
        StartActivity a = start(StartActivity.class, null);
        IntentForResult req = pickGalleryPhoto(a);
        // Gallery picks use request code 99 and contact picks use 98, so onActivityResult can tell
        // them apart.
        assertEquals(99, req.requestCode);
        assertEquals(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).toUri(0), req.intent.toUri(0));
        assertTrue(galleryImage().sameAs(shown(a.findViewById(R.id.callerPic))));

        schedule("Ann", "555", "0", "5", true);
        // A gallery photo is stored as bytes with the saved caller, unlike the null image of a
        // caller saved without one.
        assertNotNull(new ContactDatabase(app).loadContacts().get(0).getImage());
    }

    @Test // 17
    public void startRecordsMicToSoundFileAndStopEndsIt() {
        StartActivity a = start(StartActivity.class, null);
        View startBtn = a.findViewById(R.id.btnStart), stopBtn = a.findViewById(R.id.btnStop);
        startBtn.performClick();
        // Reads the activity's private recorder to check its output path, mic source and state.
        ShadowMediaRecorder rec = shadowOf((MediaRecorder) ReflectionHelpers.getField(a, "recorder"));
        assertEquals(ext + "/Fake Call/sound.mp4", rec.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, rec.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
        // While recording, start is disabled and stop is enabled; stopping releases the recorder
        // and swaps them back.
        assertEquals("false true", startBtn.isEnabled() + " " + stopBtn.isEnabled());

        stopBtn.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
        assertEquals("true false", startBtn.isEnabled() + " " + stopBtn.isEnabled());
    }

    @Test // 18
    public void scheduleSavesCallerSetsAlarmSavesPhotoAndFinishes() {
        StartActivity a = schedule("Ann", "555-1234", "0", "5", false);
        List<ContactEntry> saved = new ContactDatabase(app).loadContacts();
        assertEquals(1, saved.size());
        // Without a picked photo the saved image is null; the string concatenation turns it into
        // "null".
        assertEquals("Ann 555-1234 null", saved.get(0).getName() + " " + saved.get(0).getNumber() + " " + saved.get(0).getImage());
        PendingIntent operation = nextAlarm().operation;
        assertEquals(AlarmManager.RTC_WAKEUP, nextAlarm().getType());
        assertTrue(shadowOf(operation).isBroadcast());
        assertEquals(MyReceiver.class.getName(), shadowOf(operation).getSavedIntent().getComponent().getClassName());
        // The photo file is written even without a gallery pick, so later screens always have a
        // file to read.
        assertTrue(new File(ext + "/Fake_photos/Fake_Call.jpg").length() > 0);
        assertTrue(a.isFinishing());
    }

    @Test // 18
    public void scheduleWithAMissingFieldOnlyToasts() {
        // Each row holds name, number, minutes, seconds and the expected toast. Both fields empty
        // gets its own message, and an empty minutes or seconds field gets the time message.
        String[][] cases = {{"", "", "1", "0", "Please enter both Name and Number"}, {"", "555", "1", "0", "Please enter the Name"},
                {"Ann", "", "1", "0", "Please enter the Number"}, {"Ann", "555", "", "0", "Please enter the Time"},
                {"Ann", "555", "1", "", "Please enter the Time"}};
        for (String[] c : cases) {
            StartActivity a = schedule(c[0], c[1], c[2], c[3], false);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertFalse(c[4], a.isFinishing());
            assertNull(c[4], nextAlarm());
            // Every case shares the same database and alarm manager, so an empty result also shows
            // that no earlier case saved anything.
            assertTrue(c[4], new ContactDatabase(app).loadContacts().isEmpty());
        }
    }

    @Test // 18
    public void alarmTimeAndToastAddMinutesAndSeconds() {
        long before = System.currentTimeMillis();
        schedule("Ann", "555", "2", "30", false);
        long after = System.currentTimeMillis(), at = nextAlarm().getTriggerAtMs();
        // 2 min 30 s is 150000 ms. The trigger must fall between the clock before scheduling plus
        // that and the clock after plus that.
        assertTrue("alarm in " + (at - before), at >= before + 150000 && at <= after + 150000);
        assertEquals("You will receive call in 2 Min 30 Sec", ShadowToast.getTextOfLatestToast());
    }

    @Test // 18
    public void backFromStartOpensMain2() {
        StartActivity a = start(StartActivity.class, null);
        a.onBackPressed();
        assertEquals(Main2Activity.class.getName(), started(a));
    }

    @Test // 19
    public void firedAlarmWakesUnlocksRingsAndVibrates() throws Exception {
        schedule("Ann", "555", "0", "5", false);
        // Sending the operation delivers the broadcast to MyReceiver, and idle() runs its
        // main-thread work.
        nextAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        PowerManager.WakeLock wl = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wl.isHeld());
        // The private mFlags field shows whether the wake lock was taken with
        // ACQUIRE_CAUSES_WAKEUP, so it turns the screen on.
        assertTrue(((int) ReflectionHelpers.getField(wl, "mFlags") & PowerManager.ACQUIRE_CAUSES_WAKEUP) != 0);
        assertFalse(keyguardOn());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "lock_pattern_autolock"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallComeActivity.class.getName(), call.getComponent().getClassName());
        // NEW_TASK is needed because the call screen is started from outside an activity.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(2000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        start(CallComeActivity.class, call).findViewById(R.id.eCall).performClick(); // declined
        // Declining releases the wake lock and enables the keyguard again, undoing what the alarm
        // did.
        assertFalse(wl.isHeld());
        assertTrue(keyguardOn());
    }

    @Test // 20
    public void incomingCallRingsShowsScheduledCallerAndAnswerCarriesIt() throws Exception {
        // The phone's ringer is up (Robolectric starts it at 0, where Ringtone.play() stays silent).
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        schedule("Ann", "555-1234", "0", "5", true);
        // The intent has no extras, so the screen shows the caller stored by the scheduling step.
        var c = Robolectric.buildActivity(CallComeActivity.class, new Intent(app, CallComeActivity.class)).setup();
        CallComeActivity a = c.get();
        Ringtone ringtone = ReflectionHelpers.getField(a, "ringtone");
        assertTrue(ringtone.isPlaying());
        assertEquals("Ann 555-1234", caller(a));
        assertTrue(galleryImage().sameAs(shown(a.findViewById(R.id.callerPhoto))));

        a.findViewById(R.id.rCall).performClick();
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(CallRecieveActivity.class.getName(), answer.getComponent().getClassName());
        // A scheduled call passes the photo by file name and carries no path bytes;
        // hasExtra("path") is false.
        assertEquals("Ann 555-1234 Fake_Call.jpg false", answer.getStringExtra("sub") + " " + answer.getStringExtra("text")
                + " " + answer.getStringExtra("photo_path") + " " + answer.hasExtra("path"));
        assertTrue(a.isFinishing());
        c.pause();
        // Pausing the ringing screen stops the ringtone.
        assertFalse(ringtone.isPlaying());
    }

    @Test // 20, 21
    public void callFromListShowsItsExtrasAndCarriesPhotoBytesIntoTheCall() {
        CallComeActivity a = callFromList(photo);
        assertEquals("Bob 777", caller(a));
        assertEquals(7, shown(a.findViewById(R.id.callerPhoto)).getWidth());

        a.findViewById(R.id.rCall).performClick();
        Intent answer = shadowOf(a).getNextStartedActivity();
        // The list's photo bytes are passed on byte-for-byte to the in-call screen, which decodes
        // the same 7-wide image.
        assertArrayEquals(photo, answer.getByteArrayExtra("path"));
        CallRecieveActivity inCall = start(CallRecieveActivity.class, answer);
        assertEquals("Bob 777", caller(inCall));
        assertEquals(7, shown(inCall.findViewById(R.id.callerPhoto)).getWidth());
    }

    @Test // 20
    public void answerAndDeclineByButtonAndDragThreshold() {
        CallComeActivity a = callFromList(null);
        int width = a.getWindowManager().getDefaultDisplay().getWidth();
        // Back is ignored and a release at mid-width does nothing; only the decline button or a
        // wide enough drag ends the call.
        a.onBackPressed();
        release(a, width / 2f);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.eCall).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        a = callFromList(null);
        // Two pixels past three quarters of the width answers, and two pixels short of one quarter
        // declines; the margin keeps off the exact thresholds.
        release(a, width * 0.75f + 2);
        assertEquals(CallRecieveActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());

        a = callFromList(null);
        release(a, width * 0.25f - 2);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test // 21
    public void inCallShowsSavedPhotoLoopsClipThroughEarpieceAndTogglesSpeaker() throws Exception {
        schedule("Ann", "555", "0", "5", true);
        nextAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        CallComeActivity ringing = start(CallComeActivity.class, new Intent(app, CallComeActivity.class));
        ringing.findViewById(R.id.rCall).performClick();
        var c = Robolectric.buildActivity(CallRecieveActivity.class, shadowOf(ringing).getNextStartedActivity()).setup();
        CallRecieveActivity a = c.get();
        assertEquals("Ann 555", caller(a));
        // The in-call screen receives only the file name and loads the photo from storage.
        assertNotNull(((ImageView) a.findViewById(R.id.callerPhoto)).getDrawable()); // read from Fake_photos/Fake_Call.jpg

        MediaPlayer clip = ReflectionHelpers.getField(a, "mediaPlayer");
        assertEquals(DataSource.toDataSource(ext + "/Fake Call/sound.mp4"), shadowOf(clip).getDataSource());
        assertTrue(clip.isLooping() && clip.isPlaying());
        // The clip keeps playing through pause and resume.
        c.pause().resume(); // screen off and on again
        assertTrue(clip.isPlaying());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(AudioManager.MODE_IN_CALL + " earpiece", route(audio));
        a.findViewById(R.id.speaker).performClick();
        // The speaker button switches to MODE_NORMAL with speakerphone and back to MODE_IN_CALL on
        // the earpiece.
        assertEquals(AudioManager.MODE_NORMAL + " speaker", route(audio));
        a.findViewById(R.id.speaker).performClick();
        assertEquals(AudioManager.MODE_IN_CALL + " earpiece", route(audio));

        // Back does nothing during the call; only the end button finishes it and enables the
        // keyguard again.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertFalse(keyguardOn());
        a.findViewById(R.id.end).performClick();
        assertTrue(a.isFinishing());
        assertTrue(keyguardOn());
        c.pause().stop().destroy();
        String timer = text(a, R.id.timer);
        // Three seconds after destroy the timer text is unchanged, so its ticking has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(timer, text(a, R.id.timer));
    }

    @Test // 21
    public void inCallTimerCountsMinutesAndSeconds() {
        CallRecieveActivity a = start(CallRecieveActivity.class, new Intent(app, CallRecieveActivity.class));
        assertEquals("00:00", text(a, R.id.timer));
        // A second at a time: each tick's redraw makes Robolectric's Choreographer move the clock one frame (15 ms).
        for (int s = 0; s < 65; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 65 ticks show as zero-padded minutes and seconds: 65 s is 01:05.
        assertEquals("01:05", text(a, R.id.timer));
    }

    @Test // 22
    public void tapOnListedCallerOpensItsCallAndBackCloses() {
        new ContactDatabase(app).saveContact(new ContactEntry("Ann", "555", photo));
        Call_ListActivity a = start(Call_ListActivity.class, null);
        ListView list = a.findViewById(R.id.listView);
        // A tap passes the entry's name, number and photo bytes to the ringing screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(CallComeActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Ann 555", call.getStringExtra("name") + " " + call.getStringExtra("number"));
        assertArrayEquals(photo, call.getByteArrayExtra("path"));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());

        a = start(Call_ListActivity.class, null);
        // System back, unlike the back button, also reopens Main2Activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Main2Activity.class.getName(), started(a));
    }

    @Test // 22
    public void listShowsSavedCallersWithPhotoOrPlaceholder() {
        new ContactDatabase(app).saveContact(new ContactEntry("Ann", "555", photo));
        new ContactDatabase(app).saveContact(new ContactEntry("Bob", "777", null));
        ListView list = start(Call_ListActivity.class, null).findViewById(R.id.listView);
        // Both rows exist without scrolling, in save order.
        assertEquals(2, list.getChildCount());
        View ann = list.getChildAt(0), bob = list.getChildAt(1);
        assertEquals("Ann 555", text(ann, R.id.contact_name) + " " + text(ann, R.id.contact_number));
        assertEquals(7, shown(ann.findViewById(R.id.contact_photo)).getWidth());
        assertEquals("Bob 777", text(bob, R.id.contact_name) + " " + text(bob, R.id.contact_number));
        assertEquals(R.drawable.sslc, resId(bob.findViewById(R.id.contact_photo)));
    }
}
