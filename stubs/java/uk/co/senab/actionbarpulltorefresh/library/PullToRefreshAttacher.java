// Stand-in for ActionBar-PullToRefresh's PullToRefreshAttacher (uk.co.senab.actionbarpulltorefresh),
// a library no registry serves. The app only keeps references of this type; the pull gesture
// itself lives in PullToRefreshLayout here.
package uk.co.senab.actionbarpulltorefresh.library;

public class PullToRefreshAttacher {
}
