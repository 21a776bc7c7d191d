// Stand-in for socialauth-android, which no registry serves. Nobody signs in: authorize answers
// as a user who cancelled, and no token or profile is made up.
// Profile: the signed-in user's details (never filled here).
package org.brickred.socialauth;

public class Profile {

    private String validatedId;
    private String email;
    private String fullName;
    private String profileImageURL;
    private String providerId;

    public String getValidatedId() {
        return validatedId;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public String getProviderId() {
        return providerId;
    }
}
