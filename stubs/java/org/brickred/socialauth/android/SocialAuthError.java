// Stand-in for socialauth-android, which no registry serves. Nobody signs in: authorize answers
// as a user who cancelled, and no token or profile is made up.
// SocialAuthError: why a request failed.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

    public SocialAuthError(String message, Exception cause) {
        super(message, cause);
    }
}
