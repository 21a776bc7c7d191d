/*
 * Replays the response that CommentHandler stored in pendingMessage through handleResponse.
 * ReloadWaiter posts it to the UI thread.
 */
package com.melsano.android.mastersystem.fragments;

final class ReloadRunnable implements Runnable {
    final ReloadWaiter waiter;

    ReloadRunnable(ReloadWaiter reloadwaiter) {
        super();
        waiter = reloadwaiter;
    }

    @Override
    public final void run() {
        waiter.handler.handleResponse(waiter.handler.fragment.pendingMessage);
    }
}
