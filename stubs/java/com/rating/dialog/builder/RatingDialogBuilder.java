/* Stand-in for a rating-dialog library (not served by this build's registries): a rating bar in the theme colour. */
package com.rating.dialog.builder;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

/**
 * Builds a five-star dialog stepped by whole stars; Submit reports the rating as text, e.g. "4.0",
 * then opens the app's market page if it reaches the threshold (0 unless set), with a toast when
 * nothing can open that link.
 */
public class RatingDialogBuilder {

    public interface RatingListener {
        void onResult(String result);
    }

    private final Context context;
    private float threshold;
    private int themeColor;
    private RatingListener listener;

    public RatingDialogBuilder(Context context) {
        this.context = context;
    }

    public RatingDialogBuilder setThreshold(float threshold) {
        this.threshold = threshold;
        return this;
    }

    /** Takes a colour resource. */
    public RatingDialogBuilder setThemeColor(int colorRes) {
        this.themeColor = context.getResources().getColor(colorRes);
        return this;
    }

    public RatingDialogBuilder setListener(RatingListener listener) {
        this.listener = listener;
        return this;
    }

    /** A rating at or above the threshold opens the app's store page. */
    public AlertDialog build() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(themeColor));
        return new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setView(ratingBar)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        float rating = ratingBar.getRating();
                        if (listener != null) {
                            listener.onResult(String.valueOf(rating));
                        }
                        if (rating >= threshold) {
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .create();
    }
}
