// Stand-in for BugSense's crash reporter (com.bugsense.trace), which no registry serves: it
// sends nothing anywhere.
package com.bugsense.trace;

import android.content.Context;

public final class BugSenseHandler {

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void sendEvent(String event) {
    }
}
