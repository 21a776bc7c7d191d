/*
 * Ticks the EULA box; onViewCreated posts it when the stored agreement flag is set.
 */
package com.melsano.android.mastersystem.fragments;

final class SetEulaCheckedOnStartRunnable
  implements Runnable
{
  final UserProfileEditFragment owner;

  SetEulaCheckedOnStartRunnable(UserProfileEditFragment paramUserProfileEditFragment)
  {
    this.owner = paramUserProfileEditFragment; }

  public final void run() {
    this.owner.eulaCheckBox.setChecked(true);
  }
}
