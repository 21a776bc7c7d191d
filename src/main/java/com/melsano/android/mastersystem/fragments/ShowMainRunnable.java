/*
 * Posted by onObjectsLoaded when the pager already shows a non-zero pageToOpen; it only hides the
 * soft keyboard, if the fragment is still attached.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class ShowMainRunnable implements Runnable
{
    final ObjectPagerFragment owner;

    ShowMainRunnable(ObjectPagerFragment objectPagerFragment)
    {
        owner=objectPagerFragment;
    }

    @Override
    public final void run()
    {
        if (owner.getActivity() != null) ((MainActivity)owner.getActivity()).hideKeyboard();
    }
}
