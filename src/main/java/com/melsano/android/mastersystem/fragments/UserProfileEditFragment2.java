/*
 * Edits the stored user's profile: name, email, description, avatar image and EULA agreement.
 * onCreate takes the User and whereFrom from the arguments, onCreateView and bindViews fill the
 * views from that User and stored preferences, and onViewCreated asks ApiClient for a fresh
 * profile when a username is stored. Images come back through onActivityResult, where they are
 * decoded, rotated, saved as a scaled copy whose Uri becomes avatarUri, and shown. Saving
 * validates the fields in submitProfile and runs a SocialRequestRunnable thread whose replies go
 * to a SaveProfileHandler, which parks them in pendingSaveResult while the fragment is not
 * resumed.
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

import com.melsano.android.mastersystem.AddObjectActivity;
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

public final class UserProfileEditFragment2 extends BaseFragment {
	/**
	 * Found in bindViews; ShowPasswordListener swaps its text between a caption and the password.
	 */
	Button showPasswordButton;
	/**
	 * Replaced by refreshUser and by SaveProfileHandler after a successful save; bindViews and the
	 * avatar methods dereference it without a null check, so it must be set before the view is
	 * built.
	 */
	User user = null;
	/**
	 * A save reply that came while the screen was away; onResume hands it back to its handler.
	 */
	Message pendingSaveResult;
	ImageView avatarView;
	/**
	 * Full-size decoded image, held only inside onActivityResult and nulled once the scaled copy
	 * exists; onDestroyView recycles it if still set.
	 */
	private Bitmap avatarBitmap;
	/**
	 * Copy sized to the avatar view and shown there; recycled in onDestroyView.
	 */
	private Bitmap scaledBitmap;
	EditText nameEdit;
	EditText emailEdit;
	EditText descriptionEdit;
	CheckBox eulaCheckBox;
	private int avatarSize = 150;
	private TextView passwordHeader;
	private View rootView;
	private String passwordDraft = "";
	/**
	 * Created only in onViewCreated when a username is stored; it receives the profile fetch
	 * reply.
	 */
	private Handler uiHandler;
	private TextView eulaLink;
	/**
	 * Caller code from the arguments; SaveProfileHandler picks the navigation after a save from
	 * it, and it stays -1 when no user argument was passed.
	 */
	int whereFrom = -1;
	/**
	 * Set from image results in onActivityResult and then replaced by the Uri of the saved scaled
	 * file; cleared on a non-OK result. Whether it is null decides what restoreAvatar and
	 * refreshAvatar display.
	 */
	public Uri avatarUri;

	/**
	 * Stores the user and whereFrom under the keys onCreate reads back.
	 */
	public static UserProfileEditFragment2 newInstance(User user, int whereFrom) {
		UserProfileEditFragment2 fragment = new UserProfileEditFragment2();
		Bundle args = new Bundle();
		args.putSerializable("user", user);
		args.putInt("whereFrom", whereFrom);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getArguments();
		// Without a user argument, user stays null and whereFrom stays -1.
		if ((extras != null) && (extras.containsKey("user"))) {
			this.user = ((User) extras.getSerializable("user"));
			// The password in the passed object is overwritten by the locally stored one from
			// User.checkPswd.
			this.user.setUserPassword(User.checkPswd(getActivity()));
			this.whereFrom = extras.getInt("whereFrom");
		}
		setHasOptionsMenu(true);
		// The retained instance keeps user, avatarUri and pendingSaveResult across activity
		// recreation, which is why onDestroyView must drop every view reference.
		setRetainInstance(true);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Bitmaps this fragment decoded or scaled are recycled to free their pixel memory as the
		// view goes away.
		if (this.avatarBitmap != null) {
			this.avatarBitmap.recycle();
			this.avatarBitmap = null;
		}
		if (this.scaledBitmap != null) {
			this.scaledBitmap.recycle();
			this.scaledBitmap = null;
		}
		if (this.avatarView != null) {
			Drawable drawable = this.avatarView.getDrawable();
			if ((drawable instanceof BitmapDrawable)) {
				((BitmapDrawable) drawable).getBitmap();
			}
			// The image view is emptied so it no longer points at the recycled bitmaps.
			this.avatarView.setImageBitmap(null);
			this.avatarView.setImageDrawable(null);
		}
		// With the fragment retained, these fields would otherwise hold the old view tree;
		// hideKeyboard and refreshUser test for null before touching them.
		this.avatarView = null;
		this.passwordHeader = null;
		this.showPasswordButton = null;
		this.nameEdit = null;
		this.emailEdit = null;
		this.descriptionEdit = null;
		this.eulaCheckBox = null;
		this.eulaLink = null;
		this.rootView = null;
	}

	@Override
	public final void onPause() {
		super.onPause();
		hideKeyboard();
	}

	/**
	 * Uses the email field's window token, so it does nothing once emailEdit is null after
	 * onDestroyView.
	 */
	final void hideKeyboard() {
		if (this.emailEdit != null) {
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					this.emailEdit.getWindowToken(), 0);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// sendToTarget queues the parked copy on its handler instead of running it here, and
		// clearing the field keeps it from being sent twice.
		if (this.pendingSaveResult != null) {
			this.pendingSaveResult.sendToTarget();
			this.pendingSaveResult = null;
		}
		this.showPasswordButton.setOnClickListener(new ShowPasswordListener(
				this));
		// With no stored username the bar shows the new-user title; the host activity has to be an
		// AddObjectActivity for these casts.
		if (User.checkUserName(getActivity()).equals("")) {
			((AddObjectActivity) getActivity()).getSupportActionBar().setTitle(
					getActivity().getString(R.string.s_new_user_create));
		}
		((AddObjectActivity) getActivity()).getSupportActionBar().setSubtitle((CharSequence) null);
		this.rootView.post(new AddObjectRunnable(this));
	}

	/**
	 * Reloads the stored User, rebinds the views when they exist, then posts one of two runnables
	 * to the EULA box depending on User.checkEULA and re-enables the box only when the EULA is not
	 * accepted.
	 */
	public final void refreshUser() {
		this.user = User.getUser(getActivity());
		if (this.rootView != null) {
			bindViews(this.rootView);
		}
		if (this.eulaCheckBox != null) {
			if (User.checkEULA(getActivity())) {
				this.eulaCheckBox.post(new EulaCheckOnRunnable(this));
			} else {
				this.eulaCheckBox.post(new EulaCheckOffRunnable(this));
				this.eulaCheckBox.setEnabled(true);
			}
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The EULA box is updated through posted runnables, so the change runs on a later turn of
		// the main loop, after this method returns.
		if (User.checkEULA(getActivity())) {
			this.eulaCheckBox.post(new TermsCheckOnRunnable(this));
		} else {
			this.eulaCheckBox.post(new TermsCheckOffRunnable(this));
			this.eulaCheckBox.setEnabled(true);
		}
		// Only a user with a stored username is fetched from the server; with no network nothing
		// is requested and the locally bound values stay.
		if (!User.checkUserName(getActivity()).equals("")) {
			this.uiHandler = new UserResponseHandler(this);
			if (((BaseActivity) getActivity()).isNetworkAvailable()) {
				ApiClient requestSender = new ApiClient(this.uiHandler);
				try {
					// instanceof is false for null, so a missing user argument skips the request.
					if ((this.user instanceof User)) {
						requestSender.fetchUserProfile(
								Long.toString(this.user.getIdApi()),
								getActivity());
					}
				} catch (HttpException e) {
				}
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(
				R.layout.fragment_user_profile_edit, container, false);
		this.avatarView = ((ImageView) rootView.findViewById(R.id.iv_user_avatar));

		this.nameEdit = ((EditText) rootView.findViewById(R.id.user_name));
		this.emailEdit = ((EditText) rootView
				.findViewById(R.id.email_adress));
		this.descriptionEdit = ((EditText) rootView
				.findViewById(R.id.user_description));
		// bindViews writes to avatarView and the three edit fields before looking up the rest, so
		// those four must be found first.
		bindViews(rootView);
		// A maximum of 0 or less means no limit and no filter; with a maximum of 20, typing stops
		// at 20 characters.
		if (AppPreferences.getMaxUserNameLength(getActivity()) > 0) {
			InputFilter[] allowedLength = {new InputFilter.LengthFilter(
					AppPreferences.getMaxUserNameLength(getActivity()))};
			this.nameEdit.setFilters(allowedLength);
		}
		if (AppPreferences.getMaxUserDescriptionLength(getActivity()) > 0) {
			InputFilter[] allowedLength = {new InputFilter.LengthFilter(
					AppPreferences
							.getMaxUserDescriptionLength(getActivity()))};
			this.descriptionEdit.setFilters(allowedLength);
		}
		return rootView;
	}

	/**
	 * Fills the views from user and stored preferences and wires their listeners; the view
	 * argument is only used to find the password, EULA and link views.
	 */
	private void bindViews(View view) {
		restoreAvatar();
		this.nameEdit.setText(StringHelper.toDisplayText(this.user.getUserName()));
		// Email comes from stored preferences, not from the User object.
		this.emailEdit.setText(User.checkEmail(getActivity()));
		this.descriptionEdit.setText(StringHelper.toDisplayText(this.user
				.getUserDescription()));
		this.passwordHeader = ((TextView) view
				.findViewById(R.id.tv_show_password_header));
		this.showPasswordButton = ((Button) view
				.findViewById(R.id.btn_show_password));
		this.eulaCheckBox = ((CheckBox) view.findViewById(R.id.cb_eula));
		this.eulaLink = ((TextView) view.findViewById(R.id.read_eula));
		// A stored OAuth provider makes the email field read-only.
		if (!User.checkOauthProvider(getActivity()).equals("")) {
			this.emailEdit.setEnabled(false);
			this.emailEdit.setInputType(InputType.TYPE_NULL);
		}
		// With a stored username the EULA choice is locked; SaveProfileHandler also disables the
		// box after a save.
		if (!User.checkUserName(getActivity()).equals("")) {
			this.eulaCheckBox.setEnabled(false);
		}
		this.eulaCheckBox.invalidate();
		this.eulaCheckBox
				.setOnCheckedChangeListener(new EulaCheckedListener(this));
		// Password controls appear only when a password is stored.
		if (!this.user.getUserPassword().equals("")) {
			showPasswordControls();
		} else {
			this.showPasswordButton.setVisibility(View.GONE);
			this.passwordHeader.setVisibility(View.GONE);
		}
		this.eulaLink.setOnClickListener(new EulaLinkClickListener2(this));
		this.avatarView.setOnClickListener(new AvatarPopupClickListener2(this));
	}

	/**
	 * Handles two request codes when the result is OK: 1879, the code CameraCaptureTask passes to
	 * startActivityForResult, decodes the file at avatarUri, and 8624 with data takes the returned
	 * Uri either as a file: path or through the MediaStore DATA column. Each path decodes at full
	 * size, fixes orientation, saves a scaled copy whose Uri replaces avatarUri, then shows a
	 * version fitted to the view. Any other result code discards the pending image and restores
	 * the previous avatar.
	 */
	@Override
	@SuppressLint({ "NewApi" })
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("UserProfileEditFromIntentFragment", "onActivityResult "
				+ requestCode + " -> " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			if ((requestCode == 1879) && (this.avatarUri != null)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					options.inPreferQualityOverSpeed = true;
				}
				// inSampleSize 1 decodes at full resolution; an OutOfMemoryError anywhere in the
				// block below is caught and ends the handling.
				options.inSampleSize = 1;
				options.inPurgeable = true;
				try {
					this.avatarBitmap = BitmapFactory.decodeFile(
							this.avatarUri.getPath(), options);
					if (this.avatarBitmap != null) {
						this.avatarBitmap = BitmapUtils.correctBitmapOrientation(
								this.avatarBitmap, this.avatarUri.getPath());
						Bitmap tempBitmap = BitmapUtils
								.scaleBitmap(this.avatarBitmap);
						// From here avatarUri names the saved scaled file, not the captured
						// original.
						this.avatarUri = BitmapUtils.saveBitmapToFile(
								tempBitmap, getActivity());

						// The displayed bitmap is scaled from the orientation-corrected full image
						// to the view's current width and height.
						this.scaledBitmap = BitmapUtils.scaleToSize(
								this.avatarBitmap, Integer
										.valueOf(this.avatarView.getWidth()),
								Integer
										.valueOf(this.avatarView.getHeight()));
						this.avatarView.setImageBitmap(this.scaledBitmap);
						this.avatarView.invalidate();
						this.avatarBitmap = null;
					}
				} catch (OutOfMemoryError e) {
				}
			}
			if ((requestCode == 8624) && (data != null)) {
				Uri selectedImageUri = data.getData();
				Cursor cursor;
				int column_index;
				if (selectedImageUri != null) {
					// A file: Uri already holds a decodable path; any other scheme is resolved
					// through the content resolver below.
					if (selectedImageUri.toString().startsWith("file")) {
						this.avatarUri = selectedImageUri;
						BitmapFactory.Options options = new BitmapFactory.Options();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							options.inPreferQualityOverSpeed = true;
						}
						options.inSampleSize = 1;
						options.inPurgeable = true;
						try {
							this.avatarBitmap = BitmapFactory
									.decodeFile(this.avatarUri.getPath(),
											options);
							if (this.avatarBitmap != null) {
								this.avatarBitmap = BitmapUtils
										.correctBitmapOrientation(
												this.avatarBitmap,
												this.avatarUri.getPath());
								Bitmap tempBitmap = BitmapUtils
										.scaleBitmap(this.avatarBitmap);
								this.avatarUri = BitmapUtils
										.saveBitmapToFile(tempBitmap,
												getActivity());

								this.scaledBitmap = BitmapUtils
										.scaleToSize(
												this.avatarBitmap,
												Integer.valueOf(this.avatarView
														.getWidth()),
												Integer.valueOf(this.avatarView
														.getHeight()));
								this.avatarView
										.setImageBitmap(this.scaledBitmap);
								this.avatarView.invalidate();
								this.avatarBitmap = null;
							}
						} catch (OutOfMemoryError e) {
						}
					} else {
						// Only the DATA column is requested, which holds the image's file path.
						String[] projection = {MediaStore.Images.Media.DATA};
						cursor = getActivity().getContentResolver().query(
								selectedImageUri,
								projection,
								null,
								null,
								null);
						String selectedImagePath = null;
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								column_index = cursor
										.getColumnIndex(projection[0]);
								// getColumnIndex returns -1 when the provider lacks the column,
								// leaving the path null.
								if (column_index >= 0) {
									selectedImagePath = cursor
											.getString(column_index);
								}
							}
							cursor.close();
						}
						// With no path the result is ignored and the current avatar stays.
						if (selectedImagePath == null) {
							return;
						}
						// A plain path such as /storage/pic.jpg parses to a Uri whose getPath is
						// that same path, which decodeFile reads below.
						this.avatarUri = Uri.parse(selectedImagePath);

						BitmapFactory.Options options = new BitmapFactory.Options();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							options.inPreferQualityOverSpeed = true;
						}
						options.inPurgeable = true;
						options.inSampleSize = 1;
						try {
							this.avatarBitmap = BitmapFactory
									.decodeFile(this.avatarUri.getPath(),
											options);
							if (this.avatarBitmap != null) {
								this.avatarBitmap = BitmapUtils
										.correctBitmapOrientation(
												this.avatarBitmap,
												this.avatarUri.getPath());
								Bitmap tempBitmap = BitmapUtils
										.scaleBitmap(this.avatarBitmap);
								this.avatarUri = BitmapUtils
										.saveBitmapToFile(tempBitmap,
												getActivity());

								this.scaledBitmap = BitmapUtils
										.scaleToSize(
												this.avatarBitmap,
												Integer.valueOf(this.avatarView
														.getWidth()),
												Integer.valueOf(this.avatarView
														.getHeight()));
								this.avatarView
										.setImageBitmap(this.scaledBitmap);
								this.avatarView.invalidate();
								this.avatarBitmap = null;
							}
						} catch (OutOfMemoryError e) {
						}
					}
				}
			}
		} else {
			// A cancelled or failed pick drops any pending image so restoreAvatar can fall back to
			// the remote avatar.
			this.avatarUri = null;
			this.scaledBitmap = null;
			this.avatarBitmap = null;
			restoreAvatar();
		}
	}

	/**
	 * Needs bound views; called from bindViews and by SaveProfileHandler after a save.
	 */
	final void showPasswordControls() {
		this.showPasswordButton.setVisibility(View.VISIBLE);
		this.passwordHeader.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			if ((menu.getItem(i).getItemId() != R.id.m_save)
					&& (menu.getItem(i).getItemId() != R.id.m_login)) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_user_profile_edit_fragment, menu);
		for (int i = 0; i < menu.size(); i++) {
			if ((menu.getItem(i).getItemId() != R.id.m_save)
					&& (menu.getItem(i).getItemId() != R.id.m_login)) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up pops this screen and reopens the add-object dialog with -1; the drawer is refreshed
		// only when the host is a MainActivity.
		case android.R.id.home:
			getActivity().getSupportFragmentManager().popBackStack();
			((AddObjectActivity) getActivity()).showAddObjectDialog(-1);
			if ((getActivity() instanceof MainActivity)) {
				((MainActivity) getActivity()).updateDrawerState();
			}
			return true;
		case R.id.m_save:
			if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
				// 351 is used when no username is stored yet, 352 when one exists.
				if (User.checkUserName(getActivity()).equals("")) {
					submitProfile(351);
				} else {
					submitProfile(352);
				}
			}
			return true;
		case R.id.m_login:
			if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
				LoginDialogFragment.newInstance(456)
						.show(getActivity().getSupportFragmentManager(), "UserLoginOauthDialog");
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Checks in order: EULA accepted, email non-empty and matching Patterns.EMAIL_ADDRESS, name
	 * non-empty and within the stored maximum, description within its maximum; the first failure
	 * shows a toast and stops. When all pass it shows a progress dialog, wraps a
	 * SaveProfileHandler in an ApiClient and starts a SocialRequestRunnable thread with
	 * actionType. For example, with a name maximum of 20 a 21-character name gets the enter-info
	 * toast.
	 */
	private void submitProfile(int actionType) {
		if (!User.checkEULA(getActivity())) {
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(
							R.string.s_username_eula_agree), Toast.LENGTH_SHORT).show();
		} else if (this.emailEdit != null) {
			if ((this.emailEdit.getText() != null)
					&& (this.emailEdit.getText().toString().length() != 0)) {
				String email = this.emailEdit.getText().toString();
				boolean isValidEmail = email == null ? false : Patterns.EMAIL_ADDRESS
						.matcher(email).matches();
				if (isValidEmail) {
					if (this.nameEdit != null) {
						// A stored maximum of 0 or less turns the name length check off.
						if ((this.nameEdit.getText() != null)
								&& (this.nameEdit.getText().toString()
										.length() != 0)
								&& ((AppPreferences.getMaxUserNameLength(getActivity()) <= 0)
										|| (this.nameEdit.getText().toString().length() <= AppPreferences
										.getMaxUserNameLength(getActivity())))) {
							if (this.descriptionEdit != null) {
								if (this.descriptionEdit.getText() != null) {
									if ((AppPreferences.getMaxUserDescriptionLength(getActivity()) > 0)
											&& (this.descriptionEdit.getText()
											.toString().length() > AppPreferences
											.getMaxUserDescriptionLength(getActivity()))) {
										Toast
												.makeText(
														getActivity(),
														getActivity()
																.getResources()
																.getString(
																		R.string.sc_user_desc_too_long),
														Toast.LENGTH_SHORT).show();
										return;
									}
									// Created on the UI thread, so it is bound to the main looper;
									// SaveProfileHandler posts the dialog dismissal through it.
									Handler handler = new Handler();
									ProgressDialog dialog = ProgressDialog
											.show(getActivity(),
													"",
													getActivity()
															.getResources()
															.getString(
																	R.string.s_please_wait),
													true);
									// Back cancels the dialog but an outside touch does not.
									// Cancelling is routed to CancelDialogListener together with
									// the request sender.
									dialog.setCancelable(true);
									dialog.setCanceledOnTouchOutside(false);
									SaveProfileHandler resultHandler = new SaveProfileHandler(
											this, handler, dialog);
									ApiClient requestSender = new ApiClient(
											resultHandler);
									dialog
											.setOnCancelListener(new CancelDialogListener(
													this, requestSender));
									if (((BaseActivity) getActivity())
											.checkNetworkWithSocialDialog()) {
										// The request runs off the UI thread; replies reach
										// resultHandler through the ApiClient it was given.
										Thread localThread = new Thread(
												new SocialRequestRunnable(
														this, actionType,
														requestSender));
										localThread.start();
									}
								} else {
									Toast
											.makeText(
													getActivity(),
													getActivity()
															.getResources()
															.getString(
																	R.string.sc_user_desc_too_long),
													Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										getActivity(),
										getActivity().getResources().getString(
												R.string.sc_user_desc_too_long),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast
									.makeText(
											getActivity(),
											getActivity()
													.getResources()
													.getString(
															R.string.s_username_enter_info_no_text),
											Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.s_username_enter_info_no_text),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast
							.makeText(
									getActivity(),
									getActivity()
											.getResources()
											.getString(
													R.string.s_username_enter_email_info_no_text),
									Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast
						.makeText(
								getActivity(),
								getActivity()
										.getResources()
										.getString(
												R.string.s_username_enter_email_info_no_text),
								Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast
					.makeText(
							getActivity(),
							getActivity()
									.getResources()
									.getString(
											R.string.s_username_enter_email_info_no_text),
							Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the launcher icon when a new image is pending but no avatar URL is stored; otherwise
	 * loads the user's avatar URL through ImageLoader.
	 */
	protected final void refreshAvatar() {
		if ((this.avatarUri != null)
				&& (User.checkAvatarUrl(getActivity()).equals(""))) {
			this.avatarView.setImageDrawable(getActivity()
					.getResources().getDrawable(R.drawable.ic_launcher));
		} else {
			ImageLoader.getInstance()
					.displayImage(
							this.user.getUserAvatarUrl(),
							this.avatarView,
							AppSettings.getDisplayImageOptions(),
							new ImageLoadFailureHandler());
		}
	}

	/**
	 * Loads the remote avatar only when no new image is pending and an avatar URL is stored; every
	 * other case, including a pending image, shows the launcher icon.
	 */
	private void restoreAvatar() {
		if ((this.avatarUri == null)
				&& (!User.checkAvatarUrl(getActivity()).equals(""))) {
			ImageLoader.getInstance()
					.displayImage(
							this.user.getUserAvatarUrl(),
							this.avatarView,
							AppSettings.getDisplayImageOptions(),
							new ImageLoadFailureHandler());
		} else {
			this.avatarView.setImageDrawable(getActivity()
					.getResources().getDrawable(R.drawable.ic_launcher));
		}
	}
}
