/*
 * Builds the list of the app's configured tags that the detail page's object carries, then opens
 * an item popup over them for that object and fragment.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.helper.ItemPopupMenu;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.ArrayList;

final class TagsClickListener implements View.OnClickListener {
    final ObjectDetailFragment owner;

    TagsClickListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onClick(View view) {
        ArrayList<TagModel> tags = new ArrayList<>();
        for (TagModel tag : AppSettings.getTagModels()) {
            // Each configured tag is added once for every matching API id in the object's tag
            // list, in AppSettings order. For example, configured [A, B, C] and object tags [C, A]
            // give [A, C].
            for (int i = 0; i < this.owner.responsePair.getObject().getAlTags().size(); i++) {
                if (tag.getTagIdApi() == this.owner.responsePair.getObject().getAlTags().get(i).getTagIdApi()) {
                    tags.add(tag);
                }
            }
        }
        // The popup is anchored on the owner's tagContainer.
        new ItemPopupMenu(this.owner.getActivity(), this.owner.tagContainer, tags, this.owner.responsePair.getObject(), this.owner);
    }
}
