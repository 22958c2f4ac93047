/*
 * Shows a fake incoming call: the caller's name, number and photo, a ringing tone, and an avatar
 * the user drags sideways to answer or decline. Answering, by button or by dropping the avatar
 * past three quarters of the screen width, starts CallRecieveActivity with the caller's details.
 * Declining, by button or by dropping below one quarter, calls MyReceiver.endCall. The ringtone
 * starts in onCreate and stops in onPause. A Google interstitial is loaded up front and shown only
 * when the receive button is used.
 */
package com.norvozo.fakecall.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvozo.fakecall.R;

public class CallComeActivity extends Activity implements View.OnTouchListener{
    private  LinearLayout rootLayout;
    private  ImageView avatarView;
    private int screenWidth;
    private  int screenHeight;
    private int dragOffsetX;
    private int dragOffsetY;
    private  TextView valueText;
    String subject;
    String text;
    private  ImageView receiveButton,endCallButton;
    private String callerName,callerNumber;
    String photoPath;
    TextView callerNameView, callerNumberView;
    ImageView callerPhotoView;
    TextView infoText;


    /**
     * Created and first loaded in onCreate, then reloaded each time it is closed.
     */
    private InterstitialAd interstitialAd;

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Loading again after a close leaves an ad ready for the next show.
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);
    }

    /**
     * Does nothing when no ad has finished loading.
     */
    private void showInterstitialAdIfLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Back is ignored, so the screen closes only through answer or decline.
     */
    @Override
    public void onBackPressed() {

    }
    private int halfWidth;
    /**
     * Raw screen X positions beyond which a drop answers (right) or declines (left).
     */
    private int rightThreshold;
    private int leftThreshold;
    float dragThreshold;
    Ringtone ringtone;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_come);
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        callerPhotoView=(ImageView)findViewById(R.id.callerPhoto);
        callerNameView=(TextView)findViewById(R.id.callerName);
        callerNumberView=(TextView)findViewById(R.id.callerNum);
        infoText=(TextView)findViewById(R.id.textview);
        // Caller details come from the extras that Call_ListActivity sends; the alarm sends none,
        // so then from static fields on StartActivity.
        Intent caller = getIntent();
        callerName = caller.hasExtra("name") ? caller.getStringExtra("name") : StartActivity.savedName;
        photoPath = StartActivity.photoFileName;
        callerNumber = caller.hasExtra("number") ? caller.getStringExtra("number") : StartActivity.savedNumber;
        // A "path" extra that is present but null clears the photo. When the extra is absent, the
        // bitmap StartActivity picked is shown.
        byte[] photo = caller.getByteArrayExtra("path");
        callerPhotoView.setImageBitmap(caller.hasExtra("path")
                ? (photo == null ? null : BitmapFactory.decodeByteArray(photo, 0, photo.length))
                : StartActivity.pickedBitmap);
        callerNameView.setText(callerName);
        callerNumberView.setText(callerNumber);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        avatarView = (ImageView) rootLayout.findViewById(R.id.imageView);
        endCallButton=(ImageView)findViewById(R.id.eCall);
        receiveButton=(ImageView)findViewById(R.id.rCall);

        valueText = (TextView) findViewById(R.id.value);

        receiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(answerIntent());
                showInterstitialAdIfLoaded();
                finish();
            }
        });
        endCallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ends through MyReceiver, then closes; the ringtone stops in onPause.
                MyReceiver.endCall();
                finish();
            }
        });
        // The device's default ringtone.
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));

        ringtone.play();
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth  = display.getWidth();
        screenHeight = display.getHeight();
        // For a 1080-pixel-wide screen: a drop past x=810 answers and one below x=270 declines.
        rightThreshold =(int) (screenWidth*0.75);
        leftThreshold=(int) (screenWidth*0.25);
        screenHeight = (int) (screenHeight*0.85);
        halfWidth=screenWidth/2;
        halfWidth = (int) (halfWidth*0.8);
        dragThreshold = (float) (halfWidth*0.185);
        // Only the avatar handles the drag gestures.
        avatarView.setOnTouchListener(this);
    }
    /** The in-call screen for the caller shown here. */
    private Intent answerIntent() {
        Intent intent = new Intent(CallComeActivity.this,CallRecieveActivity.class);
        // Name and number are read back from the views, so the call screen shows exactly what was
        // displayed here.
        subject = callerNameView.getText().toString();
        text =callerNumberView.getText().toString();
        intent.putExtra("sub", subject);
        intent.putExtra("photo_path", photoPath);
        intent.putExtra("text", text);
        // Photo bytes are forwarded only when present. Without that extra, CallRecieveActivity
        // decodes the file named by photo_path instead.
        if (getIntent().hasExtra("path")) {
            intent.putExtra("path", getIntent().getByteArrayExtra("path"));
        }
        return intent;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismiss ring
        ringtone.stop();

    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Raw coordinates are screen-based, so they match the width-based thresholds and do not
        // shift as the view moves under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            {
                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The finger's offset from the view's current margins is kept so the view does not
                // jump to the touch point once it moves.
                dragOffsetX = X - lParams.leftMargin;
                dragOffsetY = Y - lParams.topMargin;
                // Both buttons appear while dragging and hide again on release.
                endCallButton.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.VISIBLE);
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                valueText.setText(X + "\t "+Y );
                // Only X decides the outcome. A release between the thresholds leaves the avatar
                // where it was dropped.
                if (X>rightThreshold) {
                    startActivity(answerIntent());
                   finish();


                }
                else if (X<leftThreshold) {
                    MyReceiver.endCall();
                    finish();
                }
                endCallButton.setVisibility(View.INVISIBLE);
                receiveButton.setVisibility(View.INVISIBLE);


                break;
            }

            case MotionEvent.ACTION_MOVE:
            {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Moves the view by its margins so its top-left corner follows the finger by the
                // offset saved on ACTION_DOWN.
                layoutParams.leftMargin = X - dragOffsetX;
                layoutParams.topMargin = Y - dragOffsetY;
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                view.setLayoutParams(layoutParams);
                break;
            }
        }
        rootLayout.invalidate();
        // Returning true claims the gesture, which is what lets the view receive MOVE and UP after
        // DOWN.
        return true;
    }
}
