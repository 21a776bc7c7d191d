/*
 * Supplies a two-page pager for one user: a profile page at position 0 and a content page at
 * position 1, both built for the user set through setUser. getFragment creates each page on demand
 * from the current user value, so setUser must run before the pager asks for pages. Page titles
 * come from string resources when the inherited context is set.
 */
package com.melsano.android.mastersystem.adapter;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.UserObjectsFragment2;
import com.melsano.android.mastersystem.fragments.UserProfileFragment;
import com.melsano.android.mastersystem.model.User;

public final class UserShowPagerAdapter extends StatePagerAdapter
{
    private User user;
    
    public UserShowPagerAdapter(final Fragment fragment) {
        super(fragment.getChildFragmentManager());
        // Starts with no user, so any page created before setUser receives null.
        this.user = null;
    }
    
    @Override
    public Fragment getFragment(final int position) {
        Log.d("UserShowPagerAdapter", "xx1 apaX getItem " + position);
        // Positions other than 0 and 1 return null, and getCount keeps the pager to those two.
        switch (position) {
            case 0: {
                return UserProfileFragment.newInstance(this.user);
            }
            case 1: {
                return UserObjectsFragment2.newInstance("", this.user);
            }
            default: {
                return null;
            }
        }
    }
    
    @Override
    public int getCount() {
        return 2;
    }
    
    @Override
    public CharSequence getPageTitle(final int position) {
        // Without a context every title is empty; the default title is used only for a position
        // other than 0 or 1.
        if (this.context != null) {
            switch (position) {
                case 0: {
                    return this.context.getResources().getString(R.string.s_user_profile);
                }
                case 1: {
                    return this.context.getResources().getString(R.string.s_user_content);
                }
                default: {
                    return this.context.getResources().getString(R.string.s_sort_likes);
                }
            }
        }
        return "";
    }
    
    @Override
    public int getItemPosition(final Object object) {
        return super.getItemPosition(object);
    }
    
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        super.destroyItem(container, position, object);
    }
    
    public void setUser(final User user) {
        this.user = user;
    }
}
