/*
 * Attaches the comments adapter to a CommentsFragment's list after the delay set in onCreateView.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;
import java.util.ArrayList;

final class SetAdapterRunnable
    implements Runnable
{

    final CommentsFragment fragment;

    SetAdapterRunnable(CommentsFragment commentsfragment)
    {
        fragment = commentsfragment;
    }

    @Override
    public final void run()
    {
        // On first use it starts a fresh empty list at page 0 and builds an EndlessCommentsAdapter
        // over it; a retained fragment keeps its adapter, which is only reattached.
        if(fragment.commentsAdapter == null)
        {
            fragment.comments = new ArrayList();
            fragment.commentsAdapter = null;
            fragment.isFetching = false;
            fragment.currentPage = 0;
            fragment.commentsAdapter = new EndlessCommentsAdapter(fragment, fragment.comments);
            if(fragment.commentsList != null)
                fragment.commentsList.setAdapter(fragment.commentsAdapter);
        } else
        {
            if(fragment.commentsList != null)
                fragment.commentsList.setAdapter(fragment.commentsAdapter);
            // The empty view follows the retained adapter's comment count: it is shown for 0 and
            // hidden otherwise.
            if(fragment.noCommentsLayout != null)
                if(fragment.commentsAdapter.getAdapter().getComments().size() == 0)
                    fragment.noCommentsLayout.setVisibility(View.VISIBLE);
                else
                    fragment.noCommentsLayout.setVisibility(View.GONE);
        }
    }
}
