/*
 * Shows one user's profile as a header above a paged list filled by fetchUserObjects. onCreate
 * reads the user that newInstance put in the arguments; onCreateView builds the list with header
 * and footer, fills the header through setFetching, wires pull-to-refresh on Ice Cream Sandwich
 * and later, and either reattaches the kept adapter or posts CommentAdapterRunnable to create one.
 * loadPage asks for pages of 15 under the current sort filter, which the sort items set to
 * "likes", "" or "adate". Refresh starts from the menu or a pull gesture and ends in
 * stopRefreshing.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.dialogs.LoginDialogFragment;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.ICommentable;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.ImageLoadFailureHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.HttpException;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public final class UserProfileFragment extends CommentFragment implements OnRefreshListener {
	
	protected PullToRefreshAttacher attacher;
	private ImageView avatarView;
	private TextView nameView;
	private TextView descriptionView;
	private View headerView;
	private ImageView editButton;
	
	/**
	 * The user travels as a Serializable under the "user" key, which onCreate reads back.
	 */
	public static UserProfileFragment newInstance(User user) {
		UserProfileFragment fragment = new UserProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("user", user);
        fragment.setArguments(arguments);
        
        return fragment;
	}
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle arguments = getArguments();
        
        // The same user becomes both commentOwner and commentable; without a "user" argument both
        // keep their earlier values.
        if (arguments != null && arguments.containsKey("user")) {
        	this.commentOwner = (User) arguments.getSerializable("user");
        	this.commentable = this.commentOwner;
        }
        
        this.setHasOptionsMenu(true);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }
    
    /**
     * Inflates the profile header and the comments list.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// resumed is set here, not in onResume; setFetching and CommentAdapterRunnable do nothing
		// until it is true.
		resumed = true;
		
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        
        // Retrieve the ListView from the layout XML
        commentsList = (ListView) fragmentView.findViewById(R.id.lv_comments);
        
        // Add views
        headerView = inflater.inflate(R.layout.user_profile_header_view, commentsList, false);
        // The header is added before any adapter is set, which ListView requires on older platform
        // versions; the blank footer is not selectable.
        commentsList.addHeaderView(headerView, null, true);
        commentsList.addFooterView(new View(getActivity()), null, false);
        
        avatarView = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
        nameView = (TextView) headerView.findViewById(R.id.user_name);
        descriptionView = (TextView) headerView.findViewById(R.id.user_description);
        editButton = (ImageView) headerView.findViewById(R.id.user_edit);
        noCommentsLayout = (LinearLayout) headerView.findViewById(R.id.empty_comments);
        // Fills the header from commentOwner; true lets the avatar load when no currentUser is
        // pending.
        this.setFetching(true);
	    
        // Set the root view so that it can be used from other places
        rootView = fragmentView;
        
        // Below Ice Cream Sandwich refreshLayout is not set here, and stopRefreshing skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	this.refreshLayout = (PullToRefreshLayout) fragmentView.findViewById(R.id.ptr_layout);
		  	
		  	ActionBarPullToRefresh.from(getActivity())
				  // Mark All Children as pullable
			    .allChildrenArePullable()
				  // Set a OnRefreshListener
			    .listener(this)
				  // Finally commit the setup to our PullToRefreshLayout
				  .setup(refreshLayout);
        }
	  
        this.bindViews(fragmentView);
        this.setupInput();
        
		// A new adapter is created only after the platform's medium animation time in
		// milliseconds; a kept adapter is reattached at once, with the empty-comments view shown
		// when it holds no comments.
		if(commentsAdapter == null) {
			new Handler().postDelayed(new CommentAdapterRunnable(this), getActivity().getResources().getInteger(android.R.integer.config_mediumAnimTime));
		} else {
			this.commentsList.setAdapter(commentsAdapter);
			if(this.commentsAdapter.getAdapter().getComments().size() == 0) {
				this.noCommentsLayout.setVisibility(View.VISIBLE);
			} else {
				this.noCommentsLayout.setVisibility(View.GONE);
			}
		}
      
        return fragmentView;
    }
    
    @Override
    public final void onDestroyView() {
    	super.onDestroyView();
        if (this.attacher != null) { this.attacher = null; }
		
		// Only the header views are dropped; commentsAdapter is kept, which is what lets
		// onCreateView reattach it.
		this.avatarView = null;
		this.nameView = null;
		this.descriptionView = null;
		
		this.headerView = null;
		
		this.editButton = null;
    }
    
    @Override
    protected final void setFetching(boolean option) {
    	// Returns early until onCreateView has set resumed, since the header views don't exist
    	// before then.
    	if(!this.resumed) return;
    	    	    	
    	this.nameView.setText(StringHelper.toDisplayText(this.commentOwner.getUserName()));
    	// getUserDescription must not be null, as equals is called on it; an empty description
    	// hides the text view.
    	if(!this.commentOwner.getUserDescription().equals("")) {
    		this.descriptionView.setVisibility(View.VISIBLE);
    		this.descriptionView.setText(StringHelper.toDisplayText(this.commentOwner.getUserDescription()));
    	} else {
    		this.descriptionView.setVisibility(View.GONE);    		
    	}
    	
    	// The edit button shows only on the signed-in user's own profile: owner id equals the
    	// stored user id and the stored user name is non-empty.
    	if(this.commentOwner.getIdApi() == User.checkUserId(getActivity()) && !User.checkUserName(getActivity()).equals("")) {
    		this.editButton.setVisibility(View.VISIBLE);
    		this.editButton.setOnClickListener(new ProfileEditClickListener(this));
    	} else {
    		this.editButton.setVisibility(View.GONE);		
    	}
    	
    	// With a pending currentUser the avatar reloads only if its URL differs from the owner's,
    	// so an equal URL means no reload; without one it loads only when option is true. Clearing
    	// currentUser afterwards limits that comparison to one call.
    	if(!commentOwner.getUserAvatarUrl().equals("")) {
	    	if(this.currentUser != null) {
	    		if(!this.commentOwner.getUserAvatarUrl().equals(this.currentUser.getUserAvatarUrl())) {
	    			ImageLoader.getInstance().displayImage(this.commentOwner.getUserAvatarUrl(), this.avatarView, AppSettings.getDisplayImageOptions(), new ImageLoadFailureHandler());
	    		}
	    	} else {
	    		if(option)
	    			ImageLoader.getInstance().displayImage(this.commentOwner.getUserAvatarUrl(), this.avatarView, AppSettings.getDisplayImageOptions(), new ImageLoadFailureHandler());
	    	}
    	}
    	
    	this.currentUser = null;
    }
    
    @Override
	public final void loadPage(int pageIndex) {
	  	// Results go to a new CommentsResultHandler; the request uses currentPage and filter, and
	  	// nothing is sent offline or when commentOwner is not a User.
	  	this.isFetching = true;
	  	
	  	this.fetchHandler = new CommentsResultHandler(this);
	  	if(((BaseActivity)this.getActivity()).isNetworkAvailable() == true) {
	  		ApiClient apiClient = new ApiClient(this.fetchHandler);
		    try {
		    	if(commentOwner instanceof User)
		    		apiClient.fetchUserObjects(this.currentPage, 15, Long.toString(commentOwner.getIdApi()), this.filter, getActivity());
		    } catch (HttpException e1) {}	
	  	}
	}
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {      
      super.onViewCreated(view, savedInstanceState);
    }
    
    
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
    	// On the user's own profile the my-profile item is hidden; on anyone else's, the login
    	// item is.
    	if(this.commentOwner.getIdApi() == User.checkUserId(getActivity())) {
			menu.findItem(R.id.m_my_profile).setVisible(false);
		} else {
			menu.findItem(R.id.m_login).setVisible(false);
		}
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {	  
		// updateSortChecks runs only for the newer menu; older versions show sort choices later in
		// a popup. The refresh item is kept in menuItem for its progress view.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			inflater.inflate(R.menu.menu_user_show_profile_fragment_old, menu);
			this.menu = menu;
		} else {
			inflater.inflate(R.menu.menu_user_show_profile_fragment, menu);
			this.menu = menu;
			this.updateSortChecks();
		}
	
		this.menuItem = menu.findItem(R.id.m_refresh);
	  
		super.onCreateOptionsMenu(menu, inflater);
	}
    
    @Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(this.handleSortMenuItem(item))
    		return true;
		
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.m_add_focus_comment:
				this.handleInputTouch();
				return true;
			case R.id.m_sort:
				// On older versions this.menu becomes the popup's menu, so updateSortChecks ticks
				// the popup's items; on newer versions m_sort is reported unhandled.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    		PopupMenu popup = new PopupMenu(getActivity(), getActivity().findViewById(R.id.m_sort));
	        	    popup.inflate(R.menu.menu_sort_comments_old_android);
	        	    popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
	        	    popup.show();
	        	    this.menu = popup.getMenu();
	        	    this.updateSortChecks();
	        	    return true;		        	
				}
				return false;
			case R.id.m_refresh:
				this.refreshList();
				return true;
			case R.id.m_login:
				// A failed network check still reports the item handled but opens no dialog.
				if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog() == false) {
					return true;
				}
				
				LoginDialogFragment.newInstance(567).show(this.getActivity().getSupportFragmentManager(), "UserLoginOauthDialog");
				return true;
			default:
		    	return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Each sort item sets filter and resets the comments only after the network check passes. New
	 * and Old also set currentPage to 0; Top liked leaves it unchanged. Other items return false.
	 */
	boolean handleSortMenuItem(MenuItem item) {
		switch(item.getItemId()) {
        	case R.id.menuSortTopLiked:
        		if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog() == false) {
					return true;
				}
        		this.filter = "likes";
        		this.updateSortChecks();
        		this.resetComments();
    	    	return true;
        	case R.id.menuSortNew:
        		if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog() == false) {
					return true;
				}
        		this.filter = "";
        		this.currentPage = 0;
        		this.updateSortChecks();
        		this.resetComments();
    	    	return true;
        	case R.id.menuSortOld:
        		if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog() == false) {
					return true;
				}
        		this.filter = "adate";
        		this.currentPage = 0;
        		this.updateSortChecks();
        		this.resetComments();
    	    	return true;
		}
        
        return false;   
	}
	
	/**
	 * Unticks all three sort items, then ticks the one matching filter: "likes" Top liked, "" New,
	 * "adate" Old. Does nothing while menu is null.
	 */
	private void updateSortChecks() {
    	if(this.menu != null) {
	    	this.menu.findItem(R.id.menuSortTopLiked).setChecked(false);
	    	this.menu.findItem(R.id.menuSortNew).setChecked(false);
	    	this.menu.findItem(R.id.menuSortOld).setChecked(false);
	    	
	    	if(this.filter == "likes") {
	    		this.menu.findItem(R.id.menuSortTopLiked).setChecked(true);
	    	} else if(this.filter == "") {
	    		this.menu.findItem(R.id.menuSortNew).setChecked(true);
	    	} else if(this.filter == "adate") {
	    		this.menu.findItem(R.id.menuSortOld).setChecked(true);
	    	}	
    	}
    	
    	return;
    }
	
	/**
	 * Only with network: the refresh item shows an indeterminate progress view, which
	 * stopRefreshing later removes, and then refresh is called.
	 */
	private void refreshList() {
		if(((MainActivity)getActivity()).isNetworkAvailable()) {
			if(this.menuItem != null) { MenuItemCompat.setActionView(this.menuItem, R.layout.actionbar_indeterminate_progress); }
		    this.refresh(); 
		}
	}
	
	@Override
  	public final void onRefreshStarted(View view) {
  		// A failed network check ends the pull gesture at once through stopRefreshing.
  		if(((BaseActivity)getActivity()).checkNetworkWithSocialDialog()) {
	  		this.refreshList();
		} else {
			this.stopRefreshing();
		}
  	}
    
	public final ICommentable getCommentable() {
        return this.commentOwner;
    }
    
    /**
     * Completes the pull-to-refresh layout and removes the refresh item's progress view, skipping
     * each one that is null.
     */
    public final void stopRefreshing() {
		if(this.refreshLayout != null) { this.refreshLayout.setRefreshComplete(); }
		if(this.menuItem != null) { MenuItemCompat.setActionView(this.menuItem, (View) null); }
		return;
	}
	
	public static final String getListKeyPrefix() {
		return "in|";
	}
}
