// Stand-in for the Facebook helper android-simple-facebook, which no registry serves, under the
// renamed names the app calls it by (com.a.a.a.*). It never signs in and makes up no token.
// f = SimpleFacebookConfiguration (its renamed name is a guess: the app only gets it from m.a()).
package com.a.a.a;

public final class f {

    final String appId;
    final String namespace;
    final a_2[] permissions;

    f(String appId, String namespace, a_2[] permissions) {
        this.appId = appId;
        this.namespace = namespace;
        this.permissions = permissions;
    }
}
