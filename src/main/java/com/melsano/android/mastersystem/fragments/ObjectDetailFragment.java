/*
 * Shows one object in full (photo, title, body, tags, author, date, counter and
 * like/share/favorite controls) as a list header above a paged comments list, inside a
 * ViewPagerFragment hosted by MainActivity. newInstance packs the object, adapter name and
 * position into arguments, and onCreate reads them back and builds the endless comments adapter
 * before any view exists. That adapter survives view recreation, and setUserVisibleHint starts it
 * when the page becomes visible and holds no comments. onCreateView fills the header, and loadPage
 * then fetches 15 comments per page through ApiClient, with replies going to a CommentHandler.
 * showCommentsOnly and showDetailsMode switch between the full layout and a comments-only mode,
 * and store that mode in MainActivity so pages created later open the same way.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.adapter.ObjectListAdapter;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.ImageLoadFailureHandler;
import com.melsano.android.mastersystem.utils.LinkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpException;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Also acts as the pull-to-refresh listener; onRefreshStarted is wired to it in onViewCreated on
 * API 14 and above.
 */
public final class ObjectDetailFragment extends CommentFragment
        implements uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener {

    ImageView objectImage;
    private ImageView userAvatar;

    TextView likesAmountView;
    ImageView likeIcon;
    private RelativeLayout likeContainer;
    ImageButton shareButton;
    ImageButton favoritesButton;

    RelativeLayout tagContainer;
    private TextView tagView;

    private ImageButton optionsButton;
    private LinearLayout optionsDivider;
    private TextView bodyView;
    private TextView titleView;
    private TextView userView;
    private TextView dateView;
    private TextView counterView;
    private LinearLayout bottomPartContainer;
    PhotoViewAttacher photoViewAttacher;
    private RelativeLayout counterContainer;
    private RelativeLayout userInfoContainer;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Set only by onConfigurationChanged and cleared by loadPhoto, which then re-attaches zoom
     * handling instead of downloading the photo again.
     */
    private boolean configChanged = false;
    private RelativeLayout extraInfoRoot;
    /**
     * True while the detail views are hidden and only comments show; showCommentsOnly sets it and
     * showDetailsMode clears it.
     */
    boolean detailsShown = false;
    private ImageView hdIcon;
    ImageView tutorialView;
    /**
     * Set to true by requestTutorial.
     */
    boolean tutorialPending = false;
    private LinearLayout bottomPartCommentsContainer;

    /**
     * Zero-based index of this object within the parent pager's loaded page, used only to build
     * the "n / total" counter.
     */
    int position;
    private Handler commentsHandler;
    private String adapterName = "";
    protected uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher refreshAttacher;
    protected Message pendingMessage;
    /**
     * Height given to the pull-to-refresh layout in comments-only mode. The initial -1 equals
     * RelativeLayout.LayoutParams.MATCH_PARENT, so until another value is assigned that layout
     * fills its parent.
     */
    int pullToRefreshHeight = -1;

    /**
     * The three argument keys written here are the ones onCreate reads, so both sides must change
     * together; the object must be Serializable to go into the Bundle.
     */
    public static ObjectDetailFragment newInstance(final ObjectResponsePairModel object,
                                                   final String adapterName, int position) {
        ObjectDetailFragment f = new ObjectDetailFragment();

        Bundle b = new Bundle();
        b.putSerializable("arg_object", object);
        b.putString("arg_adapter", adapterName);
        b.putInt("arg_position", position);
        f.setArguments(b);

        return f;
    }

    ObjectResponsePairModel responsePair;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are required; a fragment not built through newInstance has none, and this line
        // fails.
        responsePair = (ObjectResponsePairModel) getArguments().getSerializable("arg_object");
        // commentable is the object whose id loadPage sends when fetching comments.
        commentable = responsePair.getObject();
        adapterName = getArguments().getString("arg_adapter");
        position = getArguments().getInt("arg_position");
        // The adapter is created here rather than in onCreateView so it lives as long as the
        // fragment; onCreateView reuses it, and comments already loaded survive a destroyed and
        // recreated view.
        comments = new ArrayList<>();
        commentsAdapter = new EndlessCommentsAdapter(this, comments);
        commentsAdapter.prepare();
        // The pager makes its first page the shown one before creating it; that page loads now.
        if (getUserVisibleHint()) setUserVisibleHint(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // Drops every view reference while keeping the fragment, its responsePair and the comments
        // adapter, so the old hierarchy and its bitmap are not held past this point.
        super.onDestroyView();
        if (this.refreshAttacher != null){
            this.refreshAttacher = null;
        }
        if (photoViewAttacher != null) {
            // The attacher holds the ImageView and its listeners, so it is cleaned up before both
            // references are nulled below.
            photoViewAttacher.cleanup();
        }
        if (objectImage != null) {
            Drawable dr = objectImage.getDrawable();
            if (dr instanceof BitmapDrawable){
                ((BitmapDrawable)dr).getBitmap();
            }
            // Clearing the drawable detaches the loaded bitmap from the view before the reference
            // to the view is dropped.
            objectImage.setImageBitmap(null);
            objectImage.setImageDrawable(null);
        }

        objectImage = null;
        photoViewAttacher = null;
        likeContainer = null;
        likeIcon = null;
        likesAmountView = null;
        shareButton = null;
        favoritesButton = null;
        tagView = null;
        tagContainer = null;
        optionsButton = null;
        optionsDivider = null;
        bodyView = null;
        titleView = null;
        userView = null;
        dateView = null;
        counterView = null;
        counterContainer = null;
        userInfoContainer = null;
        extraInfoRoot = null;
        hdIcon = null;
        bottomPartContainer = null;
        tutorialView = null;
        userAvatar = null;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            // The pager can call this before onCreate has run, when the adapter is still null;
            // onCreate repeats the call once the adapter exists.
            if (commentsAdapter != null) {
                // Only an empty adapter is started, so swiping back to a page whose comments are
                // already loaded does not fetch them again.
                if (commentsAdapter.getAdapter().getCount() == 0) {
                    commentsAdapter.afterSetAdapter();
                    commentsAdapter.hasMoreItems();
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is set up only on API 14 and above; stopRefreshing checks refreshLayout
        // for null before using it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);
            uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(getActivity())
                    .allChildrenArePullable()
                    .listener(this)
                    .options(AppSettings.getPullToRefreshAttacher())
                    .setup(refreshLayout);
        }
        // Matches the activity-wide comments-only flag, so a page created while another page was
        // in comments-only mode opens the same way. The casts require the host to be MainActivity.
        if (getActivity() != null) {
            if (((MainActivity) getActivity()).isFullScreenShown()) {
                detailsShown = true;
                hideDetailsViews();
                ((MainActivity) getActivity()).getRootLayout().hideSecondRow();
            } else {
                detailsShown = false;
                showDetailsViews();
                ((MainActivity) getActivity()).getRootLayout().showSecondRow();
            }
        }
    }

    @Override
    public final void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // loadPhoto reads this flag and re-attaches zoom to the image already shown instead of
        // reloading it.
        configChanged = true;
        loadPhoto();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fullscreen_comments, container, false);
        commentsList = (ListView) v.findViewById(R.id.lv_comments);
        // The object details are inflated as a ListView header, so they scroll together with the
        // comments.
        View header = inflater.inflate(R.layout.full_screen_object_view, commentsList, false);
        loadingLayout = (LinearLayout) v.findViewById(R.id.progress_view);

        // Header and footer are added before setAdapter is called further down, which older
        // Android versions require. The footer is an empty view that cannot be selected.
        commentsList.addHeaderView(header, null, true);
        commentsList.addFooterView(new View(getActivity()), null, false);

        bodyView = (TextView) header.findViewById(R.id.object_body);
        titleView = (TextView) header.findViewById(R.id.object_title);
        userView = (TextView) header.findViewById(R.id.object_user);
        dateView = (TextView) header.findViewById(R.id.object_date);
        counterView = (TextView) header.findViewById(R.id.object_counter);

        likeContainer = (RelativeLayout) header.findViewById(R.id.rl_like);
        likesAmountView = (TextView) header.findViewById(R.id.tv_likes_amount);
        likeIcon = (ImageView) header.findViewById(R.id.iv_like);
        shareButton = (ImageButton) header.findViewById(R.id.ll_share_image);
        favoritesButton = (ImageButton) header.findViewById(R.id.ll_add_to_favorites);
        tagContainer = (RelativeLayout) header.findViewById(R.id.object_tag_container);
        tagView = (TextView) header.findViewById(R.id.object_tag);
        hdIcon = (ImageView) header.findViewById(R.id.icon_hd);
        optionsButton = (ImageButton) header.findViewById(R.id.ll_image_options);
        optionsDivider = (LinearLayout) header.findViewById(R.id.divider_hor_options);
        tutorialView = (ImageView) header.findViewById(R.id.fullscreen_tutorial);
        counterContainer = (RelativeLayout) header.findViewById(R.id.object_counter_container);
        userInfoContainer = (RelativeLayout) header.findViewById(R.id.user_info_container_clickable);
        // The empty-comments notice lives inside the header, not the outer layout.
        noCommentsLayout = (LinearLayout) header.findViewById(R.id.empty_comments);
        extraInfoRoot = (RelativeLayout) header.findViewById(R.id.extra_info_root);
        bottomPartContainer = (LinearLayout) header.findViewById(R.id.bottom_part_container);
        bottomPartCommentsContainer = (LinearLayout) header.findViewById(R.id.bottom_part_container_comments);
        pullToRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.ptr_layout);

        // rootView must be set before loadPhoto runs, because loadPhoto looks up the photo view
        // through it.
        rootView = v;
        bindViews(v);

        likesAmountView.setText(Integer.toString(responsePair.getObject().getObjectLikesAmount()));
        ObjectListAdapter.setLikeIcon(responsePair.isUserLikesThis(), likeIcon, getActivity());
        likeContainer.setOnClickListener(new LikeClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        // Layouts without a favorites button are tolerated. An isFavorite value of 0 shows the add
        // icon, and any other value shows the remove icon.
        if (favoritesButton != null) {
            if (responsePair.getObject().getIsFavorite() == 0) {
                favoritesButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_favourite_add));
            } else {
                favoritesButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_favourite_remove));
            }
            favoritesButton.setOnClickListener(new FavoriteClickListener(this));
        }

        setupTags();

        userAvatar = (ImageView) header.findViewById(R.id.user_avatar);

        // commentable comes from the object set in onCreate; when it is null the header stays
        // unfilled and no photo is loaded.
        if (commentable != null) {

            // Title and body are compared with equals on the value itself, so neither may be null;
            // an empty title or body collapses its view with GONE.
            if (!responsePair.getObject().getObjectTitle().equals("")) {
                titleView.setText(StringHelper
                        .toDisplayText(responsePair.getObject()
                                .getObjectTitle()));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!responsePair.getObject().getObjectBody().equals("")) {
                bodyView.setText(StringHelper
                        .toDisplayText(responsePair.getObject()
                                .getObjectBody()));
                bodyView.setVisibility(View.VISIBLE);
            } else {
                bodyView.setVisibility(View.GONE);
            }

            userView.setText(StringHelper
                    .toDisplayText(responsePair.getUser().getUserName()));

            // The pattern is formatted with the device's default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "dd MMM yyyy, HH:mm");
            // The timestamp is in seconds. The cast to long applies before multiplying by 1000, so
            // the product cannot overflow; as int arithmetic, any value above 2,147,483 seconds
            // would wrap.
            long timestampInMillis = (long) (responsePair
                    .getObject().getObjectCreatedTimestamp()) * 1000;
            String date = formatter.format(new Date(
                    timestampInMillis));
            dateView.setText(date);
            // The position is zero-based within the loaded page and scrollOffset offsets it; position
            // 4 with scrollOffset 20 and 57 results reads "25 / 57".
            counterView
                    .setText(Integer.toString(position + 1
                                    + ((ViewPagerFragment) getParentFragment()).scrollOffset) + " / "
                            + ((ViewPagerFragment) getParentFragment()).getTotalResults());

            // Tapping the counter opens a menu through CounterListMenuClickListener.
            counterContainer
                    .setOnClickListener(new CounterListMenuClickListener(this));

            // An empty avatar URL shows the launcher icon. A non-empty URL is loaded only if it
            // contains .png, .jpg or .jpeg anywhere in the string; for any other URL the avatar
            // view is left as the layout defines it.
            if (!responsePair.getUser().getUserAvatarUrl()
                    .equals("")) {
                if (responsePair.getUser()
                        .getUserAvatarUrl().contains(".png") ||
                        responsePair.getUser()
                                .getUserAvatarUrl().contains(".jpg") ||
                        responsePair.getUser()
                                .getUserAvatarUrl().contains(".jpeg")) {
                    ImageLoader.getInstance()
                            .displayImage(responsePair.getUser()
                                            .getUserAvatarUrl(),
                                    userAvatar,
                                    AppSettings.getDisplayImageOptions(),
                                    new ImageLoadFailureHandler());
                }
            } else {
                userAvatar
                        .setImageDrawable(getResources()
                                .getDrawable(
                                    R.drawable.ic_launcher));
            }

            userInfoContainer
                    .setOnClickListener(new UserInfoMenuClickListener(this));

            // The body text is set again here whether or not it is empty; its visibility was
            // already decided above.
            bodyView.setText(StringHelper.toDisplayText(responsePair.getObject().getObjectBody()));

            // When the body contains links, the whole body becomes clickable and hands the
            // extracted list to ObjectShareClickListener.
            List<String> pattern = LinkUtils.extractLinks(responsePair.getObject().getObjectBody());
            if (pattern != null && pattern.size() > 0) {

                // View.setBackground only exists from API 16, so older devices keep the body
                // clickable without the selector background.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    bodyView.setBackground(getActivity().getResources().getDrawable(R.drawable.clickable_textview_selector));
                }
                bodyView.setOnClickListener(new ObjectShareClickListener(this, pattern));
            }

            bindViews(v);
            setupInput();

            // If there is no adapter, fresh paging state is built from page 0. Otherwise the
            // existing adapter is re-attached and the empty notice follows its current comment
            // count.
            if (commentsAdapter == null){
                this.comments = new ArrayList<>();
                commentsAdapter = null;
                isFetching = false;
                currentPage = 0;
                commentsAdapter = new EndlessCommentsAdapter(this, this.comments);
                commentsAdapter.prepare();
                commentsList.setAdapter(commentsAdapter);
            } else {
                commentsList.setAdapter(commentsAdapter);
                if (commentsAdapter.getAdapter().getComments().size() == 0){
                    noCommentsLayout.setVisibility(View.VISIBLE);
                } else {
                    noCommentsLayout.setVisibility(View.GONE);
                }
            }

            // The image options button and its divider appear only when the object has a photo
            // URL.
            if (optionsButton != null) {
                if (responsePair.getObject()
                        .getPhotoUrl().equals("")) {
                    optionsButton.setVisibility(View.GONE);
                    optionsDivider.setVisibility(View.GONE);
                } else {
                    optionsButton.setVisibility(View.VISIBLE);
                    optionsDivider.setVisibility(View.VISIBLE);
                }

                optionsButton
                        .setOnClickListener(new ImageOptionsMenuClickListener(this));
            }

            // Runs last, after every header view and the HD icon reference are bound, because
            // loadPhoto uses hdIcon and rootView.
            loadPhoto();
        }

        return v;
    }

    /**
     * Builds "<label> A; B" from the object's tags, keeping only tags whose API id matches one in
     * AppSettings.getTagModels(); a null or empty tag list hides the tag row.
     */
    private void setupTags() {
        if (tagView != null) {
            String tags = getActivity().getResources().getString(R.string.s_tags) + " ";
            if (responsePair.getObject().getAlTags() != null) {
                if (responsePair.getObject().getAlTags().size() > 0) {
                    // Each object tag is compared with every known tag model by API id, so tags
                    // unknown to AppSettings are skipped. The separator depends only on whether
                    // the object tag is the last one.
                    for (int j = 0; j < responsePair.getObject().getAlTags().size(); j++){
                        for (int q = 0; q < AppSettings.getTagModels().size(); q++){
                            if (responsePair.getObject().getAlTags().get(j).getTagIdApi() == AppSettings.getTagModels().get(q).getTagIdApi()){
                                if (j != responsePair.getObject().getAlTags().size() - 1) {
                                    tags += StringHelper
                                            .toDisplayText(AppSettings.getTagModels().get(q)
                                                    .getTagLongName()) + "; ";
                                } else {
                                    tags += StringHelper
                                            .toDisplayText(AppSettings.getTagModels().get(q)
                                                    .getTagLongName());
                                }
                            }
                        }
                    }
                    // Trims the separator left when the last object tag matched nothing: ids [3,
                    // 9] with only 3 known give "label A; ", trimmed to "label A". If no tag
                    // matches, the row still shows with just the label.
                    if (tags.endsWith("; ")) {
                        tags = tags.substring(0, tags.length() - 2);
                    }
                    tagView.setText(tags);
                    tagView.setVisibility(View.VISIBLE);
                    tagContainer.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                    tagContainer.setVisibility(View.GONE);
                }
            } else {
                tagView.setVisibility(View.GONE);
                tagContainer.setVisibility(View.GONE);
            }
        }

        // The click listener is attached even when the tag row is hidden.
        if (tagContainer != null) {
            tagContainer.setOnClickListener(new TagsClickListener(this));
        }
    }

    public final String getAdapterName() {
        return adapterName;
    }

    public final ObjectResponsePairModel getResponsePair() {
        return responsePair;
    }

    @Override
    protected final void setFetching(boolean state) {

    }

    @Override
    protected final void loadPage(int specificPage) {
        isFetching = true;
        fetchHandler = new CommentHandler(this);
        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            ApiClient apiClient = new ApiClient(fetchHandler);
            try {
                int page = (specificPage != -1) ? specificPage : currentPage;
                apiClient.fetchSocial(
                        Long.toString(commentable.getIdApi()),
                        15, page, getActivity(), filter);
            } catch (HttpException e) {

            }
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Below API 14 the older menu resource is used, and sorting opens a popup from
        // onOptionsItemSelected. Newer devices get the sort items in this menu, and their check
        // marks are set right away.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            inflater.inflate(R.menu.menu_fullscreen_offline_fragment_old, menu);
            this.menu = menu;
        } else {
            inflater.inflate(R.menu.menu_fullscreen_offline_fragment, menu);
            this.menu = menu;
            updateSortMenuState();
        }

        // The refresh item is kept so refreshComments can swap in a progress spinner and
        // stopRefreshing can remove it.
        this.menuItem = menu.findItem(R.id.m_refresh);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Sort items are tried first; handleSortSelection consumes them even when the network
        // check fails.
        if (handleSortSelection(item)) {
            result = true;
        } else {
            switch (item.getItemId()) {
                case R.id.m_add_focus_comment: {
                    handleInputTouch();
                    result = true;
                    break;
                }
                case R.id.m_sort: {
                    // Only below API 14 does the sort item open a popup; on newer devices this
                    // case returns false without calling super.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        PopupMenu popupMenu = new PopupMenu(
                                getActivity(),
                                getActivity().findViewById(R.id.m_sort));
                        popupMenu.inflate(R.menu.menu_sort_comments_old_android);
                        popupMenu
                                .setOnMenuItemClickListener(new FragmentMenuItemListener(this));
                        popupMenu.show();
                        // menu now points to the popup's menu, so updateSortMenuState marks the
                        // items the user sees.
                        this.menu = popupMenu.getMenu();
                        updateSortMenuState();
                        result = true;
                    }
                    break;
                }
                case R.id.m_refresh: {
                    if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                        refreshComments();
                        result = true;
                    }
                    break;
                }
                default: {
                    result = super.onOptionsItemSelected(item);
                    break;
                }
            }
        }

        return result;

    }

    /**
     * Unchecks all three sort items, then checks the one matching filter: "likes" for top liked,
     * "" for newest, "adate" for oldest.
     */
    private void updateSortMenuState() {
        if (menu != null) {
            menu.findItem(R.id.menuSortTopLiked).setChecked(false);
            menu.findItem(R.id.menuSortNew).setChecked(false);
            menu.findItem(R.id.menuSortOld).setChecked(false);

            if (filter == "likes") {
                menu.findItem(R.id.menuSortTopLiked).setChecked(true);
            } else if (filter == "") {
                menu.findItem(R.id.menuSortNew).setChecked(true);
            } else if (filter == "adate") {
                menu.findItem(R.id.menuSortOld).setChecked(true);
            }
        }
    }

    /**
     * Each sort choice resets to page 0, updates the check marks and reloads the comments through
     * resetComments, but only after the network check passes. The item is reported as handled
     * either way.
     */
    boolean handleSortSelection(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menuSortTopLiked:
                if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                    filter = "likes";
                    isLoaded = true;
                    currentPage = 0;
                    updateSortMenuState();
                    resetComments();
                }
                result = true;
                break;
            case R.id.menuSortNew:
                if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                    filter = "";
                    currentPage = 0;
                    isLoaded = true;
                    updateSortMenuState();
                    resetComments();
                }
                result = true;
                break;
            case R.id.menuSortOld:
                if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                    filter = "adate";
                    currentPage = 0;
                    updateSortMenuState();
                    resetComments();
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * The spinner on the refresh item stays until stopRefreshing clears it.
     */
    private void refreshComments() {
        if (((MainActivity) getActivity()).isNetworkAvailable()) {
            if (menuItem != null)
                MenuItemCompat.setActionView(menuItem,
                        R.layout.actionbar_indeterminate_progress);

            refresh();
        }
    }

    @Override
    public final void onRefreshStarted(View view) {
        // When there is no network the pull gesture is ended at once, so the indicator does not
        // keep spinning.
        if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
            this.refreshComments();
        } else {
            stopRefreshing();
        }
    }

    /**
     * Each view is null-checked because this can run before pull-to-refresh or the menu exist, or
     * after the view is destroyed.
     */
    public final void stopRefreshing() {
        if (refreshLayout != null){
            refreshLayout.setRefreshComplete();
        }
        if (loadingLayout != null){
            loadingLayout.setVisibility(View.GONE);
        }
        if (menuItem != null) {
            MenuItemCompat.setActionView(menuItem, (View) null);
        }
    }

    /**
     * The previous attacher is released first, so repeated calls after configuration changes do
     * not leave one attached to the old view.
     */
    private void loadPhoto() {
        if (photoViewAttacher != null) {
            photoViewAttacher.cleanup();
        }
        photoViewAttacher = null;
        objectImage = null;
        if (!responsePair.getObject().getPhotoUrl().equals("")) {
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            int wInPixels = dm.widthPixels;
            int hInPixels = dm.heightPixels;

            // the HD icon marks photos clearly larger than the screen
            if (((double)responsePair.getObject().getiWidth() / wInPixels > 1.3)
                    || ((double)responsePair.getObject().getiHeight() / hInPixels > 1.3)) {
                hdIcon.setVisibility(View.VISIBLE);
            } else {
                hdIcon.setVisibility(View.GONE);
            }
        } else {
            hdIcon.setVisibility(View.GONE);
        }

        objectImage = (ImageView) rootView
                .findViewById(R.id.object_image);

        // After a configuration change the image is already displayed, so only zoom handling is
        // set up again. Otherwise the photo is loaded, with PhotoLoadListener receiving the
        // result.
        if (configChanged) {
            configChanged = false;
            attachPhotoZoomListener();
        } else {
            ImageLoader.getInstance().displayImage(responsePair
                    .getObject().getPhotoUrl(),
                    objectImage,
                    AppSettings.getDisplayImageOptions(),
                    new PhotoLoadListener(this));
        }
    }

    public final void requestTutorial() {
        tutorialPending = true;
    }

    /**
     * Shown only while AppPreferences allows it. The showFullscreenTutorial flag is cleared with a
     * synchronous commit before the overlay is made visible at the given height.
     */
    public final void showFullscreenTutorial(int height) {
        if (AppPreferences
                .shouldShowFullscreenTutorial(getActivity())) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    "sharedPrefsFile", Context.MODE_PRIVATE
            );
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("showFullscreenTutorial", false);
            editor.commit();

            tutorialView.setVisibility(View.VISIBLE);
            tutorialView
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            height));
            tutorialView.postInvalidate();
        } else {
            tutorialView.setVisibility(View.GONE);
        }
    }

    /**
     * Attaching waits for a global layout pass through PhotoLayoutListener, once the image view
     * has its size. A dead tree observer cannot take listeners, so nothing is attached then.
     */
    final void attachPhotoZoomListener() {
        if (objectImage.getViewTreeObserver().isAlive()) {
            objectImage
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new PhotoLayoutListener(this));
        }
    }

    /**
     * update makes the attacher recompute its matrix for the current drawable. Tap handling is
     * added only when the image level preference equals "mandatory".
     */
    final void setupPhotoViewAttacher() {
        photoViewAttacher = new PhotoViewAttacher(objectImage);
        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoViewAttacher.update();
        if (AppPreferences.getObjectImageLevel(getActivity()).equals("mandatory")) {
            photoViewAttacher.setOnPhotoTapListener(new PhotoSwipeListener(this));
        }
    }

    /**
     * Enters comments-only mode: records the flag in MainActivity for pages created later, hides
     * the action bar, the detail views and the root's second row, resizes the refresh layout and
     * tells the parent pager.
     */
    protected final void showCommentsOnly() {
        detailsShown = true;
        ((MainActivity) getActivity())
                .setFullScreenShown(detailsShown);
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        this.hideDetailsViews();
        this.updateRefreshLayout(true);
        ((MainActivity) getActivity()).getRootLayout().hideSecondRow();
        ((ViewPagerFragment) getParentFragment()).setRefreshing(detailsShown);
    }

    /**
     * Reverses showCommentsOnly step for step, clearing the shared flag and restoring every view
     * it hid.
     */
    protected final void showDetailsMode() {
        detailsShown = false;
        ((MainActivity) getActivity())
                .setFullScreenShown(detailsShown);
        ((MainActivity) getActivity()).getSupportActionBar().show();
        this.showDetailsViews();
        this.updateRefreshLayout(false);
        ((MainActivity) getActivity()).getRootLayout().showSecondRow();
        ((ViewPagerFragment) getParentFragment()).setRefreshing(detailsShown);
    }

    public final ImageView getImageView() {
        return objectImage;
    }

    public final PhotoViewAttacher getPhotoViewAttacher(){
        return photoViewAttacher;
    }

    /**
     * Must run on a thread with a Looper, usually the main thread, because new Handler() binds to
     * the calling thread. The request runs on a new thread, and its handler gets the progress
     * dialog, the response code and the object.
     */
    public final void fetchObjectWithDialog(ObjectModel object, int response) {
        final Handler localHandler = new Handler();
        final ProgressDialog progressDialog = ProgressDialog.show(getParentFragment().getActivity(), "",
                getParentFragment().getActivity().getResources().getString(R.string.s_please_wait), true);
        commentsHandler = new DeleteFromFragmentHandler(this, localHandler, response, object, progressDialog);
        final ApiClient apiClient = new ApiClient(commentsHandler);
        Thread thread = new Thread(new ObjectLikeRequestTask(this, apiClient, object));
        thread.start();
    }

    /**
     * Copies the edited body, title and tags into the held object and stores it through ObjectsDao
     * under its first tag. The edited tag list must therefore hold at least one element. The
     * header text and tag row are refreshed afterwards.
     */
    public final void applyEditedObject(ObjectModel editedObject) {
        this.responsePair.getObject().setObjectBody(editedObject.getObjectBody());
        this.responsePair.getObject().setObjectTitle(editedObject.getObjectTitle());
        this.responsePair.getObject().setAlTags(editedObject.getAlTags());
        ArrayList<ObjectResponsePairModel> responsePairs = new ArrayList<>();
        responsePairs.add(this.responsePair);
        if (this.responsePair.getObject().getAlTags().get(0) != null) {
            ObjectsDao.getInstance(getActivity()).setNewObjectsListWithTag(responsePairs, this.responsePair.getObject().getAlTags().get(0));
        }
        bodyView.setText(StringHelper.toDisplayText(editedObject.getObjectBody()));
        titleView.setText(StringHelper.toDisplayText(editedObject.getObjectTitle()));
        bodyView.invalidate();
        titleView.invalidate();
        setupTags();
    }

    public static String getLookupKey() {
        return "FllvW{|jVa~";
    }

    /**
     * true hides the detail views and gives the refresh layout comments-only geometry; false
     * restores both. Nothing happens until the view exists, and unlike showCommentsOnly,
     * MainActivity state is left as it is.
     */
    public final void setDetailsVisible(boolean visible) {

        if (visible) {
            if (extraInfoRoot != null) {
                if (addCommentParent != null) {
                    this.hideDetailsViews();
                    this.updateRefreshLayout(true);
                }
            }
        } else {
            if (extraInfoRoot != null) {
                if (addCommentParent != null) {
                    this.showDetailsViews();
                    this.updateRefreshLayout(false);
                }
            }
        }
    }

    /**
     * Called from onViewCreated, so every header view must already be bound. The adapter's hide is
     * followed by notifyDataSetChanged so the list redraws without the hidden rows.
     */
    private void hideDetailsViews() {
        extraInfoRoot.setVisibility(View.GONE);
        addCommentParent.setVisibility(View.GONE);
        bodyView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        bottomPartContainer.setVisibility(View.GONE);
        bottomPartCommentsContainer.setVisibility(View.GONE);
        tagContainer.setVisibility(View.GONE);
        commentsAdapter.getAdapter().hide();
        commentsAdapter.getAdapter().notifyDataSetChanged();
    }

    /**
     * Comments-only mode centres the layout at pullToRefreshHeight, while detail mode pins it to
     * the top at full height; both keep it above the comment input. removeRule exists only from
     * API 17, hence the version checks.
     */
    final void updateRefreshLayout(boolean fullScreen) {
        if (fullScreen) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    pullToRefreshHeight
            );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }

            layoutParams.addRule(RelativeLayout.ABOVE, R.id.add_comment_parent);
            pullToRefreshLayout.setLayoutParams(layoutParams);
            pullToRefreshLayout.requestLayout();
        } else {
            if (!fullScreen) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                }

                layoutParams.addRule(RelativeLayout.ABOVE, R.id.add_comment_parent);
                pullToRefreshLayout.setLayoutParams(layoutParams);
                pullToRefreshLayout.requestLayout();
            }
        }
    }

    /**
     * Every part hidden by hideDetailsViews is shown again, except that title and body become
     * visible only when non-empty, so empty fields stay collapsed.
     */
    private void showDetailsViews() {
        commentsAdapter.getAdapter().show();
        commentsAdapter.getAdapter().notifyDataSetChanged();
        bottomPartCommentsContainer.setVisibility(View.VISIBLE);
        bottomPartContainer.setVisibility(View.VISIBLE);
        tagContainer.setVisibility(View.VISIBLE);
        addCommentParent.setVisibility(View.VISIBLE);
        extraInfoRoot.setVisibility(View.VISIBLE);

        if (!responsePair.getObject().getObjectBody()
                .equals("")) {
            bodyView.setVisibility(View.VISIBLE);
        } else {
            bodyView.setVisibility(View.GONE);
        }
        if (!responsePair.getObject().getObjectTitle()
                .equals("")) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
