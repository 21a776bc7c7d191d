/*
 * Fills the drawer's rows from a list of tags, each row showing the tag's long name and its
 * avatar, or the launcher icon when no avatar URL is set. Rows keep their label and thumbnail
 * views in a TagViewHolder stored as the view tag. Each bind also stores the current tag model on
 * the row under a separate key. Avatars load through the shared ImageLoader with the app's display
 * options and one failure handler for all rows.
 */
package com.melsano.android.mastersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.ImageLoadFailureHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapts between data available (Tag) and fields that
 * are displayed in the drawer list.
 *
 */
public final class TagListAdapter extends ArrayAdapter {
	
	int itemLayout = R.layout.drawer_list_item;
	private LayoutInflater inflater;
	
	private Context context;
	private List<TagModel> tags;
	private ImageLoadFailureHandler imageListener;

    @Override
    public final Object getItem(final int position) {
        return this.getTag(position);
    }


    public TagListAdapter(final android.content.Context context, final List<TagModel> objects) {
        super(context, R.layout.drawer_list_item, objects);

        this.context = context;
        this.tags = objects;
        this.inflater = LayoutInflater.from(this.context);
        // One failure handler instance is reused for every avatar load.
        this.imageListener = new ImageLoadFailureHandler();

    }
    
    // returns null when the position lies past the end of the list
    private TagModel getTag(final int position) {

        // Positions below the size return their tag, and a position equal to the size returns the
        // last tag (size 4, position 4 gives index 3). Larger positions return null.
        return tags.size() >= position ? 
        		tags.size() != position ? this.tags.get(position) : 
        			tags.get(position-1) : null;

    }

    @Override
    public final int getCount() {
        return this.tags.size();
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

    	TagModel tag = this.getTag(position);
        TagViewHolder tvh = null;

        // Recycled views reuse their holder instead of looking the views up again.
        if (convertView == null) {

            convertView = this.inflater.inflate(this.itemLayout, null);

            tvh = new TagViewHolder();
            
            tvh.label = (TextView) convertView.findViewById(R.id.tv_label);
            tvh.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb_image);

            convertView.setTag(tvh);
            convertView.setTag(R.id.drawer_adapter_parent, tag);
            
        } else {

            tvh = (TagViewHolder) convertView.getTag();
            // Refreshed on reuse so the row always carries the tag it currently shows.
            convertView.setTag(R.id.drawer_adapter_parent, tag);

        }

        TextView label = tvh.label;
        ImageView thumb = tvh.thumb;

        // A null tag leaves whatever the recycled row displayed before.
        if (tag != null) {
        	
            if (label != null) {
                label.setText(StringHelper.toDisplayText(tag.getTagLongName()));
            }

            if (thumb != null) {

            	if (!tag.getTagAvatarUrl().equals("")) {
            		ImageLoader.getInstance().displayImage(tag.getTagAvatarUrl(), thumb, AppSettings.getDisplayImageOptions(), this.imageListener);
            	} else {
            		thumb.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_launcher));
            	}
            	
            }

        }

        return (convertView);
    }
    
}
