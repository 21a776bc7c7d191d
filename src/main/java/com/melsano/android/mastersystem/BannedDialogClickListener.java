/*
 * Handles the OK button of the banned-user dialog: it clears the stored cookies and the saved
 * user, then closes the splash activity.
 */
package com.melsano.android.mastersystem;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.SecureHttpClient;
import com.loopj.android.http.PersistentCookieStore;

final class BannedDialogClickListener implements DialogInterface.OnClickListener {
  BannedDialogClickListener(final SplashHandler aParent) {
    parent = aParent;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    SecureHttpClient.clearCookies(new PersistentCookieStore(parent.activity.getApplicationContext()));
    User.resetUser(parent.activity.getApplicationContext());
    // Finishing is the only way out here, since the dialog is built as not cancelable.
    parent.activity.finish();
  }

  final SplashHandler parent;
}
