// Stand-in for socialauth-android, which no registry serves. Nobody signs in: authorize answers
// as a user who cancelled, and no token or profile is made up.
// SocialAuthListener: the answer of an asynchronous request such as getUserProfileAsync.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {

    void onExecute(String provider, T result);

    void onError(SocialAuthError error);
}
