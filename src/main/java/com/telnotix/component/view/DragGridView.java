/*
 * Adds drag-to-reorder on top of GridView: a long press records the pressed item, then the whole
 * gesture is kept from the grid until the finger lifts. The grid moves nothing itself; it reports
 * the from and to positions and the listener reorders the data.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose items are moved by a long press and a drag: where the finger is lifted over another
 * item, the listener is told the two positions.
 */
public class DragGridView extends GridView {

    public interface OnChangeListener {
        void onChange(int from, int to);
    }

    private OnChangeListener listener;
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so no item click follows it.
                dragPosition = position;
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition != INVALID_POSITION) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int to = pointToPosition((int) event.getX(), (int) event.getY());
                // Lifting over the same item or empty space, or a cancelled gesture, reports
                // nothing; dragging item 2 onto item 5 calls onChange(2, 5).
                if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != dragPosition && listener != null) {
                    listener.onChange(dragPosition, to);
                }
                dragPosition = INVALID_POSITION;
                // Ends the press the grid itself began.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // A copy of the event turned into a cancel ends the grid's own press state; the
                // copy is recycled after.
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            // While dragging every event is consumed, so the grid does not scroll.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
