/*
 * Shows a form for creating an object, or editing one, with title, body, picture and tag fields.
 * AppPreferences decides each field's visibility, its mandatory label and its length limits.
 * Arguments set by newInstance choose the mode: a model plus a position means edit, which prefills
 * the fields and hides the picture pickers. Pictures come back through onActivityResult, which
 * onResume also feeds with a shared image; they are decoded, turned upright, scaled, saved to a
 * file whose Uri goes into photoUri, and shown at avatar size. submit validates the form, then
 * runs an ApiClient call on a new thread behind a progress dialog, with a result Handler as the
 * client's callback.
 */
package com.melsano.android.mastersystem.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsano.android.mastersystem.AddObjectActivity;
import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.SplashActivity;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.BitmapUtils;
import com.melsano.android.mastersystem.utils.ImageLoadFailureHandler;
import com.melsano.android.mastersystem.view.MultiSelectSpinner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * A fragment to add an object.
 * Also used as object editor.
 *
 */
public final class AddObjectFragment extends BaseFragment implements OnClickListener {
	
	protected EditText titleInput;
	/**
	 * Used in edit mode only: a separate copy of the spinner's selection flags, taken in
	 * populateFields once the object's old tags are marked.
	 */
	protected boolean[] selectedTags;
	/**
	 * Handler given to each ApiClient as its callback. Every accepted submit replaces it: a
	 * PostResultHandler when adding, an EditResultHandler when editing.
	 */
	private Handler uploadCallback;
	/**
	 * Parallel lists: entry i of tagNames and of tagLongNames comes from the same tag model.
	 * tagLongNames are the spinner's items, so a spinner index also indexes tagNames.
	 */
	private ArrayList<String> tagLongNames;
	private ArrayList<String> tagNames;
	MultiSelectSpinner tagSpinner;
	private LinearLayout galleryButton;
	private LinearLayout cameraButton;
	private ImageView commentButton;
	private LinearLayout pictureLayout;
	private LinearLayout titleLayout;
	private LinearLayout bodyLayout;
	ImageView pictureAvatar;
	private View rootView;
	EditText bodyInput;
	private TextView titleHeader;
	private TextView pictureHeader;
	private TextView bodyHeader;
	ObjectModel objectModel;
	Fragment callerFragment;
	/**
	 * Avatar-sized bitmap made from a gallery pick; onDestroyView recycles it.
	 */
	private Bitmap scaledBitmap;
	/**
	 * Decoded picture. After a gallery pick it is nulled once the avatar copy exists; after a
	 * camera pick it holds the avatar-sized bitmap on screen.
	 */
	private Bitmap photoBitmap = null;
	/**
	 * -1 means no position was passed; edit mode needs a real position as well as a model.
	 */
	int position = -1;
	
	/**
	 * Picture to upload, null when there is none. After a successful pick it points at the scaled
	 * copy that BitmapUtils saved, not at the picked file.
	 */
	Uri photoUri = null;
	
	private boolean editMode = false;
	
	/**
	 * Set once the shared text and image from AddObjectActivity have been handled. Because the
	 * instance is retained, the flag survives rotation and stops them being applied a second time.
	 */
	private boolean sharedContentApplied = false;
	
	/**
	 * Packs the model under "obj" and the position under "pos" for onCreate to read back. For
	 * example, newInstance(model, 3) opens the editor, while newInstance(null, 3) opens an empty
	 * add form.
	 */
	public static AddObjectFragment newInstance(ObjectModel om, int pos) {
		final AddObjectFragment f = new AddObjectFragment();
		final Bundle args = new Bundle();
		args.putSerializable("obj", om);
		args.putInt("pos", pos);
		f.setArguments(args);
		return f;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional, so a fragment built with the plain constructor starts in add
		// mode with position -1.
		if (getArguments()!=null) {
			if (getArguments().containsKey("obj")) {
				objectModel = (ObjectModel) getArguments().get("obj");
			}
			if (getArguments().containsKey("pos")) {
				position = getArguments().getInt("pos");
			}
		}
		if (objectModel!=null && position!=-1) {
			editMode= true;
		}
		// Retaining the instance keeps photoUri, editMode and the shared-content flag across
		// configuration changes. The views are still rebuilt each time, which is why onDestroyView
		// drops its references to them.
		this.setRetainInstance(true);
		this.setHasOptionsMenu(true);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The retained fragment outlives its views, so the bitmaps are recycled here rather than
		// kept with the instance until the next pick.
		if (photoBitmap!=null) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
		if(scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		if (pictureAvatar!=null) {
			Drawable d = pictureAvatar.getDrawable();
			if (d instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable)d;
				Bitmap b = bd.getBitmap();
			}
			pictureAvatar.setImageBitmap(null);
			pictureAvatar.setImageDrawable(null);
		}
		// Nulling every view reference stops the retained instance from keeping the destroyed view
		// hierarchy, and through it the old activity context, reachable.
		pictureAvatar = null;
		galleryButton = null;
		cameraButton = null;
		commentButton = null;
		pictureLayout = null;
		titleLayout = null;
		bodyLayout = null;
		rootView=null;
		bodyInput = null;
		titleInput = null;
		titleHeader = null;
		pictureHeader = null;
		bodyHeader = null;
		rootView = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_add_object, container, false);
		
		galleryButton = (LinearLayout) rootView.findViewById(R.id.add_picture_from_gallery);
		galleryButton.setOnClickListener(this);
		
		cameraButton = (LinearLayout) rootView.findViewById(R.id.add_picture_from_camera);
		cameraButton.setOnClickListener(this);
		
		pictureAvatar = (ImageView) rootView.findViewById(R.id.picture_avatar);
		pictureLayout = (LinearLayout) rootView.findViewById(R.id.picture);
		
		titleLayout = (LinearLayout) rootView.findViewById(R.id.title);
		bodyLayout = (LinearLayout) rootView.findViewById(R.id.body);
		titleHeader = (TextView) rootView.findViewById(R.id.title_header);
		bodyHeader = (TextView) rootView.findViewById(R.id.body_header);
		pictureHeader = (TextView) rootView.findViewById(R.id.picture_header);
		
		// In edit mode the picture cannot be replaced. The avatar gets no click listener here, and
		// further down the camera and gallery buttons are hidden.
		if (!editMode){
			pictureAvatar.setOnClickListener(new PopupMenuClickListener(this));
		}
		
		bodyInput = (EditText) rootView.findViewById(R.id.edit_comment_text);
		// setRawInputType changes only the content type, here text with capitalised sentences,
		// without altering any other state of the field.
		bodyInput.setRawInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		
		titleInput = (EditText) rootView.findViewById(R.id.edit_title);
		
		commentButton = (ImageView) rootView.findViewById(R.id.btn_add_comment);
		commentButton.setOnClickListener(this);
		
		// set body input max length
		if(AppPreferences.getMaxObjectBodyLength(getActivity()) > 0) {
			// A limit of 0 or less means no maximum, so no filter is set. With 200, the field
			// stops accepting input past 200 characters. submit treats 0 the same way.
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(AppPreferences.getMaxObjectBodyLength(getActivity()));
			bodyInput.setFilters(filterArray);
		}
		
		// set title input max length
		if(AppPreferences.getMaxObjectTitleLength(getActivity()) > 0) {
			// The title follows the same rule: a positive limit becomes a LengthFilter, and
			// anything else leaves the title unbounded.
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(AppPreferences.getMaxObjectTitleLength(getActivity()));
			titleInput.setFilters(filterArray);
		}
		
		final InputMethodManager inputManager = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Asks for the keyboard on the body field; onPause and a successful submit hide it again.
		inputManager.showSoftInput(bodyInput, InputMethodManager.SHOW_IMPLICIT);
		
		// Init the tag spinner
		tagSpinner = (MultiSelectSpinner)rootView.findViewById(R.id.spinner_tags);
		tagNames = new ArrayList<String>();
		tagLongNames = new ArrayList<String>();
		// This empty list is replaced by the cached one below. The database is read only when
		// AppSettings holds no tags, and the result is stored there so that getSelectedTags
		// indexes the same list.
		ArrayList<TagModel> alTags = new ArrayList<TagModel>();
		// get tags
		if(AppSettings.getTagModels() != null) {
			alTags = AppSettings.getTagModels();
		} else {
			AppSettings.setTagModels((ArrayList)ObjectsDao.getInstance(getActivity()).getAllTags());
			alTags = AppSettings.getTagModels();

		}
		// The "all" tag, matched by its long name, is left out, so spinner index i is not index i
		// of AppSettings.getTagModels().
		for(int i = 0; i < alTags.size(); i++) {
			if(!alTags.get(i).getTagLongName().equals(getActivity().getResources().getString(R.string.s_tag_all_long_name)))
			{
				tagNames.add(alTags.get(i).getTagName());
				tagLongNames.add(alTags.get(i).getTagLongName());
			}
		}
		
		String[] items = new String[tagLongNames.size()];
		items = tagLongNames.toArray(items);
		
		// The spinner shows the long names, and its selections come back as indices into these
		// lists.
		tagSpinner.setItems(tagLongNames);
		
		if(!editMode) {
			if(getActivity() instanceof MainActivity && !((MainActivity)getActivity()).getCurrentTag().getTagLongName().equals(getActivity().getResources().getString(R.string.s_tag_all_long_name))) {
				// set the shown tag if in main activity and not displaying all items
				// Get selected tag and set that on the list
				for(int i = 0; i < tagNames.size(); i++) {
					// Matching is by short name against tagNames. Since tagNames runs in step with
					// the spinner items, i is the spinner position to select.
					if(tagNames.get(i).equals(((MainActivity)getActivity()).getCurrentTag().getTagName())) {
						tagSpinner.selectItem(i);
					}
				}
			}
		}
		
		//Hide or show the image layout
    	if(AppPreferences.getObjectImageLevel(getActivity()).equals("disabled")) {
    		// Each field's level is compared with two strings. "disabled" hides the whole section,
    		// "mandatory" relabels its header, and any other value shows the section with its
    		// default header. submit enforces a mandatory body and title, and a mandatory image
    		// only in add mode.
    		pictureLayout.setVisibility(View.GONE);
    	} else {
    		pictureLayout.setVisibility(View.VISIBLE);
    		if(AppPreferences.getObjectImageLevel(getActivity()).equals("mandatory")) {
    			pictureHeader.setText(getActivity().getString(R.string.s_image_mandatory));
    		}
    	}
		
		//Hide or show the title layout
    	if(AppPreferences.getObjectTitleLevel(getActivity()).equals("disabled")) {
    		titleLayout.setVisibility(View.GONE);
    	} else {
    		titleLayout.setVisibility(View.VISIBLE);
    		if(AppPreferences.getObjectTitleLevel(getActivity()).equals("mandatory")) {
    			titleHeader.setText(getActivity().getString(R.string.s_title_mandatory));
    		}
    	}
		
		//Hide or show the body layout
    	if(AppPreferences.getObjectBodyLevel(getActivity()).equals("disabled")) {
    		bodyLayout.setVisibility(View.GONE);
    	} else {
    		bodyLayout.setVisibility(View.VISIBLE);
    		if(AppPreferences.getObjectBodyLevel(getActivity()).equals("mandatory")) {
    			bodyHeader.setText(getActivity().getString(R.string.s_body_mandatory));
    		}
    	}
		
		// This must come after the tag lists and spinner items are set, because populateFields
		// marks old tags by matching against tagNames and then copies the spinner's selections.
		if(editMode) {
			// Fill the users old data into the fields and abandon the use of cam for edit mode
			populateFields();
			cameraButton.setVisibility(View.GONE);
			galleryButton.setVisibility(View.GONE);
		}
		
		return rootView;
		
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		if(editMode) {
			((BaseActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.s_object_edit_info));
		} else {
			((BaseActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.s_add_object_info));
		}
		((BaseActivity)getActivity()).getSupportActionBar().setSubtitle((CharSequence) null);
		// Posted to the view's message queue, so the task runs after onResume has returned.
		rootView.post(new MainActivityRefreshTask(this));
		
		if(getActivity() instanceof AddObjectActivity && !sharedContentApplied) {
			if(((AddObjectActivity)getActivity()).getStreamUri() != null) {
				photoUri = ((AddObjectActivity)getActivity()).getStreamUri();
				// A shared image is routed through the gallery branch using request code 8624. It
				// runs on the first resume only, so the image is decoded and saved once.
				onActivityResult(8624, Activity.RESULT_OK, new Intent().setData(photoUri));
			} 
			// Shared text fills the body field on the first resume only.
			if(((AddObjectActivity)getActivity()).getSharedText() != null) {
				// there was something shared so use it
				bodyInput.setText(((AddObjectActivity)getActivity()).getSharedText());
			}
			// The flag is set even when neither an image nor text was shared, so this block runs
			// at most once for the retained instance.
			sharedContentApplied = true;
			
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		for(int i = 0; i < menu.size(); i++) {
			if(menu.getItem(i).getItemId() != R.id.m_send) {
				// Hide everything else but the send button
				menu.getItem(i).setVisible(false);
			}
		}
		
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_add_object_fragment, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().getSupportFragmentManager().popBackStack();
			if(getActivity() instanceof MainActivity) {
				((MainActivity)getActivity()).updateDrawerState();
			} else if (getActivity() instanceof AddObjectActivity) {
				// When the host is AddObjectActivity, home also starts SplashActivity and finishes
				// the current activity.
				startActivity(new Intent(getActivity(), SplashActivity.class));
				getActivity().finish();
			}
			return true;
		case R.id.m_send:
			// The send menu item and the comment button both go through submit.
			submit();
			return true;
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Any exception while hiding the keyboard is swallowed, so pausing continues regardless.
		try {
			final InputMethodManager inputManager = (InputMethodManager)
					getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(bodyInput.getWindowToken(), 0);
		} catch(Exception e) {}

	}
	
	/**
	 * Fill in the data for editing an object
	 */
	private void populateFields() {
		// Only non-empty stored values are written into the fields; an empty body or title leaves
		// that field as the layout made it.
		if(!objectModel.getObjectBody().equals("")) {
			// Set the body field
			bodyInput.setText(objectModel.getObjectBody());
			
		}
		if(!objectModel.getObjectTitle().equals("")) {
			// Set the title field
			titleInput.setText(objectModel.getObjectTitle());
			
		}
		// The existing picture is loaded from its URL by the shared ImageLoader. photoUri stays
		// null here, and submit skips the image check in edit mode.
		if(!objectModel.getPhotoUrl().equals("")) {
			// Set the image field
			ImageLoader.getInstance().displayImage(objectModel.getPhotoUrl(), pictureAvatar, AppSettings.getDisplayImageOptions(), new ImageLoadFailureHandler());
		}
		// hide "add new"
		pictureHeader.setVisibility(View.GONE);
		// The double loop marks each spinner entry whose short name equals any of the object's
		// tags. For example, spinner tags [a, b, c] and object tags [c, a] leave indices 0 and 2
		// selected.
		if(objectModel.getAlTags() != null && objectModel.getAlTags().size() > 0) {
			//Check if there are tags selected, mark them
			for(int i = 0; i < tagNames.size(); i++) {
				// Iterate through the tags
				for(int j = 0; j < objectModel.getAlTags().size(); j++) {
					//mark selected tags
					if(tagNames.get(i).equals(objectModel.getAlTags().get(j).getTagName())) {
						//mark tags[i] selected
						tagSpinner.selectItem(i);
					}
				}
			}
		}
		// populate the tag selections flag
		selectedTags = new boolean[tagSpinner.getSavedSelections().length];
		// don't set -> copy
		System.arraycopy(tagSpinner.getSavedSelections(), 0, selectedTags, 0, tagSpinner.getSavedSelections().length);
	}
	
	/**
	 * Maps each selected spinner index i to tag model i+1 in AppSettings, which relies on the
	 * left-out "all" tag being first in that list. So spinner index 0 yields tag model 1.
	 */
	protected final ArrayList<TagModel> getSelectedTags() {
		// Get selected tags
    	ArrayList<TagModel> selected = new ArrayList<TagModel>();
		for(Integer i : tagSpinner.getSelectedIndices()) {
			selected.add(AppSettings.getTagModels().get(i+1));
		}
		return selected;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_comment:
			submit();
			break;
		case R.id.add_picture_from_gallery:
			new GalleryPickTask3(this).execute();
			break;
		case R.id.add_picture_from_camera:
			if(cameraButton != null) {
				new ImageCaptureTask(this).execute();
			}
			break;
		}
	}
	
	/**
	 * Send the item to server
	 */
	private void submit() {
		
		// All four checks run before any decision, so one tap can show several toasts, one for
		// each failed rule.
		boolean bodyValid = true;
		boolean titleValid = true;
		boolean imageValid = true;
		boolean validTags = true;
		
		// Body length must be at least the minimum and, when the maximum is positive, at most the
		// maximum. For example, with min 10 and max 0, a 5-character body is invalid and shows the
		// too-short toast, while max 0 never rejects long text.
		if(AppPreferences.getObjectBodyLevel(getActivity()).equals("mandatory")) {
			// Body field is mandatory, is there something written there?
			if((bodyInput.getText().toString().length() < AppPreferences.getMinObjectBodyLength(getActivity())) || (AppPreferences.getMaxObjectBodyLength(getActivity()) > 0 && bodyInput.getText().toString().length() > AppPreferences.getMaxObjectBodyLength(getActivity()))) {
				bodyValid = false;
			}
			if(bodyInput.getText().toString().length() < AppPreferences.getMinObjectBodyLength(getActivity())) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sc_object_body_too_short), Toast.LENGTH_SHORT).show();
			}
			if(AppPreferences.getMaxObjectBodyLength(getActivity()) > 0 && bodyInput.getText().toString().length() > AppPreferences.getMaxObjectBodyLength(getActivity())) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sc_object_body_too_long), Toast.LENGTH_SHORT).show();
			}
		}
		// The title follows the same minimum and optional-maximum rule as the body.
		if(AppPreferences.getObjectTitleLevel(getActivity()).equals("mandatory")) {
			// Title field is mandatory, is there something written there?
			if((titleInput.getText().toString().length() < AppPreferences.getMinObjectTitleLength(getActivity())) || (AppPreferences.getMaxObjectTitleLength(getActivity()) > 0 && titleInput.getText().toString().length() > AppPreferences.getMaxObjectTitleLength(getActivity()))) {
				titleValid = false;
			}
			if(titleInput.getText().toString().length() < AppPreferences.getMinObjectTitleLength(getActivity())) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sc_object_title_too_short), Toast.LENGTH_SHORT).show();
			}
			if(AppPreferences.getMaxObjectTitleLength(getActivity()) > 0 && titleInput.getText().toString().length() > AppPreferences.getMaxObjectTitleLength(getActivity())) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sc_object_title_too_long), Toast.LENGTH_SHORT).show();
			}
		}
		// In edit mode the picture cannot change, so a mandatory image is not checked again.
		if(!editMode) {
			// Only do this for adding new objects
			if(AppPreferences.getObjectImageLevel(getActivity()).equals("mandatory")) {
				// Image field is mandatory, has the image been added?
				if(photoUri == null || photoUri.toString().equals("")) {
					imageValid = false;
					// Not valid, notify user
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.s_object_no_picture), Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Check tag spinner
		if (tagSpinner.getSelectedItem() == null || tagSpinner.getSelectedItem().equals("")) {
			// No tag selected
			validTags = false;
			// Not valid, notify user
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.s_add_object_select_category_no_selection), Toast.LENGTH_SHORT).show();
		}

		// If everything alright, continue!
		if(bodyValid && titleValid && imageValid && validTags) {

			String tagName = tagNames.get((int)tagSpinner.getSelectedItemId());
			if(editMode) {
				// Do edit object request
				
				Runnable runnable;
				final Handler h = new Handler();
				// The dialog is shown before the network check; when offline it is dismissed at
				// once and nothing is sent.
				final ProgressDialog progress = ProgressDialog.show(getActivity(),"",getActivity().getResources().getString(R.string.s_please_wait), true);
				
				// ApiClient reports through uploadCallback, which is built with the progress
				// dialog and a Handler bound to the current thread.
				uploadCallback = new EditResultHandler(this, h, progress);
				// Edit objects		
				if (((BaseActivity)getActivity()).isNetworkAvailable()) {
					ApiClient client = new ApiClient(uploadCallback);
					// The request runs on a new plain thread, which keeps the network call off the
					// main thread.
					runnable = new CommentSubmitRunnable(this, client);
					new Thread(runnable).start();
				} else {
					progress.dismiss();
				}
			} else {
				// Do add object request
				
				final String fPhotoUri = photoUri != null && !photoUri.equals("") ? photoUri.toString() : "";
				
				// The body text is read here on the main thread and handed to the worker as a
				// plain string.
				final String bodyText = bodyInput.getText().toString();
				
				Runnable runnable;
				final Handler h = new Handler();
				final ProgressDialog progress = ProgressDialog.show(getActivity(),"",getActivity().getResources().getString(R.string.s_please_wait), true);
				// Add requests can be cancelled with back but not by touching outside.
				// CancelListener is given the client, so cancelling can act on the request.
				progress.setCancelable(true);
				progress.setCanceledOnTouchOutside(false);
				
				uploadCallback = new PostResultHandler(this, h, progress);
				
				final ApiClient client = new ApiClient(uploadCallback);
				
				progress.setOnCancelListener(new CancelListener(this, client));
				
				// The request starts only when online; offline the progress dialog closes again.
				if (((BaseActivity)getActivity()).isNetworkAvailable()) {
					runnable = new PostObjectRunnable(this, fPhotoUri, client, bodyText);
			        new Thread(runnable).start();
				} else {
					progress.dismiss();
				}
			}
		// hide virtual keyboard
		final InputMethodManager inputManager = (InputMethodManager)
					getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		// This is reached only when validation passed; on failure the keyboard stays up for
		// corrections.
		inputManager.hideSoftInputFromWindow(bodyInput.getWindowToken(), 0);
		}
	}
	
    /**
     * Get real file path from URI
     * @return file path
     */ 
    public static String getRealPathFromUri(Uri contentUri, Context context) {
    	 
		    Cursor cursor = context.getContentResolver().query(contentUri,
		                    null,
		                    null,
		                    null,
		                    null);
		    String path = null;
		    if (cursor == null) {
		        path = contentUri.getPath(); 
		    } else {
		 
		        cursor.moveToFirst();
		         
		        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		        path = cursor.getString(column_index);
		        cursor.close();
		    }

		    return path;
    }
    
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.d("AddObjectDialogFragment","pccg onActivityResult " + requestCode + " -> " + resultCode);
		
		// These are the request codes this fragment answers to. An OK result with any other code
		// changes nothing.
		int IMAGE_PICK = 8624;
		int CAMERA_PICK = 1879;
		
	    if(resultCode == Activity.RESULT_OK) {
	    	if(requestCode == CAMERA_PICK) {
	    		// an image from camera
	    		// If uri null, try to search path after filename
	    		
	    		if(photoUri == null) {
	    			// Falls back to the newest file in the photo directory on external storage,
	    			// named by the add_photo_directory string. If no file is found, the picture is
	    			// left unchanged.
	    			final File photoDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.add_photo_directory));
	    			final File pfile = findLatestFile(photoDir.toString());
	    			if(pfile != null) {
	    				photoUri = Uri.fromFile(pfile);
	    			}
	    		}

	    		if(photoUri != null) {

	    	        BitmapFactory.Options options = new BitmapFactory.Options();
	    	        
	    	        // Before Ice Cream Sandwich, the image loader's memory cache is cleared and a
	    	        // GC requested to make room for a full-size decode. Newer versions instead ask
	    	        // the decoder to prefer quality over speed.
	    	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    	        	options.inPreferQualityOverSpeed = true;
	    			} else {
	    				ImageLoader.getInstance().clearMemoryCache();
	    		    	System.gc();
	    			}
	    	        
	    	        // A sample size of 1 decodes at full resolution; all scaling happens
	    	        // afterwards in BitmapUtils.
	    	        options.inSampleSize = 1;
	    	        
					// Running out of memory anywhere in the decode, scale or save steps drops the
					// picture through clearPicture.
					try {
	    				options.inPurgeable = true;
	    				
		    	        // If decoding returns null, the previous avatar stays on screen and
		    	        // photoUri keeps pointing at the unscaled file.
		    	        photoBitmap = BitmapFactory.decodeFile(photoUri.getPath(), options);
	    	        
	    	        	if(photoBitmap != null) {
	    	        		//Scale the image to maximum allowed size
	    	        		photoBitmap = BitmapUtils.scaleBitmap(photoBitmap);
	    	        		
	    	        		// Camera order: scale to the maximum first, then correct the
	    	        		// orientation using the file's path, then save. photoUri then names
	    	        		// the saved copy.
	    	        		photoBitmap = BitmapUtils.correctBitmapOrientation(photoBitmap, photoUri.getPath());
	    	        		//save edited bitmap
	    	        		photoUri = BitmapUtils.saveBitmapToFile(photoBitmap, getActivity());
	    	        		//resize to screen size 
	    	        		photoBitmap = BitmapUtils.scaleToSize(photoBitmap, Integer.valueOf(pictureAvatar.getWidth()), Integer.valueOf(pictureAvatar.getHeight()));
	    	        		// Show the image
	    	        		pictureAvatar.setImageBitmap(photoBitmap);
	    	        		pictureAvatar.invalidate();
	    	        	}    				
	    			} catch (OutOfMemoryError e) {
	    				// out of memory!
	    				clearPicture();
	    			}
	    		}
	    	}
	    	if(requestCode == IMAGE_PICK) {
		    	// an image from gallery
		    	if(data != null) {
		    		Uri selectedImage = data.getData();
		    		
		    		if(selectedImage != null) {
		    			
		    			// A file: URI is decoded straight from its path. Any other scheme, such as
		    			// content:, is first resolved to a path through the MediaStore DATA
		    			// column.
		    			if(selectedImage.toString().startsWith("file")) {
		    				
		    				photoUri = selectedImage;
		    				
		    				BitmapFactory.Options options = new BitmapFactory.Options();
		    				
		    				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    					options.inPreferQualityOverSpeed = true;
		    				} 

		    				options.inSampleSize = 1;
		    				
		    				try {
		    					options.inPurgeable = true;
		    					
								photoBitmap = BitmapFactory.decodeFile(photoUri.getPath(), options);
		    					
					        	if(photoBitmap == null) {
					        		// Image retrieval unsuccessful
					        	} else {

		    	    	    		// The gallery order differs from the camera order: orientation
		    	    	    		// is corrected on the full-size bitmap before scaling.
		    	    	    		photoBitmap = BitmapUtils.correctBitmapOrientation(photoBitmap, photoUri.getPath());

				        			//Scale the image to maximum allowed size and save it
				        			// The upload copy is saved from the full-size bitmap scaled to
				        			// the maximum; the avatar gets a separate screen-sized bitmap.
				        			photoUri = BitmapUtils.saveBitmapToFile(BitmapUtils.scaleBitmap(photoBitmap), getActivity());
		    	    				
		    	    				// Sized to the avatar's current width and height. The
		    	    				// full-size bitmap is then let go, so only this copy and the
		    	    				// saved file remain.
		    	    				scaledBitmap = BitmapUtils.scaleToSize(photoBitmap, Integer.valueOf(pictureAvatar.getWidth()), Integer.valueOf(pictureAvatar.getHeight()));
		    	    				pictureAvatar.setImageBitmap(scaledBitmap);
		    	    				pictureAvatar.invalidate();
		    	    				// We can recycle previous; to avoid error in insufficient memory
		    	    				photoBitmap = null;
					        	}
		    				} catch (OutOfMemoryError e) {
		    					clearPicture();
		    				}
		    			} else {
		    				String[] filePathColumn = { MediaStore.Images.Media.DATA };
		    				if(getActivity() != null) {
		    					Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		    					String picturePath = null;
		    					if(cursor != null) {
		    						if(cursor.moveToFirst()) {
		    							picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
		    						}
		    						cursor.close();
		    					}
		    					// When no path is found, the earlier picture and photoUri are left
		    					// untouched.
		    					if(picturePath == null) {
		    						return;
		    					}

		    					// A plain path parses to a Uri with no scheme whose getPath()
		    					// returns the same path; for example, /dir/a.jpg gives back
		    					// /dir/a.jpg.
		    					photoUri = Uri.parse(picturePath);

		    					BitmapFactory.Options options = new BitmapFactory.Options();

		    					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    						options.inPreferQualityOverSpeed = true;
		    					} 

		    					options.inSampleSize = 1;

		    					//get bitmap from file
		    					try {
		    						options.inPurgeable = true;

		    						photoBitmap = BitmapFactory.decodeFile(photoUri.getPath(), options);
		    						if(photoBitmap == null) {
		    							// Image retrieval unsuccessful
		    						} else {
		    							photoBitmap = BitmapUtils.correctBitmapOrientation(photoBitmap, photoUri.getPath());

		    							//Scale the image to maximum allowed size and save it
		    							photoUri = BitmapUtils.saveBitmapToFile(BitmapUtils.scaleBitmap(photoBitmap), getActivity());

		    							scaledBitmap = BitmapUtils.scaleToSize(photoBitmap, Integer.valueOf(pictureAvatar.getWidth()), Integer.valueOf(pictureAvatar.getHeight()));
		    							pictureAvatar.setImageBitmap(scaledBitmap);
		    							pictureAvatar.invalidate();
		    							// We can recycle previous; to avoid error in insufficient memory
		    							photoBitmap = null;
		    						}
		    					} catch (OutOfMemoryError e) {
		    						clearPicture();
		    					}

		    				}
		    			}
		    		}
		    	
		    		

		    	}
	    	}
	    } else {

    			// Any result other than OK, from either request code, forgets the current picture,
    			// so cancelling a new pick also drops an earlier one.
    			scaledBitmap = null;
    			clearPicture();
    	}
	}
	
	/**
	 * Forgets the chosen picture and shows the placeholder again.
	 */
	private void clearPicture() {
		// This also runs after an out-of-memory error. submit then sees photoUri as null, which
		// fails a mandatory image check in add mode.
		photoUri = null;
		photoBitmap = null;
		pictureAvatar.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.content_picture_big));
		pictureAvatar.invalidate();
	}
	
	/**
	 * Returns the entry accepted by FileOnlyFilter with the latest modification time, or null for
	 * a missing directory or an empty listing. For example, times 100, 300 and 200 pick the 300
	 * file, and on a tie the first one listed is kept.
	 */
	private static File findLatestFile(String directoryName) {
	    File directory = new File(directoryName);        
	    // get all the files from a directory
	    File[] fList = directory.listFiles(new FileOnlyFilter());
	    if (fList == null) {
	        return null;
	    }
	    // Starting at Long.MIN_VALUE lets the first entry win the first comparison.
	    long lastModified = Long.MIN_VALUE;
	    File choise = null;       
	    for (File file : fList) {
	    	
	        if (file.lastModified() > lastModified) {
	            choise = file;
	            lastModified = file.lastModified();
	        }
	    }
	    return choise;
	}
	
	public void setCallerFragment(Fragment f) {
		callerFragment = f;
	}

	public static String getKeyString() {
		return "FmAfkv=Jy\\";
	}
	
}
