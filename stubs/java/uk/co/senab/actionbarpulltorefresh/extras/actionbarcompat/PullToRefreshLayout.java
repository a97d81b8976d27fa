// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout, built on the support SwipeRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Wraps one scrollable child (the list); pulling it down starts a refresh. Set up through
 * {@link uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh}.
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    // Named in full: inside this class the simple name is SwipeRefreshLayout.OnRefreshListener.
    private uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener
            mRefreshStartedListener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshStartedListener(
            uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener listener) {
        mRefreshStartedListener = listener;
    }

    /**
     * A gesture that turns refreshing on (the user's pull) calls the listener at once, with this
     * layout as the pulled view, rather than after the spinner's settle animation.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && isRefreshing() && mRefreshStartedListener != null) {
            mRefreshStartedListener.onRefreshStarted(this);
        }
        return handled;
    }

    /**
     * Ends the running refresh.
     */
    public void setRefreshComplete() {
        setRefreshing(false);
    }
}
