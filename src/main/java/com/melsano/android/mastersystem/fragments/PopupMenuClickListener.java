package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Opens the image upload menu anchored on the avatar.
 */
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
         // Looks for a field named "mPopup" and calls setForceShowIcon(true) on its value. Any
         // failure is swallowed and the menu opens without forced icons.
         Field[] e = popup.getClass().getDeclaredFields();
         int visibleItems = e.length;

         // Despite their names, these variables hold the field count, a field index and a Field.
         for (int firstVisibleItem = 0; firstVisibleItem < visibleItems; ++firstVisibleItem) {
            Field totalItemCount = e[firstVisibleItem];
            if ("mPopup".equals(totalItemCount.getName())) {
               totalItemCount.setAccessible(true);
               Object scrollState = totalItemCount.get(popup);
               Class classPopupHelper = Class.forName(scrollState.getClass()
                     .getName());
               Method lastItemReached = classPopupHelper.getMethod(
                     "setForceShowIcon", new Class[] { Boolean.TYPE });
               lastItemReached
                     .invoke(scrollState, new Object[] { Boolean.valueOf(true) });
               break;
            }
         }
      } catch (Exception ignored) {
      }

      popup.setOnMenuItemClickListener(new AvatarMenuListener(this));
      popup.show();
   }
}
