/*
 * A ListView that is its own scroll listener and watches touches in dispatchTouchEvent. It runs
 * pull-to-refresh through a header text bar, and load-more through a footer bar that is either
 * tapped or reached by scrolling. The refreshing and loading flags block repeat calls: each is set
 * when the listener is called and cleared only by stopRefresh or stopLoadMore. The owner must
 * therefore call those when its request ends. Both callbacks pass back the id given with the
 * listener, so one owner can serve several lists.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list that refreshes when pulled down from its top, and loads more when its last row shows or
 * its footer is tapped.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    /**
     * How far, in pixels, the finger must travel below its down point for a release to refresh;
     * past this distance the header switches to the ready text.
     */
    private static final int PULL_DISTANCE = 120;

    private final TextView header;
    private final TextView footer;
    private final View footerHolder;
    private XListViewListener listener;
    private int listenerId;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    /**
     * While this is true, pulling does not refresh again, load-more does not start, and the header
     * stays visible.
     */
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 marks that no gesture is in progress; it is reset after every up or cancel, and the move
     * and up checks require it to be 0 or more.
     */
    private float downY = -1;
    /**
     * Empty until setRefreshTime is called; it fills the format argument of the pull and ready
     * header strings.
     */
    private String refreshTime = "";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = makeBar(context);
        header.setVisibility(GONE);
        footer = makeBar(context);
        footer.setText(R.string.xlistview_footer_more);
        footer.setVisibility(GONE);
        footerHolder = wrap(context, footer);
        // A footer tap takes the same guarded path as reaching the end of the list, so it does
        // nothing while pull-load is off or a load or refresh is running.
        footerHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The header is added as a non-selectable view, so it is never picked as a row.
        addHeaderView(wrap(context, header), null, false);
        setOnScrollListener(this);
    }

    private static TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 24, 0, 24);
        return bar;
    }

    /** A list keeps room for a gone header or footer itself, so each sits in a holder that shrinks. */
    private static View wrap(Context context, View bar) {
        LinearLayout holder = new LinearLayout(context);
        holder.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first setAdapter, so setting a new adapter does not
        // stack footers.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerHolder, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    /**
     * This also shows or hides the footer bar, while its holder stays in the list.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Records the current time of day as HH:mm:ss; the header text of later pulls shows this
     * stamp.
     */
    public void setRefreshTime() {
        refreshTime = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * This must be called once the refresh request ends, or refreshing stays true and blocks both
     * further pulls and load-more.
     */
    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /**
     * This only resets the footer text and does not hide the footer; only setPullLoadEnable does
     * that.
     */
    public void stopLoadMore() {
        loading = false;
        footer.setText(R.string.xlistview_footer_more);
    }

    /** The pull is followed here, so it counts whichever row the finger started on. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // This acts only while the first row is in view and the finger is below its down
                // point, so pulling while scrolled down, or pulling upward, changes nothing.
                if (pullRefreshEnabled && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0
                        && event.getY() - downY > 0) {
                    header.setVisibility(VISIBLE);
                    // Past 120 px of pull the text switches to the ready string: 130 px shows
                    // ready, and 100 px still shows pull.
                    header.setText(getContext().getString(event.getY() - downY > PULL_DISTANCE
                            ? R.string.xlistview_header_ready : R.string.xlistview_header_pull, refreshTime));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release uses the same 120 px rule as the ready text.
                if (pullRefreshEnabled && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0
                        && event.getY() - downY > PULL_DISTANCE) {
                    refreshing = true;
                    header.setText(R.string.xlistview_header_loading);
                    // refreshing is set even when no listener exists, so without one the header
                    // stays on the loading text until stopRefresh is called.
                    if (listener != null) listener.onRefresh(listenerId);
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                downY = -1;
                break;
        }
        // The event always goes on to the list, so rows still scroll and take clicks while the
        // pull is being watched.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This fires when scrolling stops with the last position in view. getCount includes the
        // header and the footer, so with 10 rows the count is 12 and the footer at position 11
        // must be visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // The load starts only when loading is enabled, no load or refresh is running, and a
        // listener is set; loading then stays true until stopLoadMore is called.
        if (pullLoadEnabled && !loading && !refreshing && listener != null) {
            loading = true;
            footer.setText(R.string.xlistview_footer_loading);
            listener.onLoadMore(listenerId);
        }
    }
}
