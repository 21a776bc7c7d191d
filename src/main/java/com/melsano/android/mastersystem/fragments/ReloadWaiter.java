package com.melsano.android.mastersystem.fragments;

/**
 * Runs on a background thread and blocks until the parent pager has stopped scrolling. It then
 * replays the held-back response on the UI thread.
 */
final class ReloadWaiter implements Runnable {
    final CommentHandler handler;

    ReloadWaiter(CommentHandler commenthandler) {
        super();
        handler = commenthandler;
    }

    @Override
    public final void run() {
        final ViewPagerFragment pager = (ViewPagerFragment) handler.fragment.getParentFragment();
        try {
            synchronized (pager.getLock()) {
                // The pager may have gone idle, and notified, before this thread got here.
                while (pager.loadingOffline)
                    pager.getLock().wait();
            }
        } catch (InterruptedException interruptedexception) {
        }
        // An interrupt counts as a wake-up. Nothing is posted once the fragment has lost its
        // activity.
        if (handler.fragment != null && handler.fragment.getActivity() != null) {

            handler.fragment.getActivity().runOnUiThread(new ReloadRunnable(this));
        }
        return;
    }
}
