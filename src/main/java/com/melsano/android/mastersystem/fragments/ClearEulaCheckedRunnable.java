/*
 * Unticks the EULA box; reloadUser posts it when the stored agreement flag is false, after a
 * profile refresh.
 */
package com.melsano.android.mastersystem.fragments;

final class ClearEulaCheckedRunnable
  implements Runnable
{
  final UserProfileEditFragment owner;

  ClearEulaCheckedRunnable(UserProfileEditFragment paramUserProfileEditFragment)
  {
    this.owner = paramUserProfileEditFragment; }

  public final void run() {
    this.owner.eulaCheckBox.setChecked(false);
  }
}
