/*
 * Shows a user's favorites full screen, one ObjectDetailFragment per page, from a list passed in
 * the arguments. onCreateView shows progress and, after the platform's medium animation time, a
 * PagerSetupRunnable builds a FullScreenFavsAdapter, wires the pager through configurePager and
 * jumps to pageToOpen. setCurrentItem repeats that setup for a given index. When there are no
 * objects, it passes the current position and the adapter's objects back to the fragment tagged
 * "ListFavsFragment" and pops the back stack, which the home action also does. scrollToPage,
 * onObjectsLoaded and setCurrentItem each end by clearing the pending and scrolling flags and
 * hiding progress.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.PageTransformer;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.listeners.TagSelectionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;

import java.util.ArrayList;

public final class FavsPagerFragment extends ViewPagerFragment implements
        TagSelectionListener, TagPositionListener {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The argument list is required: totalResults and offset both start at its size, so 12
        // favorites make both 12.
        objects = (ArrayList) getArguments().get("arg_al_objects");
        totalResults = objects.size();
        offset = objects.size();
        // This tag is handed to each detail fragment through the adapter.
        adapterType = "adpt_favs";
        showProgress();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.s_favorites));
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle((CharSequence) null);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Until the posted setup runs, viewPager and adapter may still be unset, which is why
        // scrollToPage and the home action check them for null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        progressView = (LinearLayout)  view.findViewById(R.id.progress_view);
        progressView.setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(   new PagerSetupRunnable(this, view), getActivity().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return view;
    }

    /**
     * Must run before setAdapter in both setup paths. It keeps one page on each side alive and
     * installs PageChangeListener, which tracks pageToOpen and loadingOffline.
     */
    final void configurePager() {
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(true, new PageTransformer());
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean handled;
        switch (menuitem.getItemId()) {

            case android.R.id.home:
                // Before leaving, the list fragment receives the current page and the pager's
                // object list, so its selection matches what was last shown.
                FavoritesFragment favoritesfragment = (FavoritesFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ListFavsFragment");
                if (favoritesfragment != null && viewPager != null && adapter != null) {
                    favoritesfragment.setSelectedPosition(viewPager.getCurrentItem());
                    favoritesfragment.getAdapter().setObjects(adapter.getObjects());
                }
                // The drawer state is updated after the pop so it reflects the list screen.
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).updateDrawerState();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(menuitem);
                break;
        }
        return handled;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * The base class's paging hooks do nothing here, because the whole list comes from the
     * arguments.
     */
    @Override
    public final void onPageReset() {
    }

    @Override
    protected final void loadPage(int page) {
    }

    @Override
    public final void scrollToPage(int position, int action) {
        if (viewPager == null || adapter == null) {
            return;
        }
        // action selects the mode. Every mode ends by clearing pendingPage and pendingRefresh, turning scrolling
        // off and hiding progress.
        switch (action) {
            default:
                break;

            case 2:
                // Positions above 300 are split into a hundreds offset and a remainder. For
                // example, position = 457 gives pageIndex = scrollOffset = 400 and currentPage = 57.
                if (position > 300) {

                    int hundreds = position - position % 100;
                    currentPage = position - hundreds;
                    pageIndex = hundreds;
                    scrollOffset = pageIndex;
                } else {

                    currentPage = position;
                }
                pendingPage = false;
                pendingRefresh = false;
                scrolling = false;
                // The pager moves to currentPage, so in the 457 example it lands on 57, not 457.
                viewPager.setCurrentItem(currentPage);
                break;

            case 1:
                int target = position;
                if (position == -1) {

                    // Position -1 stands for the default target, page 101.
                    target = 101;
                }
                pendingPage = false;
                pendingRefresh = false;
                scrolling = false;
                viewPager.setCurrentItem(target);
                break;

            case 0:
                // A fling jumps to 300 - position - 1 (position = 40 gives 259), or to 199 when
                // position is -1.
                if (pendingRefresh) {

                    int page = 200;
                    if (position != -1) {

                        page = 300 - position;
                    }
                    viewPager.setCurrentItem(page - 1);
                } else if (pendingPage) {

                    // During an animation, values below 25 go to 300 - (25 - position) - 1
                    // (position = 10 gives 284), and 25 and above go to 300 - position - 1
                    // (position = 30 gives 269). A value of -1 gives 274, and with neither flag set
                    // the pager does not move.
                    int page = 275;
                    if (position != -1) {

                        // A value of 25 uses the same formula as values above 25, so 25 gives 274,
                        // the same page as -1.
                        if (position == 25) {

                            page = 300 - position;
                        } else {

                            if (position < 25) {

                                page = 300 - (25 - position);
                            } else {

                                page = 300 - position;
                            }
                        }
                    }
                    viewPager.setCurrentItem(page - 1);
                }
                break;
        }
        pendingPage = false;
        pendingRefresh = false;
        setScrolling(false);
        hideProgress();
        return;
    }

    @Override
    public final void onObjectsLoaded(ArrayList<ObjectResponsePairModel> loaded, int responseMode) {
        setScrolling(false);
        pendingPage = false;
        pendingRefresh = false;
        // The results count is refreshed before the new objects reach the adapter.
        updateResultsCount();

        // The objects are swapped in before the base class sees them. The pager is then moved back
        // to pageToOpen if the change shifted it.
        adapter.setObjects(loaded);
        adapter.notifyDataSetChanged();
        super.onObjectsLoaded(loaded, responseMode);
        if (viewPager.getCurrentItem() != pageToOpen) {

            viewPager.setCurrentItem(pageToOpen);
        }
        hideProgress();
    }

    @Override
    public final void onTagAt(TagModel tagmodel, int position) {
        showProgress();
    }

    @Override
    public final void onTagSelected(TagModel tagmodel) {
    }

    /**
     * Rebuilds the adapter and pager wiring from objects and jumps to index. With no objects it
     * returns to the list fragment instead.
     */
    @Override
    public final void setCurrentItem(int index) {
        if (objects != null && objects.size() > 0) {

            showProgress();
            // pageToOpen is stored first. PageChangeListener overwrites it with every page the
            // user later selects.
            pageToOpen = index;
            setScrolling(false);
            pendingPage = false;
            pendingRefresh = false;
            totalResults = objects.size();
            offset = objects.size();
            adapter = null;
            // A new adapter is built on each call, using the current adapterType and objects.
            adapter = new FullScreenFavsAdapter(this, this, adapterType);
            adapter.setContext(getActivity());
            adapter.setObjects(objects);
            configurePager();
            viewPager.setAdapter((FullScreenFavsAdapter) adapter);
            // setAdapter can leave the pager on a different page, so the jump is made only when
            // the current item differs from pageToOpen.
            if (viewPager.getCurrentItem() != pageToOpen) {

                viewPager.setCurrentItem(pageToOpen);
            }
            hideProgress();
        } else
        {
            FavoritesFragment favoritesfragment = (FavoritesFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ListFavsFragment");
            if (favoritesfragment != null) {
                // This branch reads viewPager and adapter to pass the last position back before
                // popping.
                favoritesfragment.setSelectedPosition(viewPager.getCurrentItem());
                favoritesfragment.getAdapter().setObjects(adapter.getObjects());
            }
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
