/*
 * Lets the user pick or type a caller name and number, choose a photo and a delay, then schedules
 * a broadcast to MyReceiver through AlarmManager and closes. Scheduling saves the entry through
 * ContactDatabase, writes the shown photo to a JPEG file and copies the name, number and delay
 * into public static fields, which stay after finish() while the process lives. A contact pick
 * fills the fields through onActivityResult, where the name, number and photo loaders run in that
 * order because the photo needs the id found while loading the number. Separate start and stop
 * buttons record the microphone to one file, and two interstitial ad types are loaded and shown at
 * fixed points.
 */
package com.norvozo.fakecall.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.norvozo.fakecall.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Class StartActivity.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * The pick image request.
     */
    private static int pickImageRequest = 99;

    /**
     * The button5 sec.
     */
    BootstrapButton button5Sec;

    /**
     * The button30 sec.
     */
    BootstrapButton button30Sec;

    /**
     * The button1 min.
     */
    BootstrapButton button1Min;

    /**
     * The button2 min.
     */
    BootstrapButton button2Min;

    /**
     * The custom minutes and seconds fields.
     */
    EditText customMinEdit, customSecEdit;

    /**
     * The delay minutes.
     */
    public static int delayMinutes;

    /**
     * The delay seconds.
     */
    public static int delaySeconds;

    /**
     * The Caller name edit.
     */
    EditText CallerNumEdit, CallerNameEdit;

    /**
     * Each quick-delay button adds one to its counter on every click; the counters start at 1 and
     * are static, so the counts carry over while the process lives.
     */
    static int fiveSecClicks = 1;
    static int thirtySecClicks = 1;
    static int oneMinClicks = 1;
    static int twoMinClicks = 1;

    /**
     * The Call count.
     */
    int CallCount = 0;

    /**
     * Content URI of the last gallery pick, which onActivityResult decodes into pickedBitmap.
     */
    private Uri pickedImageUri;
    /**
     * The picked bitmap.
     */
    public static Bitmap pickedBitmap;

    /**
     * The caller name.
     */
    public static String photoFileName, callerName, callerTime;

    /**
     * The caller pic view.
     */
    ImageView callerPicView;

    /**
     * The caller bitmap.
     */
    Bitmap callerBitmap;

    /**
     * The contact uri.
     */

    private Uri contactUri;

    /**
     * The contact id.
     */
    private String contactId;

    /**
     * The Saved name.
     */
    public static String savedName, savedNumber;

    /**
     * ********************FOR CALL RECORDER***********************************
     */

    /**
     * The recorder.
     */
    private MediaRecorder recorder = null;

    /**
     * The file format index.
     */
    private int fileFormatIndex = 0;

    /**
     * The delay total seconds.
     */
    private int delayTotalSeconds = 5;
    /**
     * The start button.
     */
    Button startButton;
    /**
     * The stop button.
     */
    Button stopButton;

    /**
     * Facebook interstitial, rebuilt and loaded in every onResume and shown only when isAdLoaded
     * reports it ready.
     */
    private InterstitialAd fbInterstitial;

    /**
     * Google Mobile Ads interstitial, created once in onCreate; its close callback requests the
     * next ad.
     */
    private com.google.android.gms.ads.InterstitialAd gmsInterstitial;

    /**
     * Listener for errors during recording.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        public void onError(MediaRecorder mr, int what, int extra) {
            // Shows MediaRecorder's raw error codes; the recorder itself is not stopped or
            // released here.
            Toast.makeText(StartActivity.this,
                    "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * File extensions.
     */
    private String[] fileExtensions = new String[]{".mp4", ".3gp"};
    /**
     * Listener for information during recording.
     */
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        // Left empty, so info events from the recorder are ignored.
        public void onInfo(MediaRecorder mr, int what, int extra) {

        }
    };

    /**
     * Data for the recorder's output format.
     */
    private int[] outputFormats = new int[]{MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.OutputFormat.THREE_GPP};

    private void setButtonEnabled(int id, boolean enabled) {
        // Looks the button up by id on every call rather than using the startButton and stopButton
        // fields.
        Button btn = (Button) this.findViewById(id);
        btn.setEnabled(enabled);
    }

    /**
     * Play sound.
     *
     * @param context       the context
     * @param alert         the alert
     */
    private void playSound(Context context, Uri alert) {
        // Each call makes a new player that is not stored in a field; any setup failure prints a
        // stack trace and nothing plays.
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, alert);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setRecordingState(boolean isRecording) {
        // Exactly one of the two buttons is enabled: start while idle, stop while recording.
        setButtonEnabled(R.id.btnStart, !isRecording);
        setButtonEnabled(R.id.btnStop, isRecording);
    }

    /**
     * Gets the output path.
     *
     * @return the output path
     */
    private String getOutputPath() {
        // Recordings go to a folder named Fake Call at the root of external storage, created on
        // first use.
        File mediaStoragePath = new File(Environment.getExternalStorageDirectory().getPath(), "Fake Call");
        if (!mediaStoragePath.exists()) {
            mediaStoragePath.mkdirs();
        }
        // With fileFormatIndex 0 the path ends in /Fake Call/sound.mp4; the name is fixed, so each
        // new recording replaces the last one.
        return mediaStoragePath.getAbsolutePath() + "/sound" + fileExtensions[fileFormatIndex];
    }

    /**
     * Start recording.
     */
    private void startRecording() {

        // An interstitial covers the screen as recording begins, if one has finished loading.
        showFbInterstitial();

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source first, then output format, then encoder and
        // output file, then prepare before start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // fileFormatIndex selects matching entries in outputFormats and fileExtensions, so index 0
        // gives MPEG_4 with the .mp4 extension.
        recorder.setOutputFormat(outputFormats[fileFormatIndex]);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(getOutputPath());
        recorder.setOnErrorListener(errorListener);
        recorder.setOnInfoListener(infoListener);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // On a failed prepare or start the recorder is released and set to null, so a later
            // stop click finds null and skips stopping.
            recorder.release();
            recorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Stop recording.
     */
    private void stopRecording() {

        showFbInterstitial();

        // Stop is only called on a recorder that exists; a second stop click, one with no start,
        // or one after a failed start does nothing.
        if (null != recorder) {
            // reset returns the recorder to its idle state before release, and setting the field
            // to null afterwards marks that no recording is open.
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    private void loadFbInterstitial() {

        // The placement id comes from the string resource fb_interstitial; a new ad object
        // replaces the old one on every onResume.
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

        // Set a listener to get notified on changes or when the user interact with the ad.
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            // Only load errors are acted on, by logging the message; the other callbacks do
            // nothing.
            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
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
        });

        // Loading is asynchronous, so showFbInterstitial does nothing until isAdLoaded turns true.
        fbInterstitial.loadAd();
    }

    private void showFbInterstitial() {

        // The null check covers calls made before the first onResume has built the ad.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    /**
     * Load caller photo.
     */
    private void loadCallerPhoto() {
        try {
            ImageView imageView = (ImageView) findViewById(R.id.callerPic);
            // The old picture is cleared first, so a failed read does not leave the previous
            // contact's photo showing.
            imageView.setImageBitmap(null);

            // This needs the contactId set by loadCallerNumber; Long.parseLong turns that id
            // string into the number appended to the contacts URI.
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(this.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                            Long.parseLong(contactId)));
            if (input != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                imageView.setImageBitmap(bitmap);
                input.close();
            } else {
                // With no stored photo the stream is null, so a toast is shown and the sslc
                // drawable is used instead.
                Toast.makeText(getApplicationContext(), "Profile Picture Not Found", Toast.LENGTH_SHORT)
                        .show();
                imageView.setImageResource(R.drawable.sslc);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load caller number.
     */
    private void loadCallerNumber() {
        // The number stays null when the contact has no mobile-type number, and the field is then
        // set to that null.
        String contactNumber = null;

        // getting contacts ID
        Cursor cursorID = getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

        if (cursorID.moveToFirst()) {

            // This also sets the contactId field that loadCallerPhoto reads afterwards.
            contactId = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();


        // Using the contact ID now we will get contact phone number
        Cursor cursorPhone = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER},

                ContactsContract.CommonDataKinds.Phone.TYPE + " = "
                        + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + " AND "
                        + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",

                new String[]{contactId},
                null);

        // Only the first mobile-type number for this contact id is taken; home or work numbers are
        // never matched by the query.
        if (cursorPhone.moveToFirst()) {
            contactNumber = cursorPhone.getString(cursorPhone
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();
        BootstrapEditText callerEditText = (BootstrapEditText) findViewById(R.id.callerNum);
        callerEditText.setText(contactNumber);
    }

    /**
     * Load caller name.
     */
    private void loadCallerName() {
        String contactName = null;

        // querying contact data store
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
        // The picked URI points at one contact, so only the first row is read, and its
        // DISPLAY_NAME fills the name field.
        if (cursor.moveToFirst()) {

            // DISPLAY_NAME = The display name for the contact.

            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

        }
        cursor.close();
        BootstrapEditText callerEditText = (BootstrapEditText) findViewById(R.id.callerName);
        callerEditText.setText(contactName);
    }

    private com.google.android.gms.ads.InterstitialAd createGmsInterstitial() {

        // The ad unit id comes from the string resource interstitial_full_screen.
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Requesting a new ad when one closes means the next showGmsAd call can find one
                // loaded.
                loadGmsAd();
            }
        });
        return  interstitial;
    }

    private void loadGmsAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        gmsInterstitial.loadAd(adRequest);
    }

    private void showGmsAd() {

        // isLoaded is false while a request is still in flight, so a tap before loading finishes
        // shows nothing.
        if (gmsInterstitial != null && gmsInterstitial.isLoaded()) {
            gmsInterstitial.show();
        }
    }

    /**
     * Bitmap to byte.
     *
     * @param bitmap the bitmap
     * @return the byte[], or null for no bitmap
     */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        // A null bitmap gives a null result, which saveContact stores as a null _image.
        if (bitmap == null) return null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value 0 and keeps the full image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * The image picked from the gallery.
     */
    private Bitmap callerImage;
    /**
     * Opened in onCreate and closed in onDestroy; scheduling a call saves the entry through it.
     */
    private ContactDatabase dbHelper;
    private SQLiteDatabase database;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // 98 is the request code that onClickSelectContact uses. The order matters here:
        // loadCallerNumber sets contactId, which loadCallerPhoto then parses.
        if (requestCode == 98 && resultCode == RESULT_OK) {

            contactUri = intent.getData();

            loadCallerName();
            loadCallerNumber();
            loadCallerPhoto();
        }


        // The gallery result becomes both the shown picture and callerImage, and callerImage is
        // what the database receives.
        if (requestCode == pickImageRequest && resultCode == RESULT_OK && intent != null) {

            pickedImageUri = intent.getData();
            try {
                // On an IOException the previous picture and callerImage stay as they were.
                pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImageUri);
                callerPicView.setImageBitmap(pickedBitmap);
                callerImage = pickedBitmap;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (resultCode == RESULT_OK && requestCode == 10) {
            // Any OK result with request code 10 plays the returned URI once through playSound.
            playSound(this, intent.getData());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen first, and Main2Activity is then opened in its place.
        startActivity(new Intent(this, Main2Activity.class));
    }

    /**
     * Opens the system contact picker; its result arrives in onActivityResult with request code
     * 98.
     */
    public void onClickSelectContact(View btnSelectContact) {
        // using native contacts selection
        // Intent.ACTION_PICK = Pick an item from the data, returning what was selected.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 98);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // The first Google ad is requested while the screen is built, so one may be ready by the
        // first photo tap.
        gmsInterstitial = createGmsInterstitial();
        loadGmsAd();

        dbHelper = new ContactDatabase(this);
        database = dbHelper.getWritableDatabase();

        startButton = (Button) this.findViewById(R.id.btnStart);
        stopButton = (Button) this.findViewById(R.id.btnStop);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StartActivity.this, "Start Recording",
                        Toast.LENGTH_SHORT).show();
                setRecordingState(true);
                startRecording();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StartActivity.this, "Stop Recording",
                        Toast.LENGTH_SHORT).show();
                setRecordingState(false);
                stopRecording();
            }
        });

        callerPicView = (ImageView) findViewById(R.id.callerPic);
        button5Sec = (BootstrapButton) findViewById(R.id.button5sec);
        button30Sec = (BootstrapButton) findViewById(R.id.button30sec);
        button1Min = (BootstrapButton) findViewById(R.id.button1min);
        button2Min = (BootstrapButton) findViewById(R.id.button2min);
        customMinEdit = (EditText) findViewById(R.id.customTimeMin);
        customSecEdit = (EditText) findViewById(R.id.customTimeSec);

        BootstrapButton scheduleButton = (BootstrapButton) findViewById(R.id.sche);

        button5Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each quick button only fills the minute and second fields; nothing is scheduled
                // until the schedule button is pressed.
                fiveSecClicks++;
                customMinEdit.setText("0");
                customSecEdit.setText("5");
            }
        });

        button30Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirtySecClicks++;
                customMinEdit.setText("0");
                customSecEdit.setText("30");
            }
        });

        button1Min.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                oneMinClicks++;
                customMinEdit.setText("1");
                customSecEdit.setText("0");
            }
        });

        button2Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoMinClicks++;
                customMinEdit.setText("2");
                customSecEdit.setText("0");
            }
        });

        scheduleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                BootstrapEditText callerNameInput = (BootstrapEditText) findViewById(R.id.callerName);
                BootstrapEditText callerNumberInput = (BootstrapEditText) findViewById(R.id.callerNum);
                String checkCallerNumber = callerNumberInput.getText().toString();

                callerName = callerNameInput.getText().toString();
                // callerTime keeps only the minutes text, and it is read before any check runs.
                callerTime = customMinEdit.getText().toString();

                // matches("") is true only for an empty string. The both-empty case is tested
                // first, so the user gets one combined message.
                if (callerName.matches("") && checkCallerNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Please enter both Name and Number", Toast.LENGTH_SHORT).show();
                } else if (callerName.matches("")) {
                    Toast.makeText(getApplicationContext(), "Please enter the Name", Toast.LENGTH_SHORT).show();
                } else if (checkCallerNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Please enter the Number", Toast.LENGTH_SHORT).show();
                } else if (callerTime.matches("") || customSecEdit.getText().toString().matches("")) {

                    Toast.makeText(getApplicationContext(), "Please enter the Time", Toast.LENGTH_SHORT).show();
                } else {

                    // Both fields are parsed as whole numbers; both are checked for empty above.
                    delayMinutes = Integer.parseInt(customMinEdit.getText().toString());
                    // From here on delayMinutes holds seconds; for example, fields 1 and 30 give
                    // 60 + 30 = 90 total seconds.
                    delayMinutes *= 60;
                    delaySeconds = Integer.parseInt(customSecEdit.getText().toString());
                    delayTotalSeconds = delayMinutes + delaySeconds;

                    // callerImage is set only by a gallery pick; without one no image is saved.
                    dbHelper.saveContact(new ContactEntry(callerNameInput.getText().toString(), callerNumberInput.getText().toString(),
                            bitmapToBytes(callerImage)));

                    Intent myIntent = new Intent(StartActivity.this, MyReceiver.class);
                    myIntent.putExtra("string", "pass aagu");
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                    // In that example the alarm fires 90 000 ms from now and wakes the device. The
                    // fixed request code with flag 0 returns the same PendingIntent for an equal
                    // intent, so a new schedule replaces an earlier pending one.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (delayTotalSeconds * 1000), PendingIntent.getBroadcast(StartActivity.this.getApplicationContext(), 234324243, myIntent, 0));
                    // Dividing by 60 turns the value back into minutes for the message, so the
                    // example reads 1 Min 30 Sec.
                    Toast.makeText(getApplicationContext(), "You will receive call in " + delayMinutes / 60 + " Min " + delaySeconds + " Sec",
                            Toast.LENGTH_SHORT).show();
                    CallCount++;

                    /************************Compressing the Image****************************************************/
                    File picfiles = new File(Environment.getExternalStorageDirectory().toString() + "/Fake_photos");
                    picfiles.mkdirs();

                    // With a fixed name, each schedule deletes and rewrites the same
                    // Fake_Call.jpg.
                    StartActivity.photoFileName = "Fake_Call.jpg";

                    File file = new File(picfiles, StartActivity.photoFileName);
                    if (file.exists()) file.delete();
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // The drawing cache captures whatever the picture view shows (contact
                        // photo, gallery image or default) and saves it as JPEG at quality 90. Any
                        // failure is only printed, and scheduling goes on.
                        callerPicView.buildDrawingCache();
                        callerBitmap = callerPicView.getDrawingCache();
                        callerBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                     /*************************************************************************************************/

                    savedName = CallerNameEdit.getText().toString();
                    // savedName and savedNumber are read again from the same two fields, through
                    // the references assigned after this listener.
                    savedNumber = CallerNumEdit.getText().toString();

                    showFbInterstitial();

                    // This screen closes right after the ad show request, and the alarm set above
                    // still fires.
                    finish();

                }
            }

        });

        // These are assigned after the schedule listener is attached but before any click can run
        // it.
        CallerNumEdit = (EditText) findViewById(R.id.callerNum);
        CallerNameEdit = (EditText) findViewById(R.id.callerName);

        // This default bitmap stays until scheduling replaces callerBitmap with the view's drawing
        // cache.
        callerBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.powered_by_google_dark));

        callerPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, pickImageRequest);

                // The Google ad is shown as the gallery opens, if one has loaded.
                showGmsAd();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, a fresh Facebook ad is requested each time the screen
        // comes back.
        loadFbInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen closes gives the microphone back.
        if (recorder != null) recorder.release();
        // Closes the helper opened in onCreate.
        dbHelper.close();
    }
}
