/*
 * Reacts to any broadcast it receives by turning the screen on, disabling the keyguard, writing 1
 * to the lock_pattern_autolock system setting, opening CallComeActivity in a new task and
 * vibrating for 2000 ms. The lock fields are static, so endCall can give both back when the call
 * ends; the content resolver is static and shared with the static setting helpers.
 */
package com.norvozo.fakecall.Activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;

public class MyReceiver extends BroadcastReceiver {
    private static KeyguardManager.KeyguardLock keyguardLock;
    private static PowerManager.WakeLock wl;
    private static ContentResolver cr;

    @Override
    public void onReceive(final Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is
        // acquired. ON_AFTER_RELEASE keeps it lit briefly after endCall releases it.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "wakelock");
        wl.acquire();

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock("");
        keyguardLock.disableKeyguard();

        cr = context.getContentResolver();
        MyReceiver.setPatternAutoLock(true);

        Intent myIntent = new Intent(context, CallComeActivity.class);
        // Starting an activity from a receiver's Context requires FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing activity task to join.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(2000);
    }

    /** Called when the call is declined or ended: releases the wake lock and brings back the keyguard. */
    static void endCall() {
        if (wl != null && wl.isHeld()) wl.release();
        if (keyguardLock != null) keyguardLock.reenableKeyguard();
    }

    private static void putSystemInt(String name,boolean bvalue) {
        // The boolean is stored as 1 for true and 0 for false, through the static cr field.
        int value = bvalue ? 1: 0;
        Settings.System.putInt(cr, name, value);
    }

    public static void setPatternAutoLock(boolean enabled) {
        putSystemInt("lock_pattern_autolock", enabled);
    }

}
