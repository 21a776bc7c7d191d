/*
 * Toggles an object's favorite flag from a list row: it flips the heart icon, stores the changed
 * object through ObjectsDao and shows a short toast confirming the new state.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class FavoriteClickListener implements View.OnClickListener {

    final ObjectListAdapter owner;
    private final ObjectResponsePairModel model;
    private final ObjectViewHolder holder;

    FavoriteClickListener(ObjectListAdapter owner, ObjectResponsePairModel model, ObjectViewHolder holder) {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // isFavorite is an int flag: 0 means not yet a favorite, so this branch adds it; any other
        // value is treated as favorite and removes it.
        if (model.getObject().getIsFavorite() == 0) {
            // The icon switches to the remove drawable, so it offers the opposite action for the
            // next click.
            holder.favoritesIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_favourite_remove));
            model.getObject().setIsFavorite(1);
            // Only adding records the user id, cast to int from the user's value; removal below
            // clears the flag and leaves the stored id as it is.
            model.getObject().setUserId((int) (model.getUser().getUserId()));
            // The model keeps this same object, so later clicks on the row read the updated flag.
            ObjectsDao.getInstance(owner.context).setNewOrUpdateObject(model.getObject());
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.s_added_to_favorites), Toast.LENGTH_SHORT).show();
        } else {
            holder.favoritesIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_favourite_add));
            model.getObject().setIsFavorite(0);
            ObjectsDao.getInstance(owner.context).setNewOrUpdateObject(model.getObject());
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.s_removed_from_favorites), Toast.LENGTH_SHORT).show();
        }
    }
}
