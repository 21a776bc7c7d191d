// Stand-in for the Facebook helper android-simple-facebook, which no registry serves, under the
// renamed names the app calls it by (com.a.a.a.*). It never signs in and makes up no token.
// e = SimpleFacebook: login and getProfile never answer (no user ever signs in), logout
// answers at once.
package com.a.a.a;

import android.app.Activity;

public final class e {

    private static final e instance = new e();

    // getInstance(Activity)
    public static e a(Activity activity) {
        return instance;
    }

    // setConfiguration(SimpleFacebookConfiguration)
    public static void a(f configuration) {
    }

    // login(OnLoginListener): nobody signs in, so the listener is not called.
    public void a(g listener) {
    }

    // logout(OnLogoutListener)
    public void a(h listener) {
        listener.a();
    }

    // getProfile(Profile.Properties, OnProfileListener): there is no signed-in profile to give.
    public void a(c properties, i listener) {
    }
}
