/*
 * Starts a background upload and reports its results to a listener. The constructor clears
 * AppSettings state, so each new task begins from cleared settings. execute builds a ResultHandler
 * around the listener, gives that handler to a new ApiClient, and runs an UploadRunnable with this
 * task and the client on a fresh thread.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Handler;

import com.melsano.android.mastersystem.listeners.IndexListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

public final class ApiTask {
    String tag;
    Context context;
    int requestCode;
    int attempt;
    private List<ObjectResponsePairModel> objects;
    private Handler handler;
    int totalNewObjects;
    int totalDeletedObjects;

    public ApiTask(Context context, String tag) {
        this.tag = "";
        this.context = context;
        this.tag = tag;
        this.objects = new ArrayList<>();

        // An exception from clearing state is swallowed, so construction does not fail because of
        // it.
        try {
            AppSettings.clearState();
        } catch (Exception ignored) {

        }

    }

    public final void execute(IndexListener listener) {
        this.handler = new ResultHandler(this, listener);
        ApiClient client = new ApiClient(this.handler);
        new Thread(new UploadRunnable(this, client)).start();
    }
}
