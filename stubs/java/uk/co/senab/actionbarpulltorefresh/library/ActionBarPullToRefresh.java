// Stand-in for ActionBar-PullToRefresh's ActionBarPullToRefresh (uk.co.senab.actionbarpulltorefresh),
// a library no registry serves: the builder that wires a listener and options to a PullToRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public final class ActionBarPullToRefresh {

    /**
     * The activity is ignored in this stub, unlike the library, which uses it to place the refresh
     * header over its action bar.
     */
    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static final class SetupWizard {

        private boolean allChildrenArePullable;
        private OnRefreshListener listener;
        private Options options;

        public SetupWizard allChildrenArePullable() {
            allChildrenArePullable = true;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public SetupWizard options(Options options) {
            this.options = options;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setup(listener, options != null ? options : Options.create().build(), allChildrenArePullable);
        }
    }
}
