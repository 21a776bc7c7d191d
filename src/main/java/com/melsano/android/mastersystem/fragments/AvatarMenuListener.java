/*
 * Handles taps in the avatar popup menu: the camera item starts an ImageCaptureTask and the
 * gallery item a GalleryPickTask3, both built from the holder of the wrapped
 * PopupMenuClickListener, and other items do nothing.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.MenuItem;

import com.melsano.android.mastersystem.fashion.R;

final class AvatarMenuListener
    implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener
{

    final PopupMenuClickListener listener;

    AvatarMenuListener(PopupMenuClickListener popupmenuclicklistener)
    {
        listener = popupmenuclicklistener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        case R.id.m_avatar_from_camera:
            (new ImageCaptureTask(listener.holder)).execute(new Void[0]);
            break;

        case R.id.m_avatar_from_gallery:
            (new GalleryPickTask3(listener.holder)).execute(new Void[0]);
            break;

        default:
            break;
        }
        // Returning false reports every item as not consumed.
        return false;
    }
}
