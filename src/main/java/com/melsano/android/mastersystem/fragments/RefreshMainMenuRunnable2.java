/*
 * Hides the soft keyboard after onResume, posted to the root view's queue.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class RefreshMainMenuRunnable2
  implements Runnable
{
  final UserProfileEditFragment owner;

  RefreshMainMenuRunnable2(UserProfileEditFragment paramUserProfileEditFragment)
  {
    this.owner = paramUserProfileEditFragment; }

  public final void run() {
      MainActivity activity = (MainActivity)this.owner.getActivity();
      // getActivity is null once the fragment is detached, so the call is skipped then.
      if (activity != null) activity.hideKeyboard();
  }
}
