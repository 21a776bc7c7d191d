/*
 * Shows a pager of object lists for one tag, with a title indicator above it. The tag, sort key
 * and day filter come from the arguments on first creation or from saved state afterwards. They
 * are saved again in onSaveInstanceState and pushed into a new ListPagerAdapter each time the view
 * is built. Because the instance is retained, onAttach and onDetach swap the adapter's context.
 * Tag changes through onTagSelected and filter or sort changes through onResult update the adapter
 * and notify it so that its pages are rebuilt.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.adapter.ListPagerAdapter;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.ResultCallback;
import com.melsano.android.mastersystem.listeners.TagSelectionListener;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.view.HackyViewPager;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Pager of object lists for the current tag, with a title indicator.
 */
public final class TagPagerFragment extends BaseFragment implements
		ResultCallback, TagSelectionListener {

	HackyViewPager viewPager;
	private ListPagerAdapter pagerAdapter;
	private Bundle savedArgs;

	private TagModel currentTag = null;
	
	String sortType = "date";
	private int daysToSort = 0;

	public static String getFragmentTag() {
		return "gf";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes priority over the arguments. Each key is read only if present, so a
		// missing key keeps the field's default ("date", 0 or null).
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("sort_type"))
				sortType = savedInstanceState.getString("sort_type");
			if (savedInstanceState.containsKey("days_to_sort"))
				daysToSort = savedInstanceState.getInt("days_to_sort");
			if (savedInstanceState.containsKey("current_tag"))
				currentTag = (TagModel) savedInstanceState.getSerializable("current_tag");
		} else {
			// First creation needs an arguments bundle. Without one, savedArgs is null and the
			// next line throws.
			savedArgs = getArguments();
			sortType = savedArgs.getString("sort_type");
			daysToSort = savedArgs.getInt("days_to_sort");
			currentTag = (TagModel) savedArgs.getSerializable("current_tag");
		}

		// The retained instance keeps its fields, including pagerAdapter, across activity
		// re-creation. That is why onAttach and onDetach reset the adapter's context.
		setRetainInstance(true);

		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on onCreateView having set viewPager. The title comes from MainActivity's current
		// tag, not from the currentTag field, and the subtitle is cleared.
		viewPager.post(new SortOrderRunnable(TagPagerFragment.this));
		((MainActivity) getActivity()).setTitle(((MainActivity) getActivity()).getCurrentTag().getTagLongName());
		((MainActivity) getActivity()).updateDrawerState();
		((MainActivity) getActivity()).getActionBarCompat().setSubtitle((CharSequence) null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (pagerAdapter != null) {
			// Removes the detached activity from the retained adapter so the adapter does not keep
			// using it.
			pagerAdapter.setContext((Context) null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list_viewpager2, container, false);
		
		// A new adapter is created and configured with the tag, sort key and filter before it is
		// set on the pager.
		pagerAdapter = new ListPagerAdapter(TagPagerFragment.this);
		pagerAdapter.setContext(getActivity());
		pagerAdapter.setTag(currentTag);
		pagerAdapter.setSortKey(sortType);
		pagerAdapter.setFilterId(daysToSort);
		
		viewPager = (HackyViewPager) v.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps two pages on each side of the current page alive.
		viewPager.setOffscreenPageLimit(2);
		
		TitlePageIndicator indicator = (TitlePageIndicator) v.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setSelectedColor(this.getResources().getColor(R.color.comments_gray_line));
        indicator.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_indicator));
        indicator.setSelectedBold(true);
        indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        indicator.setFooterColor(this.getResources().getColor(R.color.gray_background));
        // The listener is set on the indicator because the indicator registers itself as the
        // pager's listener once it is bound.
        indicator.setOnPageChangeListener(new SortPageListener(TagPagerFragment.this));
        
		return v;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_list_viewpager, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Uses the same keys that onCreate reads back.
		savedInstanceState.putSerializable("current_tag", currentTag);
		savedInstanceState.putInt("days_to_sort", daysToSort);
		savedInstanceState.putString("sort_type", sortType);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (pagerAdapter != null) {
			// Gives the retained adapter the newly attached activity. Before the first
			// onCreateView, pagerAdapter is still null.
			pagerAdapter.setContext(getActivity());
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onTagSelected(TagModel tag) {
		
		currentTag = tag;
		
		// Before the view exists, only currentTag is updated, and onCreateView applies it later.
		if (pagerAdapter != null) {
			pagerAdapter.setTag(tag);
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(int filterId, String sortBy) {
		
		// There is no null check here, so this must run only after onCreateView has created
		// pagerAdapter.
		pagerAdapter.setFilterId(filterId);
		pagerAdapter.setSortKey(sortBy);
		pagerAdapter.notifyDataSetChanged();
	}
}
