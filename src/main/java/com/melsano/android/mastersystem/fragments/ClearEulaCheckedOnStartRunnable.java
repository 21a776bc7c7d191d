/*
 * Unticks the EULA box; onViewCreated posts it to the box's queue when no agreement is stored.
 */
package com.melsano.android.mastersystem.fragments;

final class ClearEulaCheckedOnStartRunnable
  implements Runnable
{
  final UserProfileEditFragment owner;

  ClearEulaCheckedOnStartRunnable(UserProfileEditFragment paramUserProfileEditFragment)
  {
    this.owner = paramUserProfileEditFragment; }

  public final void run() {
    this.owner.eulaCheckBox.setChecked(false);
  }
}
