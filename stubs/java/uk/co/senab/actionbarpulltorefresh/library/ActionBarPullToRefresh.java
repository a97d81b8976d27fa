// Stand-in for ActionBar-PullToRefresh's ActionBarPullToRefresh set-up builder.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {

        private OnRefreshListener mOnRefreshListener;

        /**
         * The layout's single child is always the pullable view, so there is nothing to choose.
         */
        public SetupWizard allChildrenArePullable() {
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mOnRefreshListener = listener;
            return this;
        }

        /**
         * Makes a pull on {@code layout} call the listener.
         */
        public void setup(PullToRefreshLayout layout) {
            layout.setRefreshStartedListener(mOnRefreshListener);
        }
    }
}
