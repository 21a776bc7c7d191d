/*
 * Abstract base for screens that list and edit comments on an ICommentable. It holds the view
 * references, the comment list with its endless adapter, and the paging state that subclasses
 * drive through loadPage and setFetching. Adding and deleting a comment follow the same pattern:
 * open a modal progress dialog, run the request on a new thread through ApiClient, and hand the
 * reply to a Handler subclass that updates this fragment and closes the dialog. Input listeners
 * route taps to handleInputTouch, which asks for login, reports no network or focuses the field.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.CommentModel;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.model.ICommentable;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppPreferences;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public abstract class CommentFragment extends BaseFragment {
	protected View rootView;

	protected RelativeLayout commentBarLayout;
	protected RelativeLayout headerLayout;
	protected ImageView addCommentButton;
	protected EditText commentInput;
	protected LinearLayout addCommentParent;
	protected ListView commentsList;
	protected EndlessCommentsAdapter commentsAdapter;
	protected LinearLayout loadingLayout;
	protected LinearLayout noCommentsLayout;
	protected LinearLayout loginPromptLayout;

	/**
	 * Backing list for the adapter; resetComments replaces it with a new empty list.
	 */
	protected ArrayList<CommentResponseModel> comments;
	protected boolean isFetching;
	/**
	 * Index of the page to load, starting at zero; DeleteCommentHandler lowers it by one on each
	 * delete but never below zero.
	 */
	protected int currentPage = 0;
	/**
	 * Item whose comments are shown; SendCommentRunnable posts only when it is a User or an
	 * ObjectModel.
	 */
	protected ICommentable commentable;
	/**
	 * When set, its comment count is lowered along with the commentable's count on each successful
	 * delete.
	 */
	protected User commentOwner = null;
	protected Handler fetchHandler;
	protected Handler addCommentHandler;
	protected Handler deleteHandler;
	protected Menu menu;
	protected MenuItem menuItem = null;
	protected String filter = "";
	protected String commentsListKey = "comments_list";
	protected String sortTypeKey = "sort_type";
	protected String pageToFetchKey = "page_to_fetch";
	protected User currentUser = null;

	protected boolean isLoaded = false;
	protected PullToRefreshLayout refreshLayout;

	/**
	 * Must be called on a thread with a Looper, normally the UI thread, because both Handlers
	 * created here bind to the calling thread. The AddCommentHandler kept in addCommentHandler
	 * receives the ApiClient reply and closes the dialog.
	 */
	protected final void sendComment(final String comment) {
		Handler uiHandler = new Handler();
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
				getActivity().getResources().getString(R.string.s_please_wait),
				true);
		addCommentHandler = new AddCommentHandler(this, uiHandler, dialog);
		final ApiClient sender = new ApiClient(addCommentHandler);

		// No network check is made here, unlike deleteComment; SendCommentClickListener checks the
		// network before calling this.
		new Thread(new SendCommentRunnable(this, sender, comment)).start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The view references are cleared so the fragment no longer holds the old hierarchy; later
		// code must null-check them, as onPause and hideLoading do.
		this.rootView = null;
		this.menuItem = null;
		this.addCommentButton = null;
		this.commentInput = null;
		this.commentsList = null;
		this.addCommentParent = null;
		this.menu = null;
		this.loadingLayout = null;
		this.noCommentsLayout = null;
		this.loginPromptLayout = null;
		this.commentBarLayout = null;
		this.headerLayout = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The adapter can outlive the activity, so its context and fragment are pointed at the new
		// host on attach and cleared on detach.
		if (commentsAdapter != null) {
			commentsAdapter.getAdapter().setContext(getActivity());
			commentsAdapter.getAdapter().setFragment(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (commentsAdapter != null) {
			commentsAdapter.getAdapter().setContext(null);
			commentsAdapter.getAdapter().setFragment(null);
		}
	}

	protected final void setupInput() {
		// An empty user name means no one is logged in, so touches are intercepted and sent to
		// handleInputTouch. Otherwise the touch listener is removed and the focus listener that
		// opens the keyboard is attached.
		if (User.checkUserName(getActivity()).equals("")) {
			commentInput.setOnTouchListener(new CommentTouchListener(this));
		} else {
			commentInput.setOnTouchListener(null);

			commentInput.setOnFocusChangeListener(new CommentFocusChangeListener(this));
		}

		// A maximum of zero or less means no limit and no LengthFilter is set;
		// SendCommentClickListener follows the same rule.
		if (AppPreferences.getMaxCommentBodyLength(getActivity()) > 0) {
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(
					AppPreferences.getMaxCommentBodyLength(getActivity()));
			commentInput.setFilters(filterArray);
		}
	}

	protected final void handleInputTouch() {
		if (User.checkUserName(getActivity()).equals("")) {
			if (((BaseActivity) getActivity()).isNetworkAvailable()) {
				// Login request code depends on what is being commented
				int requestCode = 345;

				if (this.commentable instanceof User) {
					requestCode = 234;
				}

				((BaseActivity) getActivity()).showLoginDialog(requestCode);
			} else {
				((BaseActivity) getActivity()).showNoNetworkSocialDialog();
			}
		} else {
			if (((BaseActivity) getActivity()).isNetworkAvailable()) {
				commentInput.requestFocus();
			} else {
				((BaseActivity) getActivity()).showNoNetworkSocialDialog();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Skipped once onDestroyView has cleared commentInput, because the window token comes from
		// that view.
		if (commentInput != null) {
			InputMethodManager inputMngr = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMngr.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (noCommentsLayout != null) {
			noCommentsLayout.setOnClickListener(new CommentClickListener(this));
		}
	}

	/**
	 * Does nothing unless resumed. Otherwise it drops the loaded comments and the old adapter,
	 * clears the fetching flag and page, and builds a fresh EndlessCommentsAdapter over the new
	 * empty list. The adapter is prepared, given its after-set call, attached to the list and then
	 * asked about more items, in that order.
	 */
	public final void resetComments() {
		if (resumed) {
			comments = new ArrayList<CommentResponseModel>();
			commentsAdapter = null;
			isFetching = false;
			currentPage = 0;

			commentsAdapter = new EndlessCommentsAdapter(this, comments);
			commentsAdapter.prepare();
			commentsAdapter.afterSetAdapter();
			commentsList.setAdapter(commentsAdapter);
			commentsAdapter.hasMoreItems();
		}
	}

	/**
	 * setupInput dereferences commentInput, so this binding has to happen before it; the send
	 * button is wired to SendCommentClickListener here.
	 */
	public final void bindViews(View view) {
		this.addCommentParent = (LinearLayout) view
				.findViewById(R.id.add_comment_parent);
		this.commentInput = (EditText) view.findViewById(R.id.add_comment);
		this.addCommentButton = (ImageView) view
				.findViewById(R.id.btn_add_comment);
		this.addCommentButton
				.setOnClickListener(new SendCommentClickListener(this));
	}

	protected abstract void loadPage(int page);

	/**
	 * A refresh always reloads from page zero through the subclass's loadPage.
	 */
	public final void refresh() {
		this.loadPage(0);
	}

	/**
	 * Follows the same pattern as sendComment, but checks the network first: with no network the
	 * dialog is closed at once and no thread is started.
	 */
	public final void deleteComment(final CommentResponseModel comment,
			final String action) {
		Handler mHandler = new Handler();
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
				getActivity().getResources().getString(R.string.s_please_wait),
				true);
		this.deleteHandler = new DeleteCommentHandler(this, mHandler, comment, dialog);
		final ApiClient requester = new ApiClient(deleteHandler);

		if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
			new Thread(new PostCommentTask(this, requester, comment, action))
					.start();
		} else {
			dialog.dismiss();
		}
	}

	protected final void showLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	protected final void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	protected abstract void setFetching(boolean isFetching);

	/**
	 * Matches comments by id and copies only the new body into the first match. The adapter is
	 * notified only when a match is found, and nothing happens while the list or the adapter is
	 * absent.
	 */
	public final void updateComment(CommentModel updatedComment) {
		if (commentsList != null && commentsAdapter != null) {
			boolean positionFound = false;

			for (CommentResponseModel c : commentsAdapter.getAdapter()
					.getComments()) {
				if (c.getComment().getCommentId() == updatedComment
						.getCommentId()) {
					positionFound = true;
					c.getComment().setCommentBody(
							updatedComment.getCommentBody());
					break;
				}
			}

			if (positionFound) {
				commentsAdapter.getAdapter().notifyDataSetChanged();
			}
		}
	}
}
