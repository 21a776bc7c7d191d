/*
 * Hides the keyboard through the CommentsFragment's MainActivity when the posted queue runs it.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class RefreshMainMenuRunnable
    implements Runnable
{

    final CommentsFragment fragment;

    RefreshMainMenuRunnable(CommentsFragment commentsfragment)
    {
        fragment = commentsfragment;
    }

    @Override
    public final void run()
    {
        MainActivity activity = (MainActivity)fragment.getActivity();
        // getActivity returns null once the fragment is detached, so the call is skipped then.
        if (activity != null)
        {
            activity.hideKeyboard();
        }
    }
}
