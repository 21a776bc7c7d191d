/*
 * Lets the user choose which tags trigger notifications and how often, storing both in the
 * "sharedPrefsFile" preferences. onCreate fixes the frequency labels, and onCreateView fills the
 * tag spinner from AppSettings and calls restoreSelections to show the stored tag IDs and
 * interval. IntervalSelectListener writes a new interval as soon as a row is picked. The save menu
 * item turns the spinner's checked rows into selectedTags. If the first of several chosen tags is
 * the all-tags entry, a dialog lets AllTagsClickListener or RemainingTagsClickListener resolve it;
 * otherwise saveTagIds stores the tags and the screen is popped.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.BootReceiver;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.view.MultiSelectSpinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NotificationSettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built and shown by the save action; the two tag listeners dismiss it through this field.
     */
    AlertDialog ambiguityDialog;
    /**
     * Copy of the spinner's saved selections, taken at the end of restoreSelections.
     */
    protected boolean[] checkedTags;
    /**
     * Current tag choice; it is package-visible so ResetTagsTask and RemoveFirstTagTask can edit
     * it before calling saveTagIds.
     */
    ArrayList<TagModel> selectedTags;
    private ArrayList<String> tagLongNames;
    /**
     * Parallel to AppSettings.getTagModels(): index i holds that model's name, and
     * restoreSelections matches stored tags to spinner rows through it.
     */
    private ArrayList<String> tagNames;
    private MultiSelectSpinner tagSpinner;
    private View rootView;
    private Spinner frequencySpinner;
    private int selectedInterval = -1;
    private List<String> frequencyLabels;

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.selectedTags = new ArrayList<TagModel>();
        // The order of these labels is the row order that IntervalSelectListener and
        // restoreSelections translate to and from stored values, so adding or moving a label means
        // changing both switches.
        this.frequencyLabels = new ArrayList<String>();
        this.frequencyLabels.add(getActivity().getString(R.string.s_update_daily));
        this.frequencyLabels.add(getActivity().getString(R.string.s_update_2daily));
        this.frequencyLabels.add(getActivity().getString(R.string.s_update_3daily));
        this.frequencyLabels.add(getActivity().getString(R.string.s_update_weekly));
        this.frequencyLabels.add(getActivity().getString(R.string.s_update_monthly));
        this.frequencyLabels.add(getActivity().getString(R.string.s_update_never));
        this.frequencyLabels.add(getActivity().getString(R.string.s_update_hourly));
        // Retaining the instance keeps selectedTags and the labels across configuration changes,
        // while the view is rebuilt each time in onCreateView.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    /**
     * Reads the stored comma list and returns the matching ObjectsDao tags in stored order; a
     * stored ID that appears twice adds its tag twice.
     */
    public static ArrayList<TagModel> loadSelectedTags(Context c) {
        ArrayList<TagModel> selectedTags = new ArrayList<TagModel>();
        String[] selectesTagIds = c.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).getString("notificationTagIds", "").split("[,]");
        ArrayList<TagModel> availableTags = (ArrayList) ObjectsDao.getInstance(c).getAllTags();
        for (int i = 0; i < selectesTagIds.length; i++) {
            Iterator<TagModel> it = availableTags.iterator();
            while (it.hasNext()) {
                TagModel t = it.next();
                // Empty pieces come from the leading separator that saveTagIds writes, and parsing
                // them would throw NumberFormatException.
                if (!selectesTagIds[i].equals("")) {
                    if (t.getTagIdApi() == Integer.parseInt(selectesTagIds[i].replace(" ", ""))) {
                        selectedTags.add(t);
                    }
                }
            }
        }
        try {
            // With no match, the first available tag becomes the selection; if the DAO returns no
            // tags at all, get(0) throws and the list is returned empty.
            if (selectedTags.size() == 0) {
                selectedTags.add(availableTags.get(0));
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return selectedTags;
    }

    public final void onDestroyView() {
        super.onDestroyView();
        // The instance is retained, so without clearing this reference it would keep holding the
        // old view after a rotation.
        this.rootView = null;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.fragment_notification_settings, group, false);
        this.frequencySpinner = (Spinner) this.rootView.findViewById(R.id.update_frequency);
        // Reloaded from preferences on every view creation, so unsaved spinner changes do not
        // carry over into a new view.
        this.selectedTags = loadSelectedTags(getActivity());
        this.tagSpinner = (MultiSelectSpinner) this.rootView.findViewById(R.id.spinner_tags);
        this.tagNames = new ArrayList<String>();
        this.tagLongNames = new ArrayList<String>();
        // Spinner rows follow the order of AppSettings.getTagModels(), which the save action and
        // ResetTagsTask index into directly.
        ArrayList<TagModel> tags = AppSettings.getTagModels();
        for (int i = 0; i < tags.size(); i++) {
            this.tagNames.add(tags.get(i).getTagName());
            this.tagLongNames.add(tags.get(i).getTagLongName());
        }
        String[] tagLongNameArray = new String[this.tagLongNames.size()];
        this.tagLongNames.toArray(tagLongNameArray);
        this.tagSpinner.setItems(this.tagLongNames);
        ArrayAdapter<String> spinner_adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_item, this.frequencyLabels);
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.frequencySpinner.setAdapter(spinner_adapter);
        // The listener writes the interval on each selection, so the frequency has no separate
        // save step.
        this.frequencySpinner.setOnItemSelectedListener(new IntervalSelectListener(this));
        // Must run after setItems and setAdapter, since it selects rows in both spinners.
        restoreSelections();
        return this.rootView;
    }

    public final void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.s_notification_settings));
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle((CharSequence) null);
        // Posted to the view so the keyboard is hidden once the current main-thread work,
        // including this resume, has finished.
        this.rootView.post(new RefreshActivityRunnable(this));
    }

    public final void onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            // Only the save item stays visible on this screen.
            if (menu.getItem(i).getItemId() != R.id.m_save) {
                menu.getItem(i).setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notification_settings_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public final void onClick(View v) {
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation leaves without saving the tags, although any interval already picked
            // stays stored.
            case android.R.id.home:
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).updateDrawerState();
                return true;
            case R.id.m_save:
                ArrayList<TagModel> tmp = new ArrayList<TagModel>();
                // Each checked row index is mapped to the tag model at that position, so
                // selectedTags follows the spinner's index order.
                Iterator it = this.tagSpinner.getSelectedIndices().iterator();
                while (it.hasNext()) {
                    tmp.add(AppSettings.getTagModels().get(((Integer) it.next()).intValue()));
                }
                this.selectedTags = tmp;
                // Only a multi-tag choice whose first entry is the all-tags tag counts as
                // ambiguous; a single tag, or several tags without that first entry, is saved
                // directly.
                if (this.selectedTags.size() > 1) {
                    if (this.selectedTags.get(0).getTagLongName().equals(getActivity().getResources().getString(R.string.s_tag_all_long_name))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setInverseBackgroundForced(true);
                        builder.setTitle(getResources().getString(R.string.s_ambigous_dialog_title));
                        LinearLayout dialogAmbigousTagsSelectView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.notification_ambigous_dialog_view, null);
                        TextView tmpTVtags = (TextView) dialogAmbigousTagsSelectView.findViewById(R.id.tv_remaining_tags);
                        // Lists the other chosen tags one per line by removing the all-tags name
                        // and its comma from the spinner text; for example, "ALL,A,B", with ALL as
                        // that name, becomes A and B on two lines.
                        tmpTVtags.setText(this.tagSpinner.getSelectedText().replace(getActivity().getResources().getString(R.string.s_tag_all_long_name) + ",", "").replace(",", "\n"));
                        ((TextView) dialogAmbigousTagsSelectView.findViewById(R.id.tv_all_tags)).setOnClickListener(new AllTagsClickListener(this));
                        tmpTVtags.setOnClickListener(new RemainingTagsClickListener(this));
                        builder.setView(dialogAmbigousTagsSelectView);
                        // Back or the cancel button closes the dialog without saving, so the
                        // selection changes only through the two text views.
                        builder.setCancelable(true);
                        builder.setOnCancelListener(new EmptyCancelListener(this));
                        builder.setNegativeButton(getResources().getString(R.string.s_cancel), new EmptyDialogClickListener(this));
                        this.ambiguityDialog = builder.create();
                        this.ambiguityDialog.show();
                    } else {
                        saveTagIds();
                        getActivity().getSupportFragmentManager().popBackStack();
                        ((MainActivity) getActivity()).updateDrawerState();
                    }
                } else {
                    saveTagIds();
                    getActivity().getSupportFragmentManager().popBackStack();
                    ((MainActivity) getActivity()).updateDrawerState();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes each ID with a leading ", ", so IDs 4 and 9 give ", 4, 9", which loadSelectedTags
     * splits into "", " 4" and " 9" and then skips and trims. An empty list stores nothing, which
     * loads back as the first-tag fallback.
     */
    final void saveTagIds() {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < this.selectedTags.size(); i++) {
            str.append(", ");
            str.append(this.selectedTags.get(i).getTagIdApi());
        }
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("notificationTagIds", str.toString());
        editor.commit();
    }

    public final void onPause() {
        super.onPause();
        // Sets the alarm for the stored interval anew, or cancels it for "never".
        getActivity().sendBroadcast(new Intent(getActivity(), BootReceiver.class));
    }

    /**
     * Checks the spinner rows whose tag names match the selected tags, then selects the frequency
     * row for the stored interval using the inverse of IntervalSelectListener's mapping.
     */
    private void restoreSelections() {
        int i;
        int i2;
        if (this.selectedTags == null || this.selectedTags.size() <= 0) {
            // Reached only when loadSelectedTags found no tags at all, since it otherwise falls
            // back to one tag.
            this.tagSpinner.selectItem(0);
        } else {
            i = 0;
            while (i < this.tagNames.size()) {
                i2 = 0;
                while (i2 < this.selectedTags.size()) {
                    // Matching is by name, so every spinner row whose name equals any selected
                    // tag's name is checked.
                    if (this.tagNames.get(i).equals(this.selectedTags.get(i2).getTagName())) {
                        this.tagSpinner.selectItem(i);
                    }
                    i2++;
                }
                i++;
            }
        }
        // Taken after the selections above so checkedTags mirrors what was just restored.
        this.checkedTags = new boolean[this.tagSpinner.getSavedSelections().length];
        System.arraycopy(this.tagSpinner.getSavedSelections(), 0, this.checkedTags, 0, this.tagSpinner.getSavedSelections().length);
        i = AppPreferences.getNotificationInterval(getActivity());
        i2 = -1;
        // For example, a stored 7 selects row 3, the weekly label, and a stored 0 selects row 5,
        // the never label.
        switch (i) {
            case 0:
                i2 = 5;
                break;
            case 1:
                i2 = 0;
                break;
            case 2:
                i2 = 1;
                break;
            case 3:
                i2 = 2;
                break;
            case 7:
                i2 = 3;
                break;
            case 30:
                i2 = 4;
                break;
            case 60:
                i2 = 6;
                break;
        }
        // unknown intervals leave the spinner selection untouched
        if (i2 != -1) {
            this.frequencySpinner.setSelection(i2);
        }
    }
}
