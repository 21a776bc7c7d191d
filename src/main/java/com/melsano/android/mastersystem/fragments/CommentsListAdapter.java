/*
 * Endless-list wrapper for TagObjectsFragment around an ObjectsAdapter. When the list runs out,
 * hasMoreItems picks where the next batch comes from: LoadObjectsTask reads it from local storage,
 * fragment.fetchObjects gets it from the network, or an EmptyLoadTask just resets the pending row.
 * The loaded batch lands in fragment.objects, and refreshData moves it into the wrapped adapter.
 * Once the list would reach 300 rows, refreshData drops older rows and adds the dropped count to
 * the fragment's scroll offset. The fragment's flags connect the two methods: loading selects the
 * local-storage merge and loaded selects the network merge.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.adapter.ObjectAdapterApi;
import com.melsano.android.mastersystem.adapter.ObjectsAdapter;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class CommentsListAdapter extends EndlessListAdapter implements ObjectAdapterApi {
    final TagObjectsFragment fragment;

    private View footerView;
    private RotateAnimation animation = null;
    private Integer pageIndex = 1;

    CommentsListAdapter(TagObjectsFragment fragment, final ArrayList<ObjectResponsePairModel> objects) {
        super(new ObjectsAdapter(fragment.getActivity(), objects));

        this.fragment = fragment;

        ((ObjectsAdapter) this.getWrappedAdapter()).setContext(fragment.getActivity());
        ((ObjectsAdapter) this.getWrappedAdapter()).setFragment(fragment);

        // restartLoading runs last, after the wrapped ObjectsAdapter has had its context and
        // fragment set.
        this.restartLoading();
    }

    @Override
    public Object getItem(int pos) {
        return super.getItem(pos);
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        // The footer is kept in footerView so refreshData can hide it once a batch has been
        // merged; each call inflates a new one.
        this.footerView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.comments_row, null);
        this.footerView.setVisibility(View.VISIBLE);

        return this.footerView;
    }

    /**
     * Decides the next load and returns whether more rows remain. If the local store holds more
     * rows for the current tag than the list shows plus the rows trimmed off, the next slice is
     * read from storage. If the wrapped count plus pageIndex has reached totalResults, loading
     * stops. Otherwise a network fetch starts when a connection exists and MainActivity's shared
     * loading flag is clear. Every path that starts no load runs an EmptyLoadTask instead, whose
     * clearSelection resets the pending row.
     */
    @Override
    public boolean hasMoreItems() {
        boolean result = false;
        ObjectsDao objectsDao = ObjectsDao.getInstance(fragment.getActivity().getApplicationContext());
        // count is the number of rows stored locally for the current tag, compared against the
        // rows shown plus those already trimmed (the scroll offset).
        int count = objectsDao.getObjectCountFromDao(fragment.currentTag);

        if (count <= fragment.totalResults && fragment.adapter.getCount() > 0 &&
                (fragment.adapter.getCount() + fragment.getScrollOffset()) < count &&
                fragment.adapter.getCount() != count) {

            // While scrolling is set, no second LoadObjectsTask is started; an EmptyLoadTask runs
            // instead.
            if (!fragment.scrolling) {
                // Progress is shown only when the list already holds 300 or more rows, the size at
                // which refreshData starts trimming.
                if (fragment.adapter.getCount() >= 300) {
                    fragment.showProgress();
                }
                fragment.setScrolling(true);

                // The absolute index of the last row shown, for example 100 rows on screen after
                // 200 were trimmed gives 100 - 1 + 200 = 299; LoadObjectsTask takes it as its page
                // argument.
                int offset = fragment.adapter.getCount() - 1 + fragment.getScrollOffset();

                LoadObjectsTask task = new LoadObjectsTask(fragment, offset);
                task.execute();
                // loading = true makes refreshData take the local-storage merge when the task
                // delivers fragment.objects.
                fragment.loading = true;
                fragment.loaded = false;
            } else {
                EmptyLoadTask emptyLoadTask = new EmptyLoadTask(fragment);
                emptyLoadTask.execute();
            }

            // More rows remain while the rows shown plus those trimmed stay below the server
            // total.
            if ((fragment.adapter.getCount() + fragment.getScrollOffset()) < fragment.totalResults) {
                result = true;
            } else {
                result = false;
            }
        } else if (fragment.adapter.getCount() > 0 && fragment.totalResults > 0 && (getWrappedAdapter().getCount() + fragment.pageIndex) >= fragment.totalResults) {
            // The end has been reached: all flags are cleared so neither merge branch runs, and
            // returning false ends the endless loading.
            fragment.setScrolling(false);
            fragment.loaded = false;
            fragment.loading = false;
            EmptyLoadTask emptyLoadTask = new EmptyLoadTask(fragment);
            emptyLoadTask.execute();
            result = false;
        } else {

            // Network path; it is skipped when offline or while MainActivity's shared loading flag
            // is set.
            if (((MainActivity) fragment.getActivity()).isNetworkAvailable() && !MainActivity.getLoadingFlag().get()) {
                if (!fragment.scrolling && !fragment.loaded) {
                    fragment.setScrolling(true);
                    // loaded = true makes refreshData take the network merge when the reply
                    // arrives, and loading is cleared after the fetch is issued so the
                    // local-storage merge is not chosen.
                    fragment.loaded = true;

                    if (fragment.adapter.getCount() >= 300) {
                        fragment.showProgress();
                    }

                    int offset;

                    // The first page holding a single row starts the fetch at 0; otherwise the
                    // tag's own stored offset is used.
                    if (isFirstPage() && fragment.adapter.getCount() == 1) {
                        offset = 0;
                    } else {
                        offset = fragment.currentTag.getOffset();
                    }

                    fragment.fetchObjects(offset);
                    fragment.loading = false;
                } else {
                    EmptyLoadTask emptyLoadTask = new EmptyLoadTask(fragment);
                    emptyLoadTask.execute();
                }

                result = (fragment.adapter.getCount() + fragment.getScrollOffset()) < fragment.totalResults ? true : false;

                // Clearing scrolling when nothing remains lets a later hasMoreItems call start a
                // new load.
                if (!result) {
                    fragment.setScrolling(false);
                }

            } else {
                EmptyLoadTask emptyLoadTask = new EmptyLoadTask(fragment);
                emptyLoadTask.execute();
            }
        }

        return result;
    }

    @Override
    public ObjectAdapterApi self() {
        // Callers get the wrapped ObjectsAdapter rather than this wrapper.
        return (ObjectsAdapter) this.getWrappedAdapter();
    }

    @Override
    public void clearSelection() {
        // EmptyLoadTask calls this after its delay: scrolling is cleared, the pending row is
        // stopped and the list redraws.
        fragment.setScrolling(false);
        this.stopLoading();
        notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        // -1 means no scroll after the merge.
        int scroll_to_position = -1;
        ObjectsAdapter obAdapter = (ObjectsAdapter) this.getWrappedAdapter();
        // Snapshot of the rows before merging; the rows to drop are picked from it by index.
        ArrayList<ObjectResponsePairModel> data = new ArrayList<ObjectResponsePairModel>();

        for (ObjectResponsePairModel obj : fragment.adapter.getObjects()) {
            data.add(obj);
        }

        //add new objects
        if (fragment.objects != null) {
            //loading new data// loaded from cache
            if (fragment.loading) {
                // Local-storage merge. If the merged list would reach 300 rows, up to 100 leading
                // rows are dropped, or as many as the batch holds when the batch is smaller. For
                // example, 250 rows plus a batch of 80 gives 330, so the first 80 rows are
                // dropped, the scroll offset grows by 80 and the list scrolls to position 80.
                int offset = 100;
                ArrayList<ObjectResponsePairModel> markedToRemove = new ArrayList<ObjectResponsePairModel>();
                if (obAdapter.getCount() + fragment.objects.size() >= 300) {
                    if (fragment.objects.size() < 100) {
                        offset = fragment.objects.size();
                        scroll_to_position = offset;
                    }
                    for (int i = 0; i < offset; i++) {
                        if (i < data.size() && data.get(i) != null) {
                            markedToRemove.add(data.get(i));
                        }
                    }
                    if (markedToRemove.size() > 0) {
                        fragment.setScrollOffset(fragment.getScrollOffset() + markedToRemove.size());
                    }
                } else {
                    // Below 300 nothing is dropped, and offset 0 selects the plain finish below.
                    offset = 0;
                }

                for (ObjectResponsePairModel obj : markedToRemove) {
                    obAdapter.removeItem(obj);
                }

                Integer index = 0;
                for (ObjectResponsePairModel obj : fragment.objects) {
                    index++;
                    obAdapter.addItem(obj);
                }
                // pageIndex counts the rows added from storage; hasMoreItems compares the wrapped
                // count plus pageIndex with totalResults.
                fragment.pageIndex += fragment.objects.size();
                fragment.objects = null;

                // After trimming, the loading, loaded and scrolling flags stay set and the
                // progress stays visible; only the plain finish resets them.
                if (scroll_to_position > 0 || offset > 0) {
                    fragment.scrollToPosition(scroll_to_position, 0);
                    super.refreshData();
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    // No trimming happened: progress and all flags are reset so the next
                    // hasMoreItems call can load again.
                    fragment.hideProgress();
                    fragment.loaded = false;
                    fragment.loading = false;
                    fragment.setScrolling(false);
                    super.refreshData();
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                }
                return;

                //loading more from internet
            } else if (fragment.loaded) {

                int offset;

                // Network merge. When the list would exceed 300 rows, all but the last 25 are
                // dropped. For example, 300 rows plus 25 new gives 324 > 300, so rows 0 to 274 are
                // removed and pageIndex and the scroll offset each grow by 275. The 25 new rows
                // are then appended and the list scrolls to position 25, the first new row.
                if (obAdapter.getCount() + fragment.objects.size() - 1 > 300) {
                    offset = 25;
                    ArrayList<ObjectResponsePairModel> markedToRemove = new ArrayList<ObjectResponsePairModel>();
                    for (int i = 0; i < obAdapter.getCount() - offset; i++) {
                        if (i < obAdapter.getCount() && obAdapter.getPair(i) != null) {
                            markedToRemove.add(obAdapter.getPair(i));
                        }
                    }
                    fragment.pageIndex += markedToRemove.size();
                    fragment.setScrollOffset(fragment.getScrollOffset() + obAdapter.getCount() - offset);
                    scroll_to_position = offset;
                    for (ObjectResponsePairModel obj : markedToRemove) {
                        obAdapter.removeItem(obj);
                    }
                }

                Integer index = 0;
                for (ObjectResponsePairModel obj : fragment.objects) {
                    index++;
                    obAdapter.addItem(obj);
                }
                fragment.objects = null;

                if (scroll_to_position > 0) {
                    // older items were removed, so scroll to the new objects
                    fragment.loaded = true;
                    fragment.setScrolling(true);
                    fragment.scrollToPosition(scroll_to_position, 0);
                    super.refreshData();
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    fragment.hideProgress();
                    fragment.loaded = false;
                    fragment.loading = false;
                    fragment.setScrolling(false);
                    super.refreshData();
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                }
                return;

            }
        } else {
            fragment.hideProgress();
        }

        // Reached when there is no batch, or when a batch arrives while neither loading nor loaded
        // is set; in that second case fragment.objects is left unmerged.
        if (footerView != null) {
            this.footerView.setVisibility(View.GONE);
            this.stopLoading();
        }

        fragment.stopRefreshing();
    }

    @Override
    public void setBusy(boolean val) {
    }

    @Override
    public void setContext(Context context) {
    }

    @Override
    public void setFragment(Fragment fragment) {

    }

    @Override
    public void setObjects(ArrayList<ObjectResponsePairModel> data) {
        // A null list is ignored. Otherwise the wrapped adapter and the fragment get the same
        // list, and scrolling is cleared so loading can resume.
        if (data != null) {
            ((ObjectsAdapter) this.getWrappedAdapter()).setObjects(data);
            fragment.setObjects(data);

            fragment.scrolling = false;
            ((ObjectsAdapter) this.getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public ArrayList<ObjectResponsePairModel> getObjects() {
        // Builds a new list from the wrapped adapter's rows instead of returning the adapter's own
        // list.
        ArrayList<ObjectResponsePairModel> data = new ArrayList<ObjectResponsePairModel>();
        for (int k = 0; k < this.getWrappedAdapter().getCount(); k++) {
            data.add((ObjectResponsePairModel) this.getWrappedAdapter().getItem(k));
        }
        return data;
    }

    @Override
    protected void appendLoadedData() {

    }

    @Override
    public void release() {
        super.clearPending();
    }
}
