// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which no registry
// serves, under the renamed names the app calls it by: p = EasyTracker. It sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public final class p {

    private static final p instance = new p();

    // getInstance(Context)
    public static p a(Context context) {
        return instance;
    }

    // activityStart(Activity)
    public void a(Activity activity) {
    }

    // activityStop(Activity), its parameter stripped by the build
    public void a() {
    }

    // send(Map<String, String>)
    public void a(Map<String, String> hit) {
    }
}
