// Stand-in for the Facebook helper android-simple-facebook, which no registry serves, under the
// renamed names the app calls it by (com.a.a.a.*). It never signs in and makes up no token.
// d = Profile.Properties.Builder.
package com.a.a.a;

import java.util.ArrayList;
import java.util.List;

public final class d {

    private final List<String> fields = new ArrayList<String>();

    // add(String)
    public d a(String field) {
        fields.add(field);
        return this;
    }

    // build()
    public c a() {
        return new c(fields);
    }
}
