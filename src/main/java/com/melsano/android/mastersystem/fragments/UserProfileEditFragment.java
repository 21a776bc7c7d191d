/*
 * Shows the form for creating or editing the user's profile: name, email, description, avatar and
 * EULA agreement. Arguments from newInstance give the user and the whereFrom code; onCreateView
 * binds the views from that user and from stored values, and onViewCreated asks the server for a
 * fresh profile, answered through ProfileFetchHandler. The save menu item validates the form, then
 * a worker thread runs SaveProfileRunnable and SaveResultHandler applies the reply on the main
 * thread, parking it in pendingSaveResult while the screen is away. onActivityResult turns a
 * camera or gallery image into a scaled file in photoUri that the next save uploads.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.dialogs.LoginDialogFragment;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.BitmapUtils;
import com.melsano.android.mastersystem.utils.ImageLoadFailureHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.HttpException;

public final class UserProfileEditFragment extends BaseFragment
{
  /**
   * Shows the password or a label; it is bound in bindViews and gets its click listener in
   * onResume.
   */
  Button showPasswordButton;
  /**
   * Form fields read by saveProfile and by SaveProfileRunnable on the worker thread; every view
   * field is nulled in onDestroyView.
   */
  EditText userNameInput;
  EditText emailInput;
  /**
   * Comes from the arguments in onCreate, then is replaced by ProfileFetchHandler,
   * SaveResultHandler or reloadUser; bindViews needs it non-null.
   */
  User user = null;
  /**
   * A save reply that came while the screen was away; onResume hands it back to its handler.
   */
  Message pendingSaveResult;
  /**
   * Holds the chosen avatar image. After a pick it is replaced by the file that
   * BitmapUtils.saveBitmapToFile returns, and the save thread reads it from a worker thread.
   */
  public Uri photoUri;
  /**
   * Shows the avatar; an image pick replaces its bitmap and its click goes to
   * AvatarPopupClickListener.
   */
  ImageView avatarView;
  private TextView passwordHeader;
  private TextView eulaLink;
  /**
   * Mirrors the stored EULA flag; its state is set through posted runnables, and it is locked once
   * a user name is stored or a save succeeds.
   */
  CheckBox eulaCheckBox;
  EditText descriptionInput;
  private String pendingValue = "";
  /**
   * Full-size decoded pick, recycled in onDestroyView if still held.
   */
  private Bitmap originalBitmap;
  /**
   * Copy sized to the avatar view and shown in it; recycled in onDestroyView.
   */
  private Bitmap scaledBitmap;
  private int avatarSize = 150;
  /**
   * Holds the ProfileFetchHandler created in onViewCreated.
   */
  private Handler saveHandler;
  private View rootView;
  /**
   * Caller code from newInstance; SaveResultHandler navigates by it after a successful save, and
   * -1 means no argument was read.
   */
  int whereFrom = -1;
  
  /**
   * Packs the user, which must be Serializable for the Bundle, and the whereFrom code into the
   * arguments so they survive recreation of the fragment.
   */
  public static UserProfileEditFragment newInstance(User paramUser, int where)
  {
    UserProfileEditFragment localFragmentUserProfileEdit = new UserProfileEditFragment();
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("user", paramUser);
    localBundle.putInt("whereFrom", where);
    localFragmentUserProfileEdit.setArguments(localBundle);
    return localFragmentUserProfileEdit;
  }

  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Bundle localBundle = getArguments();
    if ((localBundle != null) && (localBundle.containsKey("user")))
    {
      // Arguments without a "user" key leave user null and whereFrom at -1.
      this.user = ((User)localBundle.getSerializable("user"));
      // The password is not taken from the arguments but from local storage through
      // User.checkPswd.
      this.user.setUserPassword(User.checkPswd(getActivity()));
      this.whereFrom = localBundle.getInt("whereFrom");
    }
    setHasOptionsMenu(true);
    // setRetainInstance keeps this instance, with user, photoUri and whereFrom, across a
    // configuration change; onCreateView then rebinds the new views.
    setRetainInstance(true);
  }

  /**
   * Frees both bitmaps and clears the avatar image before dropping every view reference, so the
   * retained instance holds no views; code that touches views afterwards must check for null, as
   * hideKeyboard does.
   */
  public final void onDestroyView() {
    super.onDestroyView();
    if (this.originalBitmap != null) {
      this.originalBitmap.recycle();
      this.originalBitmap = null;
    }
    if (this.scaledBitmap != null) {
      this.scaledBitmap.recycle();
      this.scaledBitmap = null;
    }
    if (this.avatarView != null) {
      Drawable localDrawable = this.avatarView.getDrawable();
      if ((localDrawable instanceof BitmapDrawable)) {
        Bitmap localBitmap = ((BitmapDrawable)localDrawable).getBitmap();
      }
      this.avatarView.setImageBitmap(null);
      this.avatarView.setImageDrawable(null);
    }
    this.avatarView = null;
    this.passwordHeader = null;
    this.showPasswordButton = null;
    this.userNameInput = null;
    this.emailInput = null;
    this.descriptionInput = null;
    this.eulaCheckBox = null;
    this.eulaLink = null;
    this.rootView = null;
  }

  public final void onPause() {
    super.onPause();
    hideKeyboard();
  }

  /**
   * Uses the email field's window token; after onDestroyView the field is null and nothing
   * happens.
   */
  final void hideKeyboard() {
    if (this.emailInput != null) {
      ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.emailInput
        .getWindowToken(), 0);
    }
  }

  public final void onResume() {
    super.onResume();
    // A save reply held while the screen was away is sent back to its original target,
    // SaveResultHandler; the field is cleared so the reply is replayed only once.
    if (this.pendingSaveResult != null) {
      this.pendingSaveResult.sendToTarget();
      this.pendingSaveResult = null;
    }
    this.showPasswordButton.setOnClickListener(new PasswordToggleListener(this));
    // The title shows whether an account exists: no stored user name means account creation.
    if (User.checkUserName(getActivity()).equals(""))
      ((MainActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.s_new_user_create));
    else {
      ((MainActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.s_profile_edit_title));
    }
    ((MainActivity)getActivity()).getSupportActionBar().setSubtitle((CharSequence) null);
    // Posted to the root view so the keyboard is hidden after the pending view work.
    this.rootView.post(new RefreshMainMenuRunnable2(this));
  }

  /**
   * Reloads the stored user after a profile fetch and rebinds the form when views exist; the EULA
   * box follows the stored flag and is re-enabled when the agreement is not stored.
   */
  public final void reloadUser() { this.user = User.getUser(getActivity());
    if (this.rootView != null) {
      bindViews(this.rootView);
    }
    if (this.eulaCheckBox != null) {
      if (User.checkEULA(getActivity())) {
        this.eulaCheckBox.post(new SetEulaCheckedRunnable(this));
      } else {
        this.eulaCheckBox.post(new ClearEulaCheckedRunnable(this));
        this.eulaCheckBox.setEnabled(true);
      }
    }
  }

  public final void onViewCreated(View paramView, Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    // EULA state follows the stored flag; an unaccepted agreement leaves the box enabled so it can
    // be ticked.
    if (User.checkEULA(getActivity()))
      this.eulaCheckBox.post(new SetEulaCheckedOnStartRunnable(this));
    else {
      this.eulaCheckBox.post(new ClearEulaCheckedOnStartRunnable(this));
      this.eulaCheckBox.setEnabled(true);
    }
    // Only an existing account, one with a stored user name, is refreshed from the server, and
    // only while the network is up; an HttpException from the request is ignored and the form
    // keeps the argument data.
    if (!User.checkUserName(getActivity()).equals("")) {
      this.saveHandler = new ProfileFetchHandler(this);
      if (((BaseActivity)getActivity()).isNetworkAvailable()) {
        ApiClient localApiClient = new ApiClient(this.saveHandler);
        try {
          // instanceof also rejects a null user, so no request is made without one.
          if ((this.user instanceof User)) {
            localApiClient.fetchUserProfile(Long.toString(this.user.getIdApi()), getActivity());
          }
        }
        catch (HttpException localHttpException) {
        }
      }
    }
  }

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The three text fields are found before bindViews, which fills them; bindViews itself looks
    // up the password and EULA views.
    this.rootView = paramLayoutInflater.inflate(R.layout.fragment_user_profile_edit, paramViewGroup, false);
    this.avatarView = ((ImageView)this.rootView.findViewById(R.id.iv_user_avatar));
    this.userNameInput = ((EditText)this.rootView.findViewById(R.id.user_name));
    this.emailInput = ((EditText)this.rootView.findViewById(R.id.email_adress));
    this.descriptionInput = ((EditText)this.rootView.findViewById(R.id.user_description));
    bindViews(this.rootView);
    // A length limit is applied only when the preference is positive: with a limit of 20 the name
    // field refuses a 21st character, while 0 leaves it unlimited.
    if(AppPreferences.getMaxUserNameLength(getActivity()) > 0){
    	InputFilter[] allowedLength = new InputFilter[]{new InputFilter.LengthFilter(AppPreferences.getMaxUserNameLength(getActivity()))};
    	this.userNameInput.setFilters(allowedLength);
    }
    if(AppPreferences.getMaxUserDescriptionLength(getActivity()) > 0){
    	InputFilter[] allowedLength = new InputFilter[]{new InputFilter.LengthFilter(AppPreferences.getMaxUserDescriptionLength(getActivity()))};
    	this.descriptionInput.setFilters(allowedLength);
    }
    return this.rootView;
  }

  /**
   * Fills the form from user and stored values and sets the listeners; it is called from
   * onCreateView and reloadUser, so it must tolerate repeated calls, and it needs user non-null.
   * The email comes from storage, not from user.
   */
  private void bindViews(View paramView) {
	// show avatar image
	loadAvatarFromServer();
	// bind user name
    this.userNameInput.setText(StringHelper.toDisplayText(this.user.getUserName()));
    // bind email
    this.emailInput.setText(User.checkEmail(getActivity()));
    // bind user description
    this.descriptionInput.setText(StringHelper.toDisplayText(this.user.getUserDescription()));
    
    this.passwordHeader = ((TextView)paramView.findViewById(R.id.tv_show_password_header));
    this.showPasswordButton = ((Button)paramView.findViewById(R.id.btn_show_password));
    this.eulaCheckBox = ((CheckBox)paramView.findViewById(R.id.cb_eula));
    this.eulaLink = ((TextView)paramView.findViewById(R.id.read_eula));
    // With a stored OAuth provider the email field is disabled and TYPE_NULL keeps the soft
    // keyboard from editing it.
    if (!User.checkOauthProvider(getActivity()).equals("")) {
      this.emailInput.setEnabled(false);
      this.emailInput.setInputType(InputType.TYPE_NULL);
    }
    // Once a user name is stored the EULA box is locked, so the agreement cannot be withdrawn
    // here.
    if (!User.checkUserName(getActivity()).equals(""))
      this.eulaCheckBox.setEnabled(false);
    this.eulaCheckBox.invalidate();
    // A new listener is set on every bind, replacing the previous one.
    this.eulaCheckBox.setOnCheckedChangeListener(new EulaCheckListener(this));
    // The password controls appear only when a password is stored.
    if (!this.user.getUserPassword().equals(""))
      showPasswordViews();
    else {
      this.showPasswordButton.setVisibility(View.GONE);
      this.passwordHeader.setVisibility(View.GONE);
    }
    this.eulaLink.setOnClickListener(new EulaLinkClickListener(this));
    this.avatarView.setOnClickListener(new AvatarPopupClickListener(this));
  }

  @SuppressLint("NewApi")
@Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(UserProfileEditFragment.class.getSimpleName(), "onActivityResult " + requestCode + " -> " + resultCode);

    if (resultCode == Activity.RESULT_OK) {
      // Request 1879 decodes the image file already named by photoUri; the gallery branches below
      // repeat the same steps.
      if ((requestCode == 1879) && (this.photoUri != null)) {
    	/**
		 * Decode the image into a bitmap
		 */
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          options.inPreferQualityOverSpeed = true;
        }
        // inSampleSize 1 decodes at full resolution and scaling happens afterwards in BitmapUtils;
        // an OutOfMemoryError in any step is swallowed and the steps after it are skipped.
        options.inSampleSize = 1;
    	options.inPurgeable = true;
        try {
          this.originalBitmap = BitmapFactory.decodeFile(this.photoUri.getPath(), options);
          if(originalBitmap != null){
        	this.originalBitmap = BitmapUtils.correctBitmapOrientation(originalBitmap, this.photoUri.getPath());
        	Bitmap tempBitmap = BitmapUtils.scaleBitmap(originalBitmap);
        	// photoUri now points at the saved scaled file, which SaveProfileRunnable uploads; the
        	// view gets a separate copy sized to its current width and height.
        	this.photoUri = BitmapUtils.saveBitmapToFile(tempBitmap, getActivity());
    		this.scaledBitmap = BitmapUtils.scaleToSize(this.originalBitmap, Integer.valueOf(this.avatarView.getWidth()), Integer.valueOf(this.avatarView.getHeight()));
    		this.avatarView.setImageBitmap(this.scaledBitmap);
    		this.avatarView.invalidate();
    		originalBitmap = null;
          }
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
        }
      }
      
      /**
       * Non camera application
       */
      if ((requestCode == 8624) && (data != null)) {
    	  
    	  // Request 8624 returns the chosen image in data; a missing URI is ignored.
    	  Uri selectedImage = data.getData();
    	  if(selectedImage != null){
    		  // A file: URI is decoded straight from its path; any other scheme is first resolved
    		  // to a file path through MediaStore.
    		  if(selectedImage.toString().startsWith("file")){
    			  this.photoUri =  selectedImage;
    	          BitmapFactory.Options options = new BitmapFactory.Options();
    	          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    	            options.inPreferQualityOverSpeed = true;
    	          }
    	          options.inSampleSize = 1;
    	          options.inPurgeable = true;
    	          try {
    	            this.originalBitmap = BitmapFactory.decodeFile(this.photoUri.getPath(), options);
    	            if(originalBitmap != null){
    	          	this.originalBitmap = BitmapUtils.correctBitmapOrientation(originalBitmap, this.photoUri.getPath());
    	          	Bitmap tempBitmap = BitmapUtils.scaleBitmap(this.originalBitmap);
    	          	this.photoUri = BitmapUtils.saveBitmapToFile(tempBitmap, getActivity());
    	      		this.scaledBitmap = BitmapUtils.scaleToSize(this.originalBitmap, Integer.valueOf(this.avatarView.getWidth()), Integer.valueOf(this.avatarView.getHeight()));
    	      		this.avatarView.setImageBitmap(this.scaledBitmap);
    	      		this.avatarView.invalidate();
    	      		originalBitmap = null;
    	            }
    	          }
    	          catch (OutOfMemoryError localOutOfMemoryError)
    	          {
    	          }
    		  }
    		  else{
	    		  // Reads the DATA column of the first row; no cursor, no row or no path ends the
	    		  // method and keeps the current avatar.
	    		  String[] filePathColumn = { MediaStore.Images.Media.DATA };
	    		  if(getActivity() != null){
		              // Get the cursor
		              Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		              String picturePath = null;
		              if (cursor != null) {
		                // Move to first row
		                if (cursor.moveToFirst())
		                  picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
		                cursor.close();
		              }
		              if (picturePath == null)
		                return;
		              
		              // The plain path is parsed into a Uri so that getPath returns it for
		              // decoding.
		              this.photoUri = Uri.parse(picturePath);
			        
			          /**
			           * Decode the image into a bitmap
			           */
			          BitmapFactory.Options options = new BitmapFactory.Options();
			          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			            options.inPreferQualityOverSpeed = true;
			          }
			          options.inPurgeable = true;
			          options.inSampleSize = 1;
			          try {
			            this.originalBitmap = BitmapFactory.decodeFile(this.photoUri.getPath(), options);
			            if(originalBitmap != null){
			        	this.originalBitmap = BitmapUtils.correctBitmapOrientation(originalBitmap, this.photoUri.getPath());
			        	Bitmap tempBitmap = BitmapUtils.scaleBitmap(originalBitmap);
			        	this.photoUri = BitmapUtils.saveBitmapToFile(tempBitmap, getActivity());
			    		this.scaledBitmap = BitmapUtils.scaleToSize(this.originalBitmap, Integer.valueOf(this.avatarView.getWidth()), Integer.valueOf(this.avatarView.getHeight()));
			    		this.avatarView.setImageBitmap(this.scaledBitmap);
			    		this.avatarView.invalidate();
			    		originalBitmap = null;
			            }
			          }
			          catch (OutOfMemoryError localOutOfMemoryError)
			          {
			          }
	    		  }
    		  }
    	  }
      }
    }
    else {
      // Any result other than RESULT_OK, for any request, drops the chosen image and falls back to
      // the server avatar.
      this.photoUri = null;
      this.scaledBitmap = null;
      this.originalBitmap = null;
      loadAvatarFromServer();
    }
  }

  final void showPasswordViews() {
    this.showPasswordButton.setVisibility(View.VISIBLE);
    this.passwordHeader.setVisibility(View.VISIBLE);
  }

  /**
   * Leaves only save and login visible; the same filter runs in onCreateOptionsMenu so every other
   * item, from this menu or others, stays hidden.
   */
  public final void onPrepareOptionsMenu(Menu paramMenu) {
    for (int i = 0; i < paramMenu.size(); i++) {
      if ((paramMenu.getItem(i).getItemId() == R.id.m_save) || (paramMenu.getItem(i).getItemId() == R.id.m_login))
        continue;
      paramMenu.getItem(i).setVisible(false);
    }

    super.onPrepareOptionsMenu(paramMenu);
  }

  /**
   * Inflates this screen's menu and hides every item except save and login.
   */
  public final void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
    paramMenuInflater.inflate(R.menu.menu_user_profile_edit_fragment, paramMenu);
    for (int i = 0; i < paramMenu.size(); i++) {
      if ((paramMenu.getItem(i).getItemId() == R.id.m_save) || (paramMenu.getItem(i).getItemId() == R.id.m_login))
        continue;
      paramMenu.getItem(i).setVisible(false);
    }

    super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
  }

  public final boolean onOptionsItemSelected(MenuItem paramMenuItem) {
    boolean handled = true;

    switch (paramMenuItem.getItemId()) {
    // Home leaves the screen by popping the back stack and restoring the activity's navigation.
    case android.R.id.home:
      getActivity().getSupportFragmentManager().popBackStack();
      ((MainActivity)getActivity()).restoreNavigation();
      break;
    case R.id.m_save:
      if (((BaseActivity)getActivity()).checkNetworkWithSocialDialog()) {
        // No stored user name selects register (351), otherwise update (352); SaveProfileRunnable
        // acts on the code.
        if (User.checkUserName(getActivity()).equals(""))
          saveProfile(351);
        else {
          saveProfile(352);
        }
      }
      break;
    case R.id.m_login:
      if (((BaseActivity)getActivity()).checkNetworkWithSocialDialog()) {
        // Opens the login dialog with code 456 only when the network check passes.
        LoginDialogFragment.newInstance(456).show(getActivity().getSupportFragmentManager(), "UserLoginOauthDialog");
      }
      break;
    default:
      handled = super.onOptionsItemSelected(paramMenuItem);
    }

    return handled;
  }

  /**
   * Checks in order: EULA accepted, email present and valid, name present and within its limit,
   * description within its limit; the first failure shows its toast and stops. For example, with a
   * name limit of 10 an 11-character name is rejected here. On success it opens a cancelable
   * progress dialog, wires the ApiClient to SaveResultHandler and CancelSaveListener, and starts
   * SaveProfileRunnable on a new thread.
   */
  private void saveProfile(int action) {
    if (!User.checkEULA(getActivity()))
      Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.s_username_eula_agree), Toast.LENGTH_SHORT).show();
    else if (this.emailInput != null) {
      if ((this.emailInput.getText() != null) && (this.emailInput.getText().toString().length() != 0) && (isValidEmail(this.emailInput.getText().toString()))) {
        if (this.userNameInput != null) {
          // A limit of zero or less disables the length check, matching the input filter set in
          // onCreateView.
          if ((this.userNameInput.getText() != null) && (this.userNameInput.getText().toString().length() != 0) && ((AppPreferences.getMaxUserNameLength(getActivity()) <= 0) || (this.userNameInput.getText().toString().length() <= AppPreferences.getMaxUserNameLength(getActivity())))) {
        	if (this.descriptionInput != null) {
                if ((this.descriptionInput.getText() != null)){
                	if((AppPreferences.getMaxUserDescriptionLength(getActivity()) > 0) && (this.descriptionInput.getText().toString().length() > AppPreferences.getMaxUserDescriptionLength(getActivity())))
                      Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sc_user_desc_too_long), Toast.LENGTH_SHORT).show();
                	else {
                	// Created on the calling main thread, so the dismissal runnables posted to it
                	// run there.
                	Handler localHandler = new Handler();
                	ProgressDialog localProgressDialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.s_please_wait), true);
                	// The back key cancels the dialog and triggers CancelSaveListener; touches
                	// outside it are ignored.
                	localProgressDialog.setCancelable(true);
                	localProgressDialog.setCanceledOnTouchOutside(false);
			                ApiClient localApiClient = new ApiClient(new SaveResultHandler(this, localHandler, localProgressDialog));
			                localProgressDialog.setOnCancelListener(new CancelSaveListener(this, localApiClient));
			                // The network is checked once more before the worker thread starts.
			                if (((BaseActivity)getActivity()).checkNetworkWithSocialDialog())
			                  new Thread(new SaveProfileRunnable(this, action, localApiClient)).start();
                	}
                }
        	   else
        		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sc_user_desc_too_long), Toast.LENGTH_SHORT).show();												
                 }
        	else
        	 Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sc_user_desc_too_long), Toast.LENGTH_SHORT).show();												
             }
          else
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.s_username_enter_info_no_text), Toast.LENGTH_SHORT).show();
        }
        else Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.s_username_enter_info_no_text), Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.s_username_enter_email_info_no_text), Toast.LENGTH_SHORT).show();
      }
    }
    else Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.s_username_enter_email_info_no_text), Toast.LENGTH_SHORT).show();
  }

  public static final boolean isValidEmail(CharSequence paramCharSequence)
  {
    return paramCharSequence == null ? false : Patterns.EMAIL_ADDRESS.matcher(paramCharSequence).matches();
  }

  protected final void showAvatar() {
    // Used after a successful save: a picked photo with no stored avatar URL shows the default
    // icon, and every other case loads the user's avatar URL.
    if ((this.photoUri != null) && (User.checkAvatarUrl(getActivity()).equals("")))
      this.avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_user_icon));
    else
      ImageLoader.getInstance().displayImage(this.user.getUserAvatarUrl(), this.avatarView, AppSettings.getDisplayImageOptions(), new ImageLoadFailureHandler());
  }

  /**
   * Loads the user's avatar URL only when no photo is picked and a stored URL exists; a picked
   * photo or a missing URL gets the default icon.
   */
  private void loadAvatarFromServer() { if ((this.photoUri == null) && (!User.checkAvatarUrl(getActivity()).equals("")))
      ImageLoader.getInstance().displayImage(this.user.getUserAvatarUrl(), this.avatarView, AppSettings.getDisplayImageOptions(), new ImageLoadFailureHandler());
    else
      this.avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_user_icon));
  }
}
