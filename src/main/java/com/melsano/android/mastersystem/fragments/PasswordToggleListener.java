/*
 * Shows or hides the stored password on the password button with each click.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;

final class PasswordToggleListener
  implements View.OnClickListener
{
  final UserProfileEditFragment owner;

  PasswordToggleListener(UserProfileEditFragment paramUserProfileEditFragment)
  {
    this.owner = paramUserProfileEditFragment; }

  public final void onClick(View paramView) {
    // The button text is the state: text equal to the password means it is shown, so a click
    // restores the label; any other text gets the password.
    if (this.owner.showPasswordButton.getText().toString().equals(this.owner.user.getUserPassword()))
      this.owner.showPasswordButton.setText(this.owner.getResources().getString(R.string.s_show_password));
    else
      this.owner.showPasswordButton.setText(StringHelper.toDisplayText(this.owner.user.getUserPassword()));
  }
}
