/*
 * Shows the comment list for one ICommentable, pages it from the server and lets the user sort,
 * refresh and post. newInstance stores the object in the arguments, onCreate reads it back, and
 * onCreateView binds the views and then, after a short delay, SetAdapterRunnable attaches the
 * endless adapter. loadPage calls ApiClient.fetchSocial with a CommentsHandler, which writes the
 * results back into this fragment's fields and calls stopRefreshing. Sorting changes the filter
 * string, updates the check marks and resets the list, and both pull-to-refresh and the refresh
 * menu item reset it too.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ICommentable;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.io.Serializable;

import org.apache.http.HttpException;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public final class CommentsFragment extends CommentFragment
    implements android.view.View.OnClickListener, uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener
{

    /**
     * The commentable goes into the arguments as a Serializable, so the object passed in must
     * implement Serializable or the cast throws ClassCastException.
     */
    public static CommentsFragment newInstance(ICommentable icommentable)
    {
        CommentsFragment commentsfragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mObject", (Serializable)icommentable);
        commentsfragment.setArguments(bundle);
        return commentsfragment;
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // The retained instance keeps fields such as commentsAdapter across configuration changes,
        // which is why SetAdapterRunnable may find an adapter already there.
        setRetainInstance(true);
        commentable = (ICommentable)getArguments().getSerializable("mObject");
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.s_comment));
        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle((CharSequence)null);
        // Posting defers the keyboard hide in RefreshMainMenuRunnable until the view's message
        // queue runs it.
        rootView.post(new RefreshMainMenuRunnable(this));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Pull-to-refresh is only set up from API 14 on; below that refreshLayout stays null and
        // stopRefreshing skips it.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            refreshLayout = (PullToRefreshLayout)view.findViewById(R.id.ptr_layout);
            uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().options(AppSettings.getPullToRefreshAttacher()).listener(this).setup(refreshLayout);
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // On older API levels updateSortMenu is not run here; it runs against the popup's menu
        // when the sort item opens it.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            menuinflater.inflate(R.menu.menu_list_comments_fragment_old, menu);
            this.menu = menu;
        } else
        {
            menuinflater.inflate(R.menu.menu_list_comments_fragment, menu);
            this.menu = menu;
            updateSortMenu();
        }
        // Kept so refreshComments can swap in a progress spinner as the item's action view and
        // stopRefreshing can remove it.
        menuItem = menu.findItem(R.id.m_refresh);
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean handled = false;
        // Sort entries are tried first, and only items that handleSortItem rejects reach the
        // switch below.
        if(handleSortItem(menuitem))
            handled = true;
        else
        {
            switch(menuitem.getItemId())
            {
            case android.R.id.home:
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity)getActivity()).updateDrawerState();
                handled = true;
                break;

            case R.id.m_add_focus_comment:
                handleInputTouch();
                handled = true;
                break;

            case R.id.m_sort:
                // Only older API levels build the sort popup by hand; on newer levels this case
                // returns false and the item falls to the menu's default handling.
                if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    android.support.v7.widget.PopupMenu popupMenu = new android.support.v7.widget.PopupMenu(getActivity(), getActivity().findViewById(R.id.m_sort));
                    popupMenu.inflate(R.menu.menu_sort_comments_old_android);
                    popupMenu.setOnMenuItemClickListener(new SortMenuListener(this));
                    popupMenu.show();
                    // menu now points at the popup's menu, so updateSortMenu and later sort
                    // choices mark the popup's items.
                    menu = popupMenu.getMenu();
                    updateSortMenu();
                    handled = true;
                }
                break;

            case R.id.menuHeader:
                break;

            case R.id.m_refresh:
                // The item counts as handled even when the network check fails and nothing is
                // reloaded.
                if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog())
                    refreshComments();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(menuitem);
                break;
            }
        }
        return handled;
    }

    private void updateSortMenu()
    {
        // All three marks are cleared and then at most one is set; a filter matching none of the
        // literals leaves all of them unchecked.
        if(menu != null)
        {
            menu.findItem(R.id.menuSortTopLiked).setChecked(false);
            menu.findItem(R.id.menuSortNew).setChecked(false);
            menu.findItem(R.id.menuSortOld).setChecked(false);
            // filter is compared by reference; string literals are interned, so the values
            // assigned in handleSortItem match these literals.
            if(filter == "likes")
                menu.findItem(R.id.menuSortTopLiked).setChecked(true);
            else
            if(filter == "")
                menu.findItem(R.id.menuSortNew).setChecked(true);
            else
            if(filter == "adate")
                menu.findItem(R.id.menuSortOld).setChecked(true);
        }
    }

    /**
     * Returns true for the three sort items whether or not the network check passes, so the caller
     * stops there; any other item returns false.
     */
    boolean handleSortItem(MenuItem menuitem)
    {
        boolean handled;
        switch(menuitem.getItemId())
        {
        default:
            handled = false;
            break;

        case R.id.menuSortTopLiked:
            if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog())
            {
                filter = "likes";
                updateSortMenu();
                resetComments();
            }
            handled = true;
            break;

        case R.id.menuSortNew:
            if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog())
            {
                filter = "";
                currentPage = 0;
                updateSortMenu();
                resetComments();
            }
            handled = true;
            break;

        case R.id.menuSortOld:
            if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog())
            {
                filter = "adate";
                currentPage = 0;
                updateSortMenu();
                resetComments();
            }
            handled = true;
            break;
        }
        return handled;
    }

    private void refreshComments()
    {
        // Without a network nothing happens, so neither the spinner nor the reset starts.
        if(((MainActivity)getActivity()).isNetworkAvailable())
        {
            if(menuItem != null)
                android.support.v4.view.MenuItemCompat.setActionView(menuItem, R.layout.actionbar_indeterminate_progress);
            resetComments();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view;
        view = layoutinflater.inflate(R.layout.fragment_list_comments, viewgroup, false);
        commentsList = (ListView)view.findViewById(R.id.lv_comments);
        rootView = view;
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.progress_view);
        noCommentsLayout = (LinearLayout)rootView.findViewById(R.id.empty_comments);
        bindViews(view);
        setupInput();
        (new Handler()).postDelayed(new SetAdapterRunnable(this), getActivity().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void loadPage(int page)
    {
        // isFetching is set before the request and cleared by CommentsHandler when a result
        // arrives.
        isFetching = true;
        fetchHandler = new CommentsHandler(this);
        if(((BaseActivity)getActivity()).isNetworkAvailable())
        {
            ApiClient apiclient = new ApiClient(fetchHandler);
            try
            {
                // The offset comes from currentPage, not from the page argument: each request asks
                // for 15 comments and CommentsHandler adds 15 after each non-empty result, giving
                // offsets 0, 15, 30.
                apiclient.fetchSocial(Long.toString(commentable.getIdApi()), 15, currentPage, getActivity(), filter);
                return;
            }
            catch(HttpException httpexception) { return; }
        }
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.btn_add_comment:
            if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog())
            {
                boolean canSend = false;
                // A comment is sent only when the body level preference is "mandatory" and the
                // text length lies within the minimum and maximum inclusive; for example, with
                // limits 3 and 500 a two-character text shows the toast instead.
                if(AppPreferences.getObjectBodyLevel(getActivity()).equals("mandatory"))
                {
                    if(commentInput.getText().toString().length() >= AppPreferences.getMinCommentBodyLength(getActivity()) && commentInput.getText().toString().length() <= AppPreferences.getMaxCommentBodyLength(getActivity()))
                    {
                        canSend = true;
                    } else
                    {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.s_comment_no_text), Toast.LENGTH_SHORT).show();
                        canSend = false;
                    }
                } else
                {
                    canSend = false;
                }
                if(canSend)
                {
                    sendComment(commentInput.getText().toString());
                    ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            break;

        default:
            break;
        }
    }

    public final void stopRefreshing()
    {
        // Both are null-checked, because refreshLayout is null below API 14 and menuItem is null
        // until the options menu is created.
        if(refreshLayout != null)
            refreshLayout.setRefreshComplete();
        if(menuItem != null)
            android.support.v4.view.MenuItemCompat.setActionView(menuItem, (View)null);
    }

    public final ICommentable getObject()
    {
        return commentable;
    }

    @Override
    public final void onRefreshStarted(View view)
    {
        // A pull gesture takes the same path as the refresh menu item.
        refreshComments();
    }

    @Override
    protected final void setFetching(boolean fetching)
    {
    }

    public static String getFragmentTag()
    {
        return "`a";
    }
}
