// Stand-in for socialauth-android, which no registry serves. Nobody signs in: authorize answers
// as a user who cancelled, and no token or profile is made up.
// SocialAuthAdapter: the answers come later on the main thread, as the real dialog's would.
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.brickred.socialauth.Profile;

public class SocialAuthAdapter {

    public enum Provider {
        FACEBOOK,
        GOOGLEPLUS
    }

    private final DialogListener dialogListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SocialAuthAdapter(DialogListener listener) {
        this.dialogListener = listener;
    }

    public void addCallBack(Provider provider, String callBack) {
    }

    public void addConfig(Provider provider, String key, String secret, String permissions) throws Exception {
    }

    public void authorize(Context context, Provider provider) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialogListener.onCancel();
            }
        });
    }

    public void getUserProfileAsync(final SocialAuthListener<Profile> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SocialAuthError("Not signed in", null));
            }
        });
    }

    public void signOut(Context context, String providerName) {
    }
}
