/*
 * The host's part, for the start and the tests: Robolectric stands in for Android here. This class
 * only does what Android would do around the app: it runs the main looper while the app's own
 * threads work, and hands a started activity's intent on to a new activity, as the launcher and
 * the activity manager would.
 */
package com.melsano.android.mastersystem.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Host {

    private Host() {
    }

    /** Runs the main looper (and its clock) until the condition holds; false when it timed out. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        final long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper for the given real time, so that background work can answer. */
    public static void runFor(long millis) {
        runUntil(() -> false, millis);
    }

    /** The intent of the next activity the app started, waiting for it up to the timeout; or null. */
    public static Intent nextStartedActivity(long timeoutMillis) {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMillis);
        return next[0];
    }

    /** Creates, starts and resumes the activity the intent names, as the activity manager would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        final Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
