// Stand-in for the Facebook helper android-simple-facebook, which no registry serves, under the
// renamed names the app calls it by (com.a.a.a.*). It never signs in and makes up no token.
// m = SimpleFacebookConfiguration.Builder.
package com.a.a.a;

public final class m {

    private String appId;
    private String namespace;
    private a_2[] permissions;

    // setAppId(String)
    public m a(String appId) {
        this.appId = appId;
        return this;
    }

    // setNamespace(String)
    public m b(String namespace) {
        this.namespace = namespace;
        return this;
    }

    // setPermissions(Permission[])
    public m a(a_2[] permissions) {
        this.permissions = permissions;
        return this;
    }

    // build()
    public f a() {
        return new f(appId, namespace, permissions);
    }
}
