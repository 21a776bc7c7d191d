/*
 * Copies the favourite flag of one pair onto every item in the fragment's adapter whose object has
 * the same API id. updateFavorite runs it on a new thread.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class FavoriteUpdater implements Runnable {
	final BasePullFragment fragment;
	private final ObjectResponsePairModel pair;

	FavoriteUpdater(BasePullFragment basePullFragment, ObjectResponsePairModel pair) {
		fragment = basePullFragment;
		this.pair = pair;
	}

	@Override
	public final void run() {
		for (ObjectResponsePairModel piece : fragment.adapter.getObjects()) {
			if (piece.getObject().getIdApi() == pair.getObject().getIdApi()) {
				piece.getObject().setIsFavorite(pair.getObject().getIsFavorite());
			}
			
		}
	}
}
