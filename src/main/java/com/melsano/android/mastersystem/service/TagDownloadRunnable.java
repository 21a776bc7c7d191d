/*
 * Requests one page of updates for the service's current tag on a background thread. It passes the
 * service's offset, a page size of 25, the tag's API id and the tag timestamp, and the reply goes
 * to the handler inside apiClient.
 */
package com.melsano.android.mastersystem.service;

import com.melsano.android.mastersystem.network.ApiClient;

final class TagDownloadRunnable implements Runnable {
    TagDownloadRunnable(final DownloadService service, final ApiClient apiClient) {
        this.service = service;
        this.apiClient = apiClient;
    }

    private final DownloadService service;

    private final ApiClient apiClient;

    @Override
    public final void run() {
        // The offset and timestamp are read when the thread runs. The page size of 25 matches the
        // step by which ObjectUpdateRunnable raises the offset.
        apiClient.fetchUpdates(service.offset, 25, Integer.toString(service.currentTag.getTagIdApi()), service.tagTimestamp, service );
    }

}
