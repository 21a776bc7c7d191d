/*
 * Shows a popup of user actions when a list item's user info is tapped. A short-profile menu is
 * used in a user's own list and the full menu elsewhere. Icons are forced on through reflection,
 * the "more from" title gets the user's name appended, and item clicks go to UserInfoMenuListener.
 */
package com.melsano.android.mastersystem.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class UserInfoClickListener implements View.OnClickListener {
  UserInfoClickListener(final ObjectListAdapter adapter, final ObjectResponsePairModel rpm) {
    this.owner = adapter;
    pair = rpm;
  }

  @Override
  public final void onClick(final View v) {
    PopupMenu popup;
    popup =
        new PopupMenu(owner.context, v);
    if (owner.getSortOrder().equals("ListUserShowFragment")) {
      popup.inflate(R.menu.user_info_actions_menu_short_profile);
    } else {
      popup.inflate(R.menu.user_info_actions_menu);
    }

    // force the popup to show menu icons
    try {
      // PopupMenu has no public way to show icons, so its private mPopup field is read and
      // setForceShowIcon(true) is called on it reflectively. Any failure is ignored and the menu
      // simply shows without icons.
      final Field[] fields = popup.getClass().getDeclaredFields();
      for (final Field field : fields) {
        if ("mPopup".equals(field.getName())) {
          field.setAccessible(true);
          final Object menuPopupHelper = field.get(popup);
          final Class<?> classPopupHelper =
              Class.forName(menuPopupHelper.getClass().getName());
          final Method setForceIcons =
              classPopupHelper.getMethod("setForceShowIcon", boolean.class);
          setForceIcons.invoke(menuPopupHelper, true);
          break;
        }
      }
    } catch (final Exception e) {
      // ignored
    }
    // Each item with the "more from" id gets a space and the display name appended, so "More from"
    // becomes "More from <name>".
    for (int i = 0; i < popup.getMenu().size(); i++) {
      if (popup.getMenu().getItem(i).getItemId() == R.id.user_info_more_from) {
        final String newTitle =
            popup.getMenu().getItem(i).getTitle() + " " + StringHelper.toDisplayText(pair.getUser().getUserName());
        popup.getMenu().getItem(i).setTitle(newTitle);
      }
    }
    popup.setOnMenuItemClickListener(new UserInfoMenuListener(this, pair));

    popup.show();

  }

  final ObjectListAdapter owner;
  private final ObjectResponsePairModel pair;
}
