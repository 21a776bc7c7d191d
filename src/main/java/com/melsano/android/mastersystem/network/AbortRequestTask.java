/*
 * Runnable that aborts the client's current request if one exists and has not been aborted yet;
 * otherwise it does nothing.
 */
package com.melsano.android.mastersystem.network;

final class AbortRequestTask implements Runnable {

    final ApiClient sender;

    AbortRequestTask(ApiClient apiClient) {
        this.sender = apiClient;
    }

    @Override
    public final void run() {
        if (sender.request != null && !sender.request.isAborted()) {
            sender.request.abort();
        }
    }
}
