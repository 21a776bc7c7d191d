/*
 * Ticks the EULA box; reloadUser posts it when the stored agreement flag is set.
 */
package com.melsano.android.mastersystem.fragments;

final class SetEulaCheckedRunnable
  implements Runnable
{
  final UserProfileEditFragment owner;

  SetEulaCheckedRunnable(UserProfileEditFragment paramUserProfileEditFragment)
  {
    this.owner = paramUserProfileEditFragment; }

  public final void run() {
    this.owner.eulaCheckBox.setChecked(true);
  }
}
