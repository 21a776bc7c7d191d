/*
 * Hides the keyboard through the UserObjectsFragment's MainActivity; onObjectsLoaded posts it when
 * the pager already shows a nonzero pageToOpen.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class RefreshMainRunnable
    implements Runnable
{

    final UserObjectsFragment fragment;

    RefreshMainRunnable(UserObjectsFragment userobjectsfragment)
    {
        fragment = userobjectsfragment;
    }

    @Override
    public final void run()
    {
        MainActivity activity = (MainActivity)fragment.getActivity();
        // Skipped when the fragment is detached and has no activity.
        if (activity != null)
        {
            activity.hideKeyboard();
        }
    }
}
