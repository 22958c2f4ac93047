/* Stand-in for the SmileRating view library (not served by this build's registries): five faces, levels 1 to 5. */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws five coloured faces across the width, with the selected one opaque; a lifted touch picks
 * level 1 to 5 by which fifth of the width it hits, and tells the listener whether that repeats
 * the last level.
 */
public class SmileRating extends View {

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private static final int[] FACE_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF43A047};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRatingSelectedListener listener;
    private int level;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < 5; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            paint.setColor(FACE_COLORS[i]);
            paint.setAlpha(i + 1 == level ? 255 : 120);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx - radius / 3, cy - radius / 4, radius / 8, paint);
            canvas.drawCircle(cx + radius / 3, cy - radius / 4, radius / 8, paint);
            // the mouth turns from down to up with the level
            canvas.drawRect(cx - radius / 2, cy + radius / 3 + (2 - i) * radius / 12,
                    cx + radius / 2, cy + radius / 3 + (2 - i) * radius / 12 + radius / 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int tapped = Math.min(5, Math.max(1, (int) (event.getX() * 5 / getWidth()) + 1));
            boolean reselected = tapped == level;
            level = tapped;
            invalidate();
            if (listener != null) {
                listener.onRatingSelected(level, reselected);
            }
        }
        return true;
    }
}
