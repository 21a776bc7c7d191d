// Stand-in for the Facebook helper android-simple-facebook, which no registry serves, under the
// renamed names the app calls it by (com.a.a.a.*). It never signs in and makes up no token.
// c = Profile.Properties: the profile fields asked for.
package com.a.a.a;

import java.util.List;

public final class c {

    final List<String> fields;

    c(List<String> fields) {
        this.fields = fields;
    }
}
