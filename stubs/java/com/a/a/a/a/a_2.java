// Stand-in for the Facebook helper android-simple-facebook, which no registry serves, under the
// renamed names the app calls it by (com.a.a.a.*). It never signs in and makes up no token.
// a_2 = entities.Profile. The stand-in never makes one, as nobody signs in.
package com.a.a.a.a;

public final class a_2 {

    private String id;
    private String name;
    private String email;

    // getId()
    public String a() {
        return id;
    }

    // getName()
    public String b() {
        return name;
    }

    // getEmail()
    public String c() {
        return email;
    }
}
