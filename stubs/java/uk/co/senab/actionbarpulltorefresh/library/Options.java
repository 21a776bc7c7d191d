// Stand-in for ActionBar-PullToRefresh's Options (uk.co.senab.actionbarpulltorefresh), a library
// no registry serves: how far the layout must be pulled, as a fraction of its height.
package uk.co.senab.actionbarpulltorefresh.library;

public final class Options {

    final float refreshScrollDistance;

    Options(float refreshScrollDistance) {
        this.refreshScrollDistance = refreshScrollDistance;
    }

    public static Builder create() {
        return new Builder();
    }

    public static final class Builder {

        private float refreshScrollDistance = 0.5f;

        public Builder scrollDistance(float distance) {
            refreshScrollDistance = distance;
            return this;
        }

        public Options build() {
            return new Options(refreshScrollDistance);
        }
    }
}
