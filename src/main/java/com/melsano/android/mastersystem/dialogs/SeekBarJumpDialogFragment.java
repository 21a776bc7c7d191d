/*
 * Shows a seek bar dialog for jumping to a position in a list or pager and passes the chosen
 * position to the fragment set through assignTarget. newInstance packs the total count, current
 * position, loaded range and a type string into the arguments. onCreateDialog reads them and shows
 * "position n / max" as the bar moves, and its jump button picks the target call by the type
 * string. assignTarget has to be called before the jump button is pressed, since the handler casts
 * targetFragment or its parent directly. For the offline types, a position inside the loaded range
 * scrolls there, offset by the range start; any other position is saved and a reload is started
 * through onTagAt(null, -1).
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.FavoritesFragment;
import com.melsano.android.mastersystem.fragments.ListOnlineFragment;
import com.melsano.android.mastersystem.fragments.TagObjectsFragment;
import com.melsano.android.mastersystem.fragments.UserObjectsFragment2;
import com.melsano.android.mastersystem.fragments.ViewPagerFragment;

public final class SeekBarJumpDialogFragment extends DialogFragment {
	
	/**
	 * Cast to a different fragment class, or for the pager types used through its parent fragment,
	 * depending on the type string.
	 */
	Fragment targetFragment;
	
	public void assignTarget(Fragment fragment){
		targetFragment = fragment;
	}

    /**
     * adapterParentSimpleClass selects the branch in the jump handler; a string that matches no
     * branch makes the jump button do nothing.
     */
    public static DialogFragment newInstance(int max, int currentPosition, int minPosToLoad, int maxPosToLoad, String adapterParentSimpleClass) {
        SeekBarJumpDialogFragment dialog = new SeekBarJumpDialogFragment();

        Bundle args = new Bundle();

        args.putInt("title", R.string.s_add_object_info);
        args.putInt("max", max);
        args.putInt("minLoaded", minPosToLoad);
        args.putInt("maxLoaded", maxPosToLoad);
        args.putInt("currentPosition", currentPosition);
        args.putString("adapterParentType", adapterParentSimpleClass);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        final Bundle arguments = getArguments();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.seekbar_dialog, null);

        final TextView selectionText = (TextView) layout.findViewById(R.id.seek_bar_selection);

        // A position of 0 is shown as 1, so the first label is 1-based; this changes only the
        // text, not the bar.
        int pos = arguments.getInt("currentPosition");

        if (pos == 0) {
            pos = 1;
        }
        
        final int adjustedPositionforGap = pos;
        
        // The start of the loaded range is added to the current position for the initial progress:
        // currentPosition 5 with minLoaded 100 starts the bar at 105.
        int gap = arguments.getInt("minLoaded");

        // This first label uses the unshifted position; when setProgress below changes the bar,
        // the listener rewrites it as progress + 1.
        selectionText.setText(getString(R.string.position) + " " + (adjustedPositionforGap) + " / " + arguments.getInt("max"));

        builder.setView(layout);
        final SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Progress runs from 0 to max, so the label adds one and clamps: with max 50,
                // progress 49 shows 50 and progress 50 also shows 50.
                int shownPosition = progress + 1;
                
                if (shownPosition > arguments.getInt("max")) {
                    shownPosition = arguments.getInt("max");
                }

                selectionText.setText(getString(R.string.position) + " " + shownPosition + " / " + arguments.getInt("max"));

            }
        });

        // The listener is already attached, so setMax and setProgress can refresh the label
        // through onProgressChanged.
        seekBar.setMax(arguments.getInt("max"));

        seekBar.setProgress(arguments.getInt("currentPosition") + gap);

        builder.setTitle(getString(R.string.jump_to_position));

        builder.setPositiveButton(getString(R.string.jump), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For the online and favourites types the raw progress is passed on unchanged.
                if (arguments.getString("adapterParentType").equals("ListOnlineFragment")) {
                    ((ListOnlineFragment) targetFragment).scrollToPosition(seekBar.getProgress());
                } else if (arguments.getString("adapterParentType").equals("ListUserShowFragment")) {
                	((UserObjectsFragment2) targetFragment).scrollToPosition(seekBar.getProgress());
                } else if (arguments.getString("adapterParentType").equals("ListFavsFragment")) {
                	((FavoritesFragment) targetFragment).scrollToPosition(seekBar.getProgress(), 2);
                } 
                else if (arguments.getString("adapterParentType").equals("ListOfflineFragment")) {
                	
                	// This check uses a strict lower bound, unlike the pager branch: with
                	// minLoaded 100 and maxLoaded 150, progress 120 scrolls to 20, while 100 or
                	// 160 saves the position and reloads.
                	if(seekBar.getProgress() > arguments.getInt("minLoaded") && seekBar.getProgress() <= arguments.getInt("maxLoaded")){
                		((TagObjectsFragment) targetFragment).scrollToPosition(seekBar.getProgress()-arguments.getInt("minLoaded"), 2);
                	}else{
                		//We need to load for the requested position, since the grid doesn't have that many objects
                		((TagObjectsFragment) targetFragment).saveScrollPositionAt(seekBar.getProgress());
                		((TagObjectsFragment) targetFragment).onTagAt(null, -1);
                	}
                } else if (arguments.getString("adapterParentType").equals("adpt_offline")) {
                	
                	// With minLoaded 100 and maxLoaded 150, progress 100 scrolls the pager to page
                	// 0; progress 151 saves 151 and asks the parent pager to reload.
                	if(seekBar.getProgress() >= arguments.getInt("minLoaded") && seekBar.getProgress() <= arguments.getInt("maxLoaded")){
                		((ViewPagerFragment) targetFragment.getParentFragment()).scrollToPage(seekBar.getProgress() -arguments.getInt("minLoaded"), 2);
                	}else{
                		//We need to load for the requested position, since the grid doesn't have that many objects
                		((ViewPagerFragment) targetFragment.getParentFragment()).saveTagPosition(seekBar.getProgress());
                		((ViewPagerFragment) targetFragment.getParentFragment()).onTagAt(null, -1);
                	}
                	
                } else if (arguments.getString("adapterParentType").equals("adpt_online")) {
                    ((ViewPagerFragment) targetFragment.getParentFragment()).scrollToPage(seekBar.getProgress(), 2);
                } else if (arguments.getString("adapterParentType").equals("adpt_favs")) {
                	((ViewPagerFragment) targetFragment.getParentFragment()).scrollToPage(seekBar.getProgress(), 2);
                } 
            }
        });

        // Only closes the dialog; the target fragment is left untouched.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        return builder.create();
    }

}
