/*
 * Shows the privacy policy page from Constants.privacyLink in a WebView with JavaScript enabled.
 * The WebViewClient keeps web links inside the view, passes other link types to the system and
 * shows load errors as toasts, while the back key closes the screen.
 */
package com.norvozo.fakecall.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norvozo.fakecall.R;
import com.norvozo.fakecall.api.Constants;

public class WebActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onBackPressed() {
        // Closes the screen at once, without stepping back through pages visited inside the
        // WebView.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only http and https pages stay in the WebView; any other scheme, such as mailto
                // or tel, is handed to the system through an ACTION_VIEW intent; a toast when no
                // app takes it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Returning false lets the WebView load the http or https page itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Shows the WebView's error description as a short toast.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });

        // Loading starts after the client is set, so links and errors from the first page go
        // through it.
        webView.loadUrl(Constants.privacyLink);
    }
}
