/*
 * Broadcast receiver that shows the result of an object update in MainActivity. It reads the
 * result code, refresh flag, new object list, message and tag from the intent extras, and returns
 * at once when there are none. A result of -1 goes to the TagObjectsFragment inside the pager
 * fragment, which may prepend the new objects and then stops its refresh indicator, while
 * UpdateInfoFragment shows the message and tag. Any other result clears the download flags and may
 * close the activity.
 */
package com.melsano.android.mastersystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.TagObjectsFragment;
import com.melsano.android.mastersystem.fragments.TagPagerFragment;
import com.melsano.android.mastersystem.fragments.UpdateInfoFragment;
import com.melsano.android.mastersystem.model.TagModel;

import java.util.ArrayList;

final class ObjectsUpdateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ObjectsUpdateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    // updating finished, show the new objects
    @SuppressWarnings("unchecked")
    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // This -1 is always overwritten, because the method returns when extras are null and
        // Bundle.getInt yields 0 for a missing key.
        int receivedResult = -1;
        boolean refreshAfterUpdate = false;
        ArrayList newObjects = null;
        String message = "";
        TagModel tagModel = null;

        if (extras != null) {
            receivedResult = extras.getInt("result");
            refreshAfterUpdate = extras.getBoolean("refreshAfterUpdate");
            newObjects = (ArrayList) extras.getSerializable("obj_list");
            message = extras.getString("howmanyobjects");
            tagModel = (TagModel) extras.getSerializable("current_tag");
        } else {
            return;
        }

        // Only result -1 touches fragments; every other value takes the else branch, which clears
        // the download flags.
        if (receivedResult == -1) {

            // With no pager fragment under this tag, nothing is updated and the download flags
            // keep their values.
            TagPagerFragment pagerFragment = (TagPagerFragment) activity.getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment");
            TagObjectsFragment currentFragment = null;
            if (pagerFragment != null) {
                try {
                    // If the child fragment under "BaseFragment1" is not a TagObjectsFragment, the
                    // cast throws; the catch then shows the update result, and currentFragment
                    // stays null so the block below is skipped.
                    currentFragment = (TagObjectsFragment) pagerFragment.getChildFragmentManager().findFragmentByTag("BaseFragment1");
                } catch (ClassCastException e) {
                    UpdateInfoFragment infoFragment = (UpdateInfoFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag("UpdateInfoFragment");
                    activity.downloadRunning = false;
                    activity.downloadFinished = false;
                    if (infoFragment != null) {
                        infoFragment.showUpdateResult(message, tagModel);
                    }
                }
                if (currentFragment != null) {
                    // New objects are prepended only when a refresh was asked for and the list is
                    // non-empty; for example refreshAfterUpdate true with 3 objects prepends all
                    // 3, while an empty list takes the else branch and only shows the result.
                    if (refreshAfterUpdate && newObjects != null && newObjects.size() > 0) {
                        currentFragment.prependObjects(newObjects);
                        UpdateInfoFragment infoFragment = (UpdateInfoFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag("UpdateInfoFragment");
                        activity.downloadRunning = false;
                        activity.downloadFinished = false;
                        if (infoFragment != null) {
                            infoFragment.showUpdateResult(message, tagModel);
                        }
                    } else {
                        UpdateInfoFragment infoFragment = (UpdateInfoFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag("UpdateInfoFragment");

                        activity.downloadRunning = false;
                        activity.downloadFinished = false;
                        if (infoFragment != null) {
                            infoFragment.showUpdateResult(message, tagModel);
                        }
                    }
                    // Both branches above end here, so the refresh indicator stops whether or not
                    // objects were added.
                    currentFragment.stopRefreshing();
                }
            }
        } else {
            activity.downloadRunning = false;
            activity.downloadFinished = false;
            // The message string "-666" makes the app show the restart toast and close this
            // activity.
            if (message.equals("-666")) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.please_restart_the_app), Toast.LENGTH_SHORT)
                        .show();
                activity.finish();
            }
        }
    }
}
