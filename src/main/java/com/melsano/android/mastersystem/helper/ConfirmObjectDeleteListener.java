/*
 * Runs the Yes answer of the object-delete confirmation, handing the menu's object and list
 * position to the host fragment.
 */
package com.melsano.android.mastersystem.helper;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.fragments.BasePullFragment;
import com.melsano.android.mastersystem.fragments.ObjectDetailFragment;

final class ConfirmObjectDeleteListener implements DialogInterface.OnClickListener {
    final ItemPopupMenu popupMenu;

    ConfirmObjectDeleteListener(ItemPopupMenu itemPopupMenu) {
        popupMenu = itemPopupMenu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Network is checked again when Yes is pressed; if that check fails, no fragment call is
        // made.
        if (((BaseActivity) popupMenu.fragment.getActivity()).checkNetworkWithSocialDialog()) {
            // List fragments get saveObject and the detail page gets fetchObjectWithDialog, both
            // with the position stored when the menu opened.
            if ((popupMenu.fragment instanceof BasePullFragment)) {
                ((BasePullFragment) popupMenu.fragment).saveObject(popupMenu.objectModel, popupMenu.position);
            } else if ((popupMenu.fragment instanceof ObjectDetailFragment)) {
                ((ObjectDetailFragment) popupMenu.fragment).fetchObjectWithDialog(popupMenu.objectModel, popupMenu.position);
            }
        }
        // The dialog closes whether or not the network check passed.
        dialog.dismiss();
    }
}
