// Stand-in for socialauth-android, which no registry serves. Nobody signs in: authorize answers
// as a user who cancelled, and no token or profile is made up.
// DialogListener: the answer of the sign-in dialog.
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {

    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
