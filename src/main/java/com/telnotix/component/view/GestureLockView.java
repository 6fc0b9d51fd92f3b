/*
 * Records a pattern drawn over a 3 by 3 grid of points and draws it as it grows. Touch handling
 * appends each point the finger comes near, at most once, to a shared StringBuilder; onDraw
 * colours the points in it and joins them with lines in order; lifting the finger hands the string
 * to the listener and clears it.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Nine points in a square; the finger joins them, and on lifting the listener gets the points
 * joined, in order, as digits 0-8 (row by row).
 */
public class GestureLockView extends View {

    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder pattern = new StringBuilder();
    private OnPatternListener listener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** The centre of point i (0-8), as x, y. */
    public float[] center(int i) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        // Cells are a third of the shorter side: in a 300 by 300 view, point 5 (row 1, column 2)
        // is at (250, 150).
        return new float[]{cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.setLength(0);
                // and goes on as a move: the point under the finger is taken
            case MotionEvent.ACTION_MOVE:
                // A point is hit within a ninth of the shorter side from its centre, about 33 px
                // in a 300 px view, twice the drawn dot's radius.
                float radius = Math.min(getWidth(), getHeight()) / 9f;
                for (int i = 0; i < 9; i++) {
                    float[] c = center(i);
                    // The indexOf check keeps each point to one use; since points are 0-8, each is
                    // one character.
                    if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) < radius && pattern.indexOf(String.valueOf(i)) < 0) {
                        pattern.append(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                String drawn = pattern.toString();
                // Cleared before the redraw, so the drawn pattern vanishes as the finger lifts; an
                // empty pattern is not reported.
                pattern.setLength(0);
                if (listener != null && drawn.length() > 0) listener.onPattern(drawn);
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 9f;
        for (int i = 0; i < 9; i++) {
            float[] c = center(i);
            paint.setColor(pattern.indexOf(String.valueOf(i)) >= 0 ? Color.rgb(232, 80, 58) : Color.GRAY);
            canvas.drawCircle(c[0], c[1], radius / 2, paint);
        }
        for (int i = 1; i < pattern.length(); i++) {
            // Each character minus '0' gives the point number back.
            float[] a = center(pattern.charAt(i - 1) - '0');
            float[] b = center(pattern.charAt(i) - '0');
            canvas.drawLine(a[0], a[1], b[0], b[1], paint);
        }
    }
}
