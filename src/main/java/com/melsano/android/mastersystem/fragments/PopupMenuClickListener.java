/*
 * Opens the avatar image menu, anchored on the holder's picture avatar, when clicked. Before
 * showing it, reflection looks for a field named mPopup on the popup and calls
 * setForceShowIcon(true) on its value. Any failure in that lookup is swallowed and the menu shows
 * as it would by default. Item clicks go to an AvatarMenuListener built from this listener.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class PopupMenuClickListener implements
      android.view.View.OnClickListener {
   final AddObjectFragment holder;

   PopupMenuClickListener(AddObjectFragment holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View v) {
      PopupMenu popup = new PopupMenu(holder.getActivity(), holder.pictureAvatar);
      popup.inflate(R.menu.popup_image_upload_menu);

      // force the popup to show its icons through the hidden helper
      try {
         Field[] fields = popup.getClass().getDeclaredFields();
         int fieldCount = fields.length;

         for (int i = 0; i < fieldCount; ++i) {
            Field field = fields[i];
            if ("mPopup".equals(field.getName())) {
               field.setAccessible(true);
               Object menuPopupHelper = field.get(popup);
               // Class.forName on the runtime class's own name yields that same class, and
               // getMethod finds only public methods.
               Class classPopupHelper = Class.forName(menuPopupHelper.getClass()
                     .getName());
               Method setForceIcons = classPopupHelper.getMethod(
                     "setForceShowIcon", boolean.class);
               setForceIcons
                     .invoke(menuPopupHelper, true);
               break;
            }
         }
      } catch (Exception ignored) {
      }

      popup.setOnMenuItemClickListener(new AvatarMenuListener(this));
      popup.show();
   }
}
