package com.melsano.android.mastersystem.adapter;

import android.view.View;

import com.melsano.android.mastersystem.helper.ItemPopupMenu;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.ArrayList;

final class TagsClickListener implements View.OnClickListener {

    final ObjectListAdapter owner;
    private final ObjectResponsePairModel model;
    private final ObjectViewHolder holder;

    TagsClickListener(ObjectListAdapter owner, ObjectResponsePairModel model, ObjectViewHolder holder) {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        final ArrayList<TagModel> alTagsFinal = new ArrayList<TagModel>();
        // iterare prin lista de tags
        for (TagModel aTag : AppSettings.getTagModels()) {
            // iterare prin lista de tagsId din obiect pentru gasirea ID-ului tagului
            for (int k = 0; k < model.getObject().getAlTags().size(); k++) {
                // comparare ID pentru a vedea care tagId face parte din obiect si adaugarea lui in lista tagurilor
                if (aTag.getTagIdApi() == model.getObject().getAlTags().get(k).getTagIdApi()) {
                    alTagsFinal.add(aTag);
                }
            }
        }
        // deschidere PopupMenu cu tagurile pentru afisare si click
        new ItemPopupMenu(owner.context, holder.tagContainer, alTagsFinal, model.getObject(), owner.parentFragment);
    }
}
