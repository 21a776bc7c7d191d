// Stand-in for the Facebook helper android-simple-facebook, which no registry serves, under the
// renamed names the app calls it by (com.a.a.a.*). It never signs in and makes up no token.
// i = OnProfileListener.
package com.a.a.a;

public interface i {

    // onComplete(Profile)
    void a(com.a.a.a.a.a_2 profile);
}
