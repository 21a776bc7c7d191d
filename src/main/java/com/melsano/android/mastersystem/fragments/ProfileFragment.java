/*
 * Shows a user's profile as a two-page ViewPager with a title indicator: page 0 is the profile and
 * page 1 the user's objects. whatToOpen records the wanted page. newInstance sets it,
 * ProfilePageChangeListener updates it on swipes, and the show methods set it. ProfileTabRunnable,
 * posted on each resume, moves the pager to match it. The fragment is retained, so the pager
 * adapter's context is reattached in onAttach and cleared in onDetach. Home navigation pops the
 * fragment and updates the counters on the host MainActivity.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.adapter.UserShowPagerAdapter;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.view.HackyViewPager;
import com.viewpagerindicator.TitlePageIndicator;

public final class ProfileFragment extends BaseFragment {

    private UserShowPagerAdapter adapter;
    private Bundle arguments;
    /**
     * Back stack value passed in through the arguments; it is only exposed through getBackStack.
     */
    private int backStack;

    HackyViewPager viewPager;

    /**
     * Holds either "open_profile" or "open_objects"; ProfileTabRunnable compares it against
     * exactly these two strings.
     */
    String whatToOpen = "open_profile";

    private User user = null;

    /**
     * Creates a profile fragment for the given user, opened on the given tab.
     */
    public static ProfileFragment newInstance(User user, String whatToOpen, int backStack) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        args.putString("what_to_open", whatToOpen);
        args.putInt("backstack", backStack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // The arguments bundle is dereferenced directly, so the fragment must be created through
        // newInstance.
        user = (User) arguments.getSerializable("user");
        whatToOpen = arguments.getString("what_to_open");
        backStack = arguments.getInt("backstack");
        // Because the instance is retained, user, whatToOpen and adapter survive recreation while
        // the views are rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained adapter still points at the old activity, so it is handed the new one
        // whenever the fragment attaches.
        if (adapter != null) adapter.setContext(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null) adapter.setContext(null);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home pops this fragment and then decreases MainActivity's busy and user-fragment
                // counts; the casts require the host to be MainActivity.
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).decrementBusy();
                ((MainActivity) getActivity()).decrementUserFragments();
                ((MainActivity) getActivity()).updateDrawerState();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab switch is posted to the pager rather than run here, so it happens after the
        // current resume pass; the action bar then shows the profile title with the user's name as
        // subtitle.
        viewPager.post(new ProfileTabRunnable(this));
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.s_profile_title));
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(StringHelper.toDisplayText(user.getUserName()));
    }


    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View v = inflate.inflate(R.layout.fragment_list_viewpager2, container, false);
        // A new adapter is built on each view creation, replacing the one that was kept for the
        // retained instance.
        adapter = new UserShowPagerAdapter(this);
        adapter.setContext(getActivity());
        adapter.setUser(user);
        viewPager = (HackyViewPager) v.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // Up to two pages on each side of the current one are kept alive, so both tabs stay
        // loaded.
        viewPager.setOffscreenPageLimit(2);
        TitlePageIndicator titleIndicator = (TitlePageIndicator) v.findViewById(R.id.indicator);
        titleIndicator.setViewPager(viewPager);
        titleIndicator.setSelectedColor(getResources().getColor(R.color.comments_gray_line));
        titleIndicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_indicator));
        titleIndicator.setSelectedBold(true);
        titleIndicator.setFooterIndicatorStyle(com.viewpagerindicator.TitlePageIndicator.IndicatorStyle.Triangle);
        titleIndicator.setFooterColor(getResources().getColor(R.color.gray_background));
        // The listener is set on the indicator rather than the pager, and it keeps whatToOpen in
        // step with swipes.
        titleIndicator.setOnPageChangeListener(new ProfilePageChangeListener(this));
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Records the profile tab as wanted and moves the pager only when it is not already on page 0.
     */
    public void showProfileTab() {
        whatToOpen = "open_profile";
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Records the objects tab as wanted and moves the pager only when it is not already on page 1.
     */
    public void showObjectsTab() {
        whatToOpen = "open_objects";
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        }
    }

    public int getBackStack() {
        return backStack;
    }
}
