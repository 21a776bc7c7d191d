/*
 * Opens a popup menu of image options anchored to the clicked view, tries to make it show item
 * icons, and hands selections to OptionsMenuItemListener.
 */
package com.melsano.android.mastersystem.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class OptionsClickListener implements View.OnClickListener {

    final ObjectListAdapter owner;
    private final ObjectResponsePairModel model;

    OptionsClickListener(ObjectListAdapter owner, ObjectResponsePairModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(owner.context, v);
        popup.inflate(R.menu.image_options_menu);
        // Any reflection failure is swallowed by the catch below, and the menu is then shown
        // without icons.
        try {
            // force the popup to show the menu item icons
            Field[] mFields = popup.getClass().getDeclaredFields();
            for (Field field : mFields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    @SuppressWarnings("rawtypes")
                    Class cls = Class.forName(menuPopupHelper.getClass().getName());
                    Method mMethods = cls.getMethod("setForceShowIcon", Boolean.TYPE);
                    mMethods.invoke(menuPopupHelper, true);
                    // Stops after the first field named mPopup.
                    break;
                }
            }
        } catch (Exception e) {
        }

        // The listener receives this object so it can reach the adapter and its fragment through
        // owner.
        popup.setOnMenuItemClickListener(new OptionsMenuItemListener(this, model));
        popup.show();
    }
}
