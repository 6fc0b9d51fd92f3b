/*
 * Lets a list row be dragged sideways, scrolling the row's content by up to rightViewWidth pixels
 * and snapping it open or shut on release. onInterceptTouchEvent records the down point and the
 * touched row, closes any other open row, and claims the gesture once the move is horizontal.
 * onTouchEvent then follows the finger. The fields touchedRow and openRow carry the state between
 * these calls.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left to show the actions laid out past their right edge (a part of
 * setRightViewWidth's width). One row is open at a time.
 */
public class SwipeListView2 extends ListView {

    private final int touchSlop;
    private int rightViewWidth;
    private float downX;
    private float downY;
    private boolean swiping;
    private View touchedRow;
    /**
     * The single row left scrolled to rightViewWidth, or null; since only one row is tracked, a
     * touch on another row closes this one first.
     */
    private View openRow;

    public SwipeListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * This must be set before any swiping: at its default of 0, the clamp in onTouchEvent pins x
     * to 0, so rows never move.
     */
    public void setRightViewWidth(int width) {
        rightViewWidth = width;
    }

    /** Closes the open row (the one holding view, or any other). */
    public void hiddenRight(View view) {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            // pointToPosition gives an adapter position, while getChildAt counts only visible
            // children, which is why the first visible position is subtracted.
            touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // Touching a different row, or empty space, shuts the open row; touching the open row
            // keeps it open so it can be dragged closed.
            if (openRow != null && openRow != touchedRow) {
                hiddenRight(openRow);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            // Returning true takes the rest of the gesture away from the row, so the later moves
            // reach onTouchEvent.
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchedRow != null && (swiping || (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)))) {
            swiping = true;
            float dx = ev.getX() - downX;
            // An open row starts from rightViewWidth: with a width of 200 and the open row dragged
            // 50 px right, dx is 50 and x is 150.
            int start = touchedRow == openRow ? rightViewWidth : 0;
            int x = (int) Math.max(0, Math.min(rightViewWidth, start - dx));
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // A release past half the width snaps the row open: with a width of 200, x of 101
                // opens it and x of 100 closes it.
                boolean open = x > rightViewWidth / 2;
                touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
                openRow = open ? touchedRow : null;
            } else {
                touchedRow.scrollTo(x, 0);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A move counts as a swipe only once it passes the touch slop horizontally and has moved
     * further across than up or down.
     */
    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}
