package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class RetryWithCategoryCallback implements ActionCallback {

    final ApiClient sender;
    private final int categoryId;
    private final int page;
    private final String query;
    private final String sort;
    private final int flags;
    private final Context context;

    RetryWithCategoryCallback(ApiClient sender, int categoryId, int page, String query, String sort, int flags, Context context) {
        this.sender = sender;
        this.categoryId = categoryId;
        this.page = page;
        this.query = query;
        this.sort = sort;
        this.flags = flags;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        ApiClient.resetBusy(sender);
        sender.fetchObjects(categoryId, page, query, sort, flags, context);
    }

    @Override
    public final void onFailure() {
        ApiClient.resetBusy(sender);
        ApiClient.handleError(sender, 401);
    }
}
