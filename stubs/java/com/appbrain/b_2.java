// Stand-in for the AppBrain SDK (com.appbrain), which no registry serves, under the renamed
// name the app calls it by: b_2 = AppBrain. It does nothing.
package com.appbrain;

import android.content.Context;

public final class b_2 {

    // initApp(Context)
    public static void b(Context context) {
    }
}
