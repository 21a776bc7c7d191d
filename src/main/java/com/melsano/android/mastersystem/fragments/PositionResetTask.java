/*
 * Stores last position 0 with object id 0 for the fragment's current tag, from the thread onTagAt
 * starts when a reload resets the position; with no activity it does nothing.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.dao.ObjectsDao;

final class PositionResetTask implements Runnable {
		final TagObjectsFragment fragment;

		PositionResetTask(TagObjectsFragment fragment){
			this.fragment = fragment;
		}

        @Override
        public void run() {
            if (fragment.getActivity() != null)
                ObjectsDao
                        .getInstance(fragment.getActivity())
                        .setLastTagPositionById(fragment.currentTag,
                                0L, 0);
            }
    }
