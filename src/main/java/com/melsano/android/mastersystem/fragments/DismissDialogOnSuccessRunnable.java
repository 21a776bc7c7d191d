/*
 * Closes the save progress dialog once SaveResultHandler has handled a non-error reply, including
 * one with no user.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class DismissDialogOnSuccessRunnable
  implements Runnable
{
  private final ProgressDialog dialog;
  final SaveResultHandler owner;

  DismissDialogOnSuccessRunnable(SaveResultHandler paramSaveResultHandler, ProgressDialog paramProgressDialog)
  {
    this.owner = paramSaveResultHandler;

    this.dialog = paramProgressDialog; }

  /**
   * Same guard as the error path: a dialog no longer showing is left alone and exceptions from
   * dismiss are dropped.
   */
  public final void run() { try { if (this.dialog.isShowing())
        this.dialog.dismiss();
    }
    catch (Exception localException)
    {
    }
  }
}
