/*
 * Shows the image options popup for the detail page, anchored on the clicked view. Item clicks go
 * to ImageOptionsMenuItemListener, which reaches the detail fragment through this listener's owner
 * field.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;

import java.lang.reflect.Field;

final class ImageOptionsMenuClickListener implements View.OnClickListener {
    final ObjectDetailFragment owner;

    ImageOptionsMenuClickListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.owner.getActivity(), view);
        popup.inflate(R.menu.image_options_menu);
        try {
            // Force the popup to show item icons
            for (Field field : popup.getClass().getDeclaredFields()) {
                // The support PopupMenu's private "mPopup" helper is found by reflection and
                // setForceShowIcon(true) is invoked on it. If the field or method is absent or
                // access fails, the exception is swallowed and the menu still opens, only without
                // the forced icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
        }
        // The listener is attached before show(), so it handles every click on the popup.
        popup.setOnMenuItemClickListener(new ImageOptionsMenuItemListener(this));
        popup.show();
    }
}
