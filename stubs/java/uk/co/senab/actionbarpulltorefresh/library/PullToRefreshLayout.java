// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (uk.co.senab.actionbarpulltorefresh),
// a library no registry serves: a FrameLayout (usable in XML layouts) that turns a pull down on a
// child scrolled to its top into a refresh. A thin progress bar across the top shows the refresh
// until setRefreshComplete() is called.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private ProgressBar headerView;
    private OnRefreshListener refreshListener;
    private Options options;
    private boolean pullable;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private View pulledView;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setup(OnRefreshListener listener, Options options, boolean allChildrenArePullable) {
        this.refreshListener = listener;
        this.options = options;
        this.pullable = allChildrenArePullable;
        if (headerView == null) {
            // This stub's header is an indeterminate horizontal progress bar inside the layout's
            // own top edge, unlike the library, which shows its header over the activity's action
            // bar.
            headerView = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            headerView.setIndeterminate(true);
            headerView.setVisibility(View.GONE);
            addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void setRefreshComplete() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullable || refreshing) {
            return false;
        }
        trackPull(event);
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullable || refreshing) {
            return super.onTouchEvent(event);
        }
        // In this stub nothing is shown while pulling and a refresh starts only when a long enough
        // pull is released; the library's header shows the pull's progress while the user drags.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && beingDragged
                && event.getY() - initialY >= options.refreshScrollDistance * getHeight()) {
            startRefresh();
        }
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            trackPull(event);
        }
        return true;
    }

    // Follows one gesture: where it started, on which child, and whether it has become a pull down.
    private void trackPull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulledView = childUnder(event.getX(), event.getY());
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && pulledView != null && event.getY() - initialY > touchSlop
                        && !pulledView.canScrollVertically(-1)) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
    }

    private View childUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerView && child.getVisibility() == View.VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setVisibility(View.VISIBLE);
        headerView.bringToFront();
        if (refreshListener != null) {
            refreshListener.onRefreshStarted(pulledView);
        }
    }
}
