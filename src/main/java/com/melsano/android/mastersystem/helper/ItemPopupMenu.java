/*
 * Builds and shows a popup menu for a comment, an object or a list of tags, anchored to a view,
 * and carries out the chosen action. The comment and object constructors inflate a menu resource
 * through showMenu, while the tag constructor builds one item per tag through populateTagMenu;
 * both routes send clicks to onMenuItemSelected via small listener classes. The comment,
 * objectModel, position and fragment fields are package-visible because the delete confirmation
 * listeners read them after the dialog answers. Each menu is shown from its constructor, so
 * creating an instance is enough to display it.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.dialogs.CommentEditDialogFragment;
import com.melsano.android.mastersystem.dialogs.SeekBarJumpDialogFragment;
import com.melsano.android.mastersystem.dialogs.TicketReportDialog;
import com.melsano.android.mastersystem.fragments.BasePullFragment;
import com.melsano.android.mastersystem.fragments.FavsPagerFragment;
import com.melsano.android.mastersystem.fragments.ObjectDetailFragment;
import com.melsano.android.mastersystem.fragments.ObjectPagerFragment;
import com.melsano.android.mastersystem.fragments.UserProfileFragment;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public final class ItemPopupMenu {
    private Context context;
    private View anchorView;
    private int menuResId;

    /**
     * Set only by the comment constructor; null in object and tag menus, which the edit-comment
     * and report cases check before use.
     */
    CommentResponseModel comment;
    /**
     * Set by the object and tag constructors and null in comment menus; the report case tests it
     * before falling back to comment.
     */
    ObjectModel objectModel;
    /**
     * Index of the item in its list; stays -1 for tag menus, and is passed to the jump dialog and
     * to the object edit and delete calls.
     */
    int position = -1;
    /**
     * Names the host list or adapter and selects which jump-to-position branch runs; the comment
     * constructor leaves this default in place.
     */
    private String fragmentTag = "ListOnlineFragment";
    /**
     * Non-null only for tag menus, which is what makes the title-matching loop at the end of
     * onMenuItemSelected run.
     */
    private ArrayList<TagModel> tags;

    /**
     * Host fragment; its activity is cast to BaseActivity for network checks, so it must be
     * attached to an activity when an item is picked.
     */
    Fragment fragment;
    /**
     * Comment menu: the popup is shown before the constructor returns, with fragmentTag left at
     * its default.
     */
    public ItemPopupMenu(Context context, View anchorView, int menuResId, CommentResponseModel comment, int pos, Fragment fr){
        this.context = context;
        this.anchorView = anchorView;
        fragment = fr;
        this.menuResId = menuResId;
        this.comment = comment;
        this.position = pos;
        this.showMenu();
    }

    /**
     * Object menu: tag records which list or adapter the object came from, used by the
     * jump-to-position case.
     */
    public ItemPopupMenu(Context context, View anchorView, int menuResId, ObjectModel objectModel, int pos, String tag, Fragment fr) {
        this.context = context;
        this.anchorView = anchorView;
        fragment = fr;
        this.menuResId = menuResId;
        this.objectModel = objectModel;
        this.position = pos;
        this.fragmentTag = tag;
        this.showMenu();
    }

    /**
     * Tag menu: no menu resource or position; the items come from the tag list instead.
     */
    public ItemPopupMenu(Context context, View anchorView, ArrayList<TagModel> tags, ObjectModel objectModel, Fragment fragment) {
        this.context = context;
        this.anchorView = anchorView;
        this.tags = tags;
        this.fragment = fragment;
        this.objectModel = objectModel;
        populateTagMenu(tags);
    }

    private void populateTagMenu(ArrayList<TagModel> tagModels) {
        PopupMenu popupMenu = new PopupMenu(context, anchorView);
        Menu menu = popupMenu.getMenu();

        TagModel tagModel;
        // Adds each tag in list order with its long name as title; these items carry no resource
        // id, so clicks on them are matched by title later.
        for (Iterator<TagModel> localIterator = tagModels.iterator(); localIterator.hasNext(); ) {
            tagModel = localIterator.next();
            MenuItem item = menu.add(tagModel.getTagLongName());
            // An empty avatar URL gets the launcher icon at once; otherwise the icon is fetched
            // asynchronously and may be set after the menu is already on screen.
            if (!tagModel.getTagAvatarUrl().equals("")) {
                ImageLoader.getInstance().loadImage(tagModel.getTagAvatarUrl(), AppSettings.getDisplayImageOptions(), new MenuIconLoadListener(this, item));
            } else {
                item.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
            }
        }

        popupMenu.setOnMenuItemClickListener(new TagMenuClickListener(this));
        // Force the popup to show the item icons
        try {
            // Looks up the private mPopup field of the support PopupMenu by name and calls
            // setForceShowIcon(true) on the helper it holds, since the popup otherwise leaves item
            // icons out.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName on the helper's own class name yields that same class, so
                    // getMethod resolves against the helper's runtime type.
                    Class classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
        }

        // Shown last, after items, icons and the click listener are in place; a swallowed
        // reflection failure above still lets the menu show, only without icons.
        popupMenu.show();
    }

    /**
     * Inflates menuResId into a new popup; context must be an Activity because its menu inflater
     * is used.
     */
    private void showMenu() {
        PopupMenu popupMenu = new PopupMenu(context, anchorView);
        Menu menu = popupMenu.getMenu();
        ((Activity) context).getMenuInflater().inflate(menuResId, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.user_info_more_from) {
                String userName = (String) menu.getItem(i).getTitle();
                menu.getItem(i).setTitle(userName);
            }
        }

        // Force the popup to show the item icons
        try {
            // Same icon-forcing lookup as in populateTagMenu, walking the declared fields by index
            // and stopping at mPopup.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            int length = fields.length;

            for (int i = 0; i < length; ++i) {
                Field field = fields[i];
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
        }

        // Action items route through ActionMenuClickListener and tag items through
        // TagMenuClickListener; both end in onMenuItemSelected.
        popupMenu.setOnMenuItemClickListener(new ActionMenuClickListener(this));
        popupMenu.show();
    }

    /**
     * Dispatches on the item id for action menus, then, for tag menus, matches the item title
     * against the tag list. Cases that edit, delete or report first call
     * checkNetworkWithSocialDialog and do nothing if it fails.
     */
    protected final void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Needs both a passing network check and a comment; in an object menu comment is null
            // and this case does nothing.
            case R.id.m_edit_comment:
                if (((BaseActivity)fragment.getActivity()).checkNetworkWithSocialDialog()) {
                    if (comment != null) {
                        new CommentEditDialogFragment(context, comment.getComment(), fragment).showDialog();
                    }
                }
                break;
            // Only shows a Yes/No dialog; the deletion itself happens in
            // ConfirmCommentDeleteListener, which reads comment and fragment from this instance.
            case R.id.m_delete_comment:
                if (((BaseActivity)fragment.getActivity()).checkNetworkWithSocialDialog()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.s_comment_delete_please_confirm));
                    builder.setMessage(context.getResources().getString(R.string.s_comments_dialog_delete_question));
                    builder.setNegativeButton(context.getResources().getString(R.string.s_shortcut_no), new CancelCommentDeleteListener(this));
                    builder.setPositiveButton(context.getResources().getString(R.string.s_shortcut_yes), new ConfirmCommentDeleteListener(this));
                    builder.create().show();
                }
                break;
            // Builds a SeekBarJumpDialogFragment whose count and bounds depend on fragmentTag, and
            // hands it this fragment through assignTarget.
            case R.id.m_jump_to_position:
                TagModel tokenTag;
                // A detail page takes the current tag from its parent list fragment, other hosts
                // from themselves; only the two offline branches use it.
                if (fragment instanceof ObjectDetailFragment) {
                    tokenTag = ((BasePullFragment) fragment.getParentFragment()).getCurrentTag();
                } else {
                    tokenTag = ((BasePullFragment) fragment).getCurrentTag();
                }
                // List hosts pass their loaded pair count with bounds 0 and that count; with 25
                // loaded pairs and position 7 the call is newInstance(25, 7, 0, 25, tag).
                if (fragmentTag.equals("ListOnlineFragment") || fragmentTag.equals("ListUserShowFragment") || fragmentTag.equals("ListFavsFragment")) {
                    int dialogSize = ((BasePullFragment) fragment).getObjectPairs().size();
                    android.support.v4.app.DialogFragment dialog;
                    // The favourites list shows the dialog through its own activity, the other
                    // lists through the parent fragment's activity.
                    if (fragmentTag.equals("ListFavsFragment")) {
                        dialog = (SeekBarJumpDialogFragment.newInstance(dialogSize, position, 0, dialogSize, fragmentTag));
                        ((SeekBarJumpDialogFragment) dialog).assignTarget(fragment);
                        dialog.show(fragment.getActivity().getSupportFragmentManager(), "dialog");
                    } else {
                        dialog = (SeekBarJumpDialogFragment.newInstance(dialogSize, position, 0, dialogSize, fragmentTag));
                        ((SeekBarJumpDialogFragment) dialog).assignTarget(fragment);
                        dialog.show(fragment.getParentFragment().getActivity().getSupportFragmentManager(), "dialog");
                    }
                } else if (fragmentTag.equals("ListOfflineFragment")) {
                    // Offline lists pass the stored count for the current tag and bounds from the
                    // scroll offset to offset plus loaded pairs; offset 40 with 20 pairs and 300
                    // stored gives newInstance(300, position, 40, 60, tag).
                    int objectsCountFromDao = ObjectsDao.getInstance(context).getObjectCountFromDao(tokenTag);
                    int startOfSeekBarOffline = ((BasePullFragment) fragment).getScrollOffset();
                    int tempLoadedCountForOffline = ((BasePullFragment) fragment).getObjectPairs().size();
                    int endOfSeekBarOffline = ((BasePullFragment) fragment).getScrollOffset() + tempLoadedCountForOffline;
                    android.support.v4.app.DialogFragment dialog = (SeekBarJumpDialogFragment.newInstance(objectsCountFromDao, position, startOfSeekBarOffline, endOfSeekBarOffline, fragmentTag));
                    ((SeekBarJumpDialogFragment) dialog).assignTarget(fragment);
                    dialog.show(fragment.getParentFragment().getActivity().getSupportFragmentManager(), "dialog");
                }

                // Adapter tags form a separate chain; their strings differ from the list tags, so
                // at most one jump dialog is shown per click.
                if (fragmentTag.equals("adpt_online")) {
                    int size = 0;
                    if (fragment instanceof BasePullFragment) {
                        size = ((BasePullFragment) fragment).getObjectPairs().size();
                    } else if (fragment instanceof ObjectDetailFragment) {
                        // Inside a pager the size comes from the parent pager's object list
                        // instead of list pairs; any other host passes size 0.
                        size = ((ObjectPagerFragment) fragment.getParentFragment()).getObjects().size();
                    }

                    android.support.v4.app.DialogFragment dialog = (SeekBarJumpDialogFragment.newInstance(size, position, 0, size, fragmentTag));
                    ((SeekBarJumpDialogFragment) dialog).assignTarget(fragment);
                    dialog.show(fragment.getParentFragment().getActivity().getSupportFragmentManager(), "dialog");
                } else if (fragmentTag.equals("adpt_favs")) {
                    int size = 0;
                    if (fragment instanceof BasePullFragment) {
                        size = ((BasePullFragment) fragment).getObjectPairs().size();
                    } else if (fragment instanceof ObjectDetailFragment) {
                        // Same as the adpt_online branch, but the pager size is read from the
                        // favourites pager.
                        size = ((FavsPagerFragment) fragment.getParentFragment()).getObjects().size();
                    }

                    android.support.v4.app.DialogFragment dialog = (SeekBarJumpDialogFragment.newInstance(size, position, 0, size, fragmentTag));
                    ((SeekBarJumpDialogFragment) dialog).assignTarget(fragment);
                    dialog.show(fragment.getParentFragment().getActivity().getSupportFragmentManager(), "dialog");
                } else if (fragmentTag.equals("adpt_offline")) {
                    int objectsCountFromDao = ObjectsDao.getInstance(context).getObjectCountFromDao(tokenTag);
                    int startOfSeekBarOffline = ((BasePullFragment) fragment.getParentFragment()).getScrollOffset();
                    int tempLoadedCountForOffline = ((BasePullFragment) fragment.getParentFragment()).getObjectPairs().size();
                    int endOfSeekBarOffline = ((BasePullFragment) fragment.getParentFragment()).getScrollOffset() + tempLoadedCountForOffline;
                    android.support.v4.app.DialogFragment dialog = (SeekBarJumpDialogFragment.newInstance(objectsCountFromDao, position, startOfSeekBarOffline, endOfSeekBarOffline, fragmentTag));
                    ((SeekBarJumpDialogFragment) dialog).assignTarget(fragment);
                    dialog.show(fragment.getParentFragment().getActivity().getSupportFragmentManager(), "dialog");
                }
                break;
            // Opens the add-object screen with this object and position; the host activity must be
            // a MainActivity for the cast to hold.
            case R.id.m_edit_object:
                if (((BaseActivity)fragment.getActivity()).checkNetworkWithSocialDialog()) {
                    if (objectModel != null) {
                        ((MainActivity) fragment.getActivity()).openAddObject(objectModel, position, fragment);
                    }
                }
                break;
            // Confirmation only; ConfirmObjectDeleteListener later uses objectModel and position
            // from this instance.
            case R.id.m_delete_object:
                if (((BaseActivity)fragment.getActivity()).checkNetworkWithSocialDialog()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.s_object_delete_please_confirm));
                    builder.setMessage(context.getResources().getString(R.string.s_object_dialog_delete_question));
                    builder.setNegativeButton(context.getResources().getString(R.string.s_shortcut_no), new CancelObjectDeleteListener(this));
                    builder.setPositiveButton(context.getResources().getString(R.string.s_shortcut_yes), new ConfirmObjectDeleteListener(this));
                    builder.create().show();
                }
                break;
            // Reports the object when there is one, otherwise the comment's inner object.
            case R.id.m_send_to_moderation:
                if (((BaseActivity) fragment.getActivity()).checkNetworkWithSocialDialog()) {
                    if (objectModel != null) {
                        new TicketReportDialog(fragment, objectModel).show();
                    } else if (comment != null) {
                        if (fragment instanceof UserProfileFragment) {
                            // On a profile page the comment's inner object is retyped to
                            // userComment in place before reporting, and it keeps that type
                            // afterwards.
                            comment.getComment().setObjectType("userComment");
                            new TicketReportDialog(fragment, comment.getComment()).show();
                        } else {
                            new TicketReportDialog(fragment, comment.getComment()).show();
                        }
                    }
                }
                break;
        }
        // Runs after the switch for every click; only tag menus set tags, so action menus skip it.
        if (tags != null) {
            for (TagModel tm: tags) {
                // An item matches a tag by equal long name, so two tags sharing a name would each
                // lead to a changeTag call.
                if (item.getTitle().equals(tm.getTagLongName())) {
                    for (int c = 0; c < AppSettings.getTagModels().size(); c++) {
                        // Matching by API id means the AppSettings tag instance, not the menu's
                        // copy, reaches MainActivity.changeTag; a tag with no matching id changes
                        // nothing.
                        if (AppSettings.getTagModels().get(c).getTagIdApi() == tm.getTagIdApi()) {
                            ((MainActivity) fragment.getActivity()).changeTag(AppSettings.getTagModels().get(c));
                        }
                    }
                }
            }
        }
    }
}
