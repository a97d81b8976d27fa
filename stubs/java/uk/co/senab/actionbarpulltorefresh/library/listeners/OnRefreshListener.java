// Stand-in for ActionBar-PullToRefresh's OnRefreshListener.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

    /**
     * Called once the user has pulled; the layout already reports refreshing.
     *
     * @param view the pulled view, never null
     */
    void onRefreshStarted(View view);
}
