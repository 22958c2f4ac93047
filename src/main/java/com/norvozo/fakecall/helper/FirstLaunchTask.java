/*
 * Sends the first-launch report off the UI thread. doInBackground builds a form body from its
 * first argument and the package name, then posts it through ApiClient to first_launch/ followed
 * by Constants.appCode. A failure is only logged. The task must be executed with at least one
 * string.
 */
package com.norvozo.fakecall.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norvozo.fakecall.api.ApiClient;
import com.norvozo.fakecall.api.Constants;

import java.net.URLEncoder;

/**
 * Reports the app's first launch, with the app name it is executed with, to the config server.
 */
public class FirstLaunchTask extends AsyncTask<String, Void, Void> {

    private final Context context;

    public FirstLaunchTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            // With no arguments, appName[0] throws. URLEncoder turns spaces into plus signs, so "A
            // B" is sent as app_name=A+B.
            String params = "app_name=" + URLEncoder.encode(appName[0], "UTF-8")
                    + "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
            ApiClient.request(params, "first_launch/" + Constants.appCode, true, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(int code, String body) {
                }

                @Override
                public void onFailure(int code, String error) {
                    // The code is -1 for an I/O error, otherwise the server's non-2xx status.
                    Log.w("FirstLaunchTask", code + " " + error);
                }
            });
        } catch (java.io.UnsupportedEncodingException e) {
            Log.w("FirstLaunchTask", e);
        }
        // Nothing is returned or posted back to the UI thread.
        return null;
    }
}
