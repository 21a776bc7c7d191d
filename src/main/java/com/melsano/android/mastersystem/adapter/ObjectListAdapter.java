/*
 * Binds each object/response pair to a list row through a view holder. A row shows the photo with
 * an HD badge and scaled height, body, title, author, date, tag names, and like, comment and
 * favourite counts and icons, with a click listener for each area. Rows recycle their holder
 * through the view tag. Image height is computed from a cached row width, and layout listeners
 * take over while that width is still unknown. The inflater, context and host fragment read during
 * binding must be set before rows are bound, and notifyDataSetChanged pulls the column count from
 * the host fragment before refreshing.
 */
package com.melsano.android.mastersystem.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.BasePullFragment;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.ImageLoadFailureHandler;
import com.melsano.android.mastersystem.utils.TypefaceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpException;

/**
 * Adapts between data available and fields that
 * are displayed as in a list.
 *
 */
public abstract class ObjectListAdapter extends ArrayAdapter implements ObjectAdapterApi {


	/**
	 * Same list the ArrayAdapter base counts, so getPair indexes exactly the data the base adapter
	 * reports.
	 */
	protected List<ObjectResponsePairModel> objects;
	
	protected String sortOrder = "DATE";
    protected LayoutInflater inflater;
    protected Context context;
    protected int columnCount;
    protected BasePullFragment parentFragment;
    protected int itemLayout = R.layout.objects_adapter;

    public boolean showImages = true;

    public boolean scrolling = false;
    
    /**
     * Row image width in pixels. -1 means it was never read, and 0 (view not yet measured) is read
     * again on the next bind.
     */
    int cachedWidth = -1;
    
    /**
     * Set by requestLayout; the next bound row consumes it and attaches a single
     * ImageLayoutListener.
     */
    private boolean pendingLayout = false;
    
    @Override
    public Object getItem(final int position) {
        return this.getPair(position);
    }


    public ObjectListAdapter(Context context, List<ObjectResponsePairModel> objects) {
        super(context, R.layout.objects_adapter, objects);

        this.objects = objects;

    }
    
    // note: object must exist
    public final ObjectResponsePairModel getPair(int position) {

        // A position equal to the size maps to the last item: with 5 items, position 5 returns
        // index 4. Larger positions are passed through unchanged.
        return objects.size() != position ? 
        		this.objects.get(position) : objects.get(position-1);

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ObjectResponsePairModel pair = this.getPair(position);
        ObjectViewHolder vitem = null;
        
        // Inflates a new row when nothing is recycled or the recycled view carries no holder.
        if (convertView == null || convertView.getTag() == null) {

            convertView = this.inflater.inflate(this.itemLayout, null);

            vitem = new ObjectViewHolder(this, convertView);

            // Below Ice Cream Sandwich the custom typeface is applied by hand to each new row,
            // which requires the context to be an Activity.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypefaceUtils.applyTypeface((Activity) context, convertView);
            }

            convertView.setTag(vitem);
            convertView.setTag(R.id.root_of_adapter, pair);
        }

        // The holder is read back from the tag on both the new-row and the recycled-row path.
        vitem = (ObjectViewHolder)convertView.getTag();

        RelativeLayout moreHeader = vitem.commentLayout;
        
		setLikeIcon(pair.isUserLikesThis(), vitem.likeIcon, this.context);
		
        // An empty photo URL hides both the image and the HD badge.
        if (pair.getObject().getPhotoUrl().equals("")) {

            vitem.hdIcon.setVisibility(View.GONE);
            vitem.girlImage.setVisibility(View.GONE);

        } else {

        	vitem.girlImage.setVisibility(View.VISIBLE);
        	
        	 if (context != null) {
             	
         		DisplayMetrics d = context.getResources().getDisplayMetrics();
         	    
         	    int screenWidth = d.widthPixels;
         	    int screenHeight = d.heightPixels;
         	       	
                // The HD badge shows when the image is more than 1.3 times the screen in either
                // dimension. A 1920-pixel-wide image on a 1080-pixel screen gives 1.78 and shows
                // it; a 1200-pixel one gives 1.11 and hides it.
                if ((((double)pair.getObject().getiWidth() / (double)screenWidth) > 1.3)
                		||(((double)pair.getObject().getiHeight() / (double)screenHeight) > 1.3)) {
                	vitem.hdIcon.setVisibility(View.VISIBLE);	
                } else {
                	vitem.hdIcon.setVisibility(View.GONE);	
                }
         		
         	}
        	
        }

        if (pair.getObject().getObjectBody().equals("")) {
        	vitem.body.setVisibility(View.GONE);
        } else {
        	vitem.body.setText(StringHelper.toDisplayText(pair.getObject().getObjectBody()));
        	vitem.body.setVisibility(View.VISIBLE);
        }

        if (vitem.user != null) {
            vitem.user.setText(StringHelper.toDisplayText(pair.getUser().getUserName()));
        }

        if (vitem.title != null) {

            	if (!pair.getObject().getObjectTitle().equals("")) {
            		vitem.title.setVisibility(View.VISIBLE);
            		vitem.title.setText(StringHelper.toDisplayText(pair.getObject().getObjectTitle()));
            		vitem.title.invalidate();
            	} else {
            		vitem.title.setVisibility(View.GONE);	
            	}
        }

        if (vitem.date != null) {
            // The timestamp is in seconds. Widening it to long before multiplying by 1000 keeps
            // large values from overflowing int. Formatting uses the device's default locale and
            // time zone.
            String oCreatedAt = new SimpleDateFormat("dd MMM yyyy, HH:mm").format(new Date((long)pair.getObject().getObjectCreatedTimestamp() * 1000L));
            vitem.date.setText(oCreatedAt);
        }
        
        if (vitem.tag != null && context != null) {
        	
        	// Builds the label from the localized prefix and a space, followed by the long names
        	// of the object's tags found in AppSettings, joined by "; ".
        	String tags = context.getResources().getString(R.string.s_tags) ;
        	tags = tags + " ";
        	
        	if (pair.getObject().getAlTags() != null) {
	        	if (pair.getObject().getAlTags().size() > 0) {
	        		
	        		// Nested scan that matches each object tag id against every known tag model;
	        		// an id with no match adds nothing.
	        		for (int i = 0; i < pair.getObject().getAlTags().size(); i++) {
	
	    				for (int c = 0; c < AppSettings.getTagModels().size(); c++) {
	    				
	    					if (pair.getObject().getAlTags().get(i).getTagIdApi() == AppSettings.getTagModels().get(c).getTagIdApi()) {
	    						if (i != pair.getObject().getAlTags().size()-1) {
	    							tags = tags + StringHelper.toDisplayText(AppSettings.getTagModels().get(c).getTagLongName()) + "; ";
	    						} else {
	    							tags = tags + StringHelper.toDisplayText(AppSettings.getTagModels().get(c).getTagLongName());
	    						}
	    					}
	    				}
	    				
	    			}
	        		
	        		// Removes a separator left dangling when the last object tag had no match:
	        		// tags A and an unknown B give "prefix A; ", which becomes "prefix A".
	        		if (tags.endsWith("; ")) {
	        			tags = tags.substring(0, tags.length() - 2);
	        		}
	        		vitem.tag.setText(tags);
	        		vitem.tag.setVisibility(View.VISIBLE);
	        		vitem.tagContainer.setVisibility(View.VISIBLE);
	        		
	        	} else {
	        		vitem.tag.setVisibility(View.GONE);
	        		vitem.tagContainer.setVisibility(View.GONE);
	        	}
        	} else {
        		// A null or empty tag list hides both the label and its container.
        		vitem.tag.setVisibility(View.GONE);
        		vitem.tagContainer.setVisibility(View.GONE);
        	}
        }
        
        if (vitem.tagContainer != null) {
        	vitem.tagContainer.setOnClickListener(new TagsClickListener(this, pair, vitem));
        }
        
        String imageUrl = pair.getObject().getPhotoUrl();

        // Re-read while the width is unknown, so the first measured row fixes the width for later
        // rows.
        if (this.cachedWidth == -1 || this.cachedWidth == 0) {
        	this.cachedWidth = vitem.girlImage.getWidth();
        }
        	
        	int objectWidth = pair.getObject().getiWidth();
            int objectHeight = pair.getObject().getiHeight();
        
        int h = 0;
        
            // Scales the image height to the cached width, keeping the aspect ratio. A width of
            // 720 and a 1000 by 1500 image give 0.72 × 1500 = 1080. An unmeasured width of 0
            // yields 0.
            h = (int) (((float)this.cachedWidth / objectWidth) * objectHeight);
        
        // Cleared before use, so one requestLayout call schedules exactly one listener.
        if (pendingLayout) {
        	
        	this.pendingLayout = false;
	        	
            if (vitem.girlImage.getViewTreeObserver().isAlive()) {
            	vitem.girlImage.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this, vitem, pair));
            }
            
        }
        
        // With a known height, the image view gets explicit layout params right away. Otherwise a
        // ThumbnailLayoutListener waits for the view's next global layout.
        if (h != 0) {
        	
            vitem.girlImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            
            vitem.girlImage.postInvalidate();

        } else {
        	
            if (vitem.girlImage.getViewTreeObserver().isAlive()) {
            	vitem.girlImage.getViewTreeObserver().addOnGlobalLayoutListener(new ThumbnailLayoutListener(this, vitem, pair));
            }
            
        }
        
        // Loads the photo whether or not its height is known yet, and reports failures to
        // ImageLoadFailListener along with the URL.
        ImageLoader.getInstance().displayImage(imageUrl, vitem.girlImage, new ImageLoadFailListener(imageUrl, vitem.girlImage));
        if (vitem.favoritesLayout != null) {
        	vitem.favoritesLayout.setOnClickListener(new FavoriteClickListener(this, pair, vitem));
        }
        
        // A layout that has likeIcon is also expected to have likesAmount and likeLayout.
        if (vitem.likeIcon != null) {
        	vitem.likesAmount.setText(Integer.toString(pair.getObject().getObjectLikesAmount()));
        	vitem.likeLayout.setOnClickListener(new LikeClickListener(this, pair, vitem));
        }

        if (moreHeader != null) {
        	vitem.commentsAmount.setText((Integer.toString(pair.getObject().getObjectCommentsAmount())));
        	moreHeader.setOnClickListener(new ObjectClickListener(this, pair));
        }

        if (vitem.dataContainer != null) {
            vitem.dataContainer.setOnClickListener(new BodyClickListener(this, pair, position));
        }
        
        // An empty avatar URL falls back to the launcher icon.
        if (!pair.getUser().getUserAvatarUrl().equals("")) {            	
        	ImageLoader.getInstance().displayImage(pair.getUser().getUserAvatarUrl(), vitem.userAvatar, AppSettings.getLoadingImageOptions(), new ImageLoadFailureHandler());	
        } else {
        	vitem.userAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
        }

        vitem.counterContainer.setOnClickListener(new CounterClickListener(this, position, pair));
        vitem.userInfoContainer.setOnClickListener(new UserInfoClickListener(this, pair));
        
        if (vitem.favoritesIcon != null) {
        	// An isFavorite value of 0 shows the add icon; any other value shows the remove icon.
        	if (pair.getObject().getIsFavorite() == 0) {
        		vitem.favoritesIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favourite_add));            		
        	} else {
        		vitem.favoritesIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favourite_remove));            		      		
        	}
        }
        vitem.shareImageLayout.setOnClickListener(new ShareClickListener(this, vitem, pair));
        if (vitem.optionsLayout != null) {
        	// Options are hidden when there is no photo or the image level preference is
        	// "disabled", but the click listener is attached in either case.
        	if (pair.getObject().getPhotoUrl().equals("") || AppPreferences.getObjectImageLevel(getContext()).equals("disabled")) {
        		vitem.optionsLayout.setVisibility(View.GONE);
        		vitem.optionsDivider.setVisibility(View.GONE);
        	} else {
        		vitem.optionsLayout.setVisibility(View.VISIBLE);
        		vitem.optionsDivider.setVisibility(View.VISIBLE);	
        	}
        	vitem.optionsLayout.setOnClickListener(new OptionsClickListener(this, pair));
        }

        return convertView;
    }

    /**
     * Builds a cancelable warning dialog: its negative button dismisses through
     * DismissDialogListener, and its positive button passes the object to OpenLinkListener.
     */
    public final void showLinkWarning(ObjectModel object) {

    	AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getResources().getString(R.string.s_linkurl_alert_title));
        builder.setMessage(this.context.getResources().getString(R.string.s_linkurl_message));
        builder.setCancelable(true);
        builder.setNegativeButton(this.context.getResources().getString(R.string.s_linkurl_negative), new DismissDialogListener(this));
        builder.setPositiveButton(this.context.getResources().getString(R.string.s_linkurl_positive), new OpenLinkListener(this, object));
        final AlertDialog dialog = builder.create();
        dialog.show();
        
    }

    /**
     * Opens the full-screen pager on the object at this position (a tap on a row's body).
     */
    protected abstract void setLayoutColumns(Integer columns);

    /**
     * Plays the zoom_in animation with a ZoomOutAnimationListener attached; a null view does
     * nothing.
     */
    public static void zoomIn(final View v, Context context) {
    	
    	if (v != null) {
    		Animation zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
    		ZoomOutAnimationListener listener = new ZoomOutAnimationListener(v, context);
    		zoomInAnimation.setAnimationListener(listener);
    		v.startAnimation(zoomInAnimation);
    	}
    	
    }
    
    /**
     * Chooses the liked or the unliked drawable; a null view or context leaves the icon unchanged.
     */
    public static void setLikeIcon(boolean toLike, ImageView like, Context context){
		
		if (toLike) {

			if (like != null && context != null)
				like.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like_by_user));

		} else {

			if (like != null && context != null)
				like.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));

		}
		
	}

    /**
     * Requests the object's social data through ApiClient, with LikeResponseHandler2 holding the
     * likes, comments and favourite views to update. Nothing is sent without a context, without a
     * network, or for a null object, and the context must be a BaseActivity.
     */
    protected final void fetchObjectDetails(TextView likes, TextView comments, ObjectModel object, ImageView favorite) {

        final LikeResponseHandler2 responseHandler = new LikeResponseHandler2(this, object, likes, comments, favorite);

        if (this.context != null) {

            if (((BaseActivity) this.context).isNetworkAvailable()) {

                ApiClient client = new ApiClient(responseHandler);
                if (object != null) {
                    try {
                        client.fetchSocial(Long.toString(object.getIdApi()), -1, 0, this.context, "");
                    } catch (HttpException e) {
                        
                    }
                }

            }

        }
    }

    public final String getSortOrder() {
        return this.sortOrder;
    }

    public final void setSortOrder(final String sortOrder) {

        this.sortOrder = sortOrder;

    }
    
    /**
     * Only flags the work; the layout listener is attached during the next getView.
     */
    public final void requestLayout() {
    	this.pendingLayout = true;
    }

    @Override
    public void notifyDataSetChanged() {

        // The host fragment must be set before any notify, since its total result count is read
        // here first.
        this.columnCount = this.parentFragment.getTotalResults();

        super.notifyDataSetChanged();

    }

    /**
     * The busy state is accepted but has no effect on this adapter.
     */
    @Override
    public final void setBusy(boolean busy) { }

}
