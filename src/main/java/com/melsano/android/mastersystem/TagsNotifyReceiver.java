/*
 * Broadcast receiver that either closes MainActivity or rebuilds its drawer tag list. An intent
 * with the notify_reset_app key finishes the activity, whatever the key's value. Otherwise, when
 * notify is true and the drawer adapter exists, tags are reloaded from ObjectsDao, their offsets
 * restored from preferences, stored in AppSettings and copied into the adapter. Intents without
 * extras are ignored.
 */
package com.melsano.android.mastersystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.ArrayList;

final class TagsNotifyReceiver extends BroadcastReceiver {
    final MainActivity activity;

    TagsNotifyReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getBoolean gives false for a missing key, so an intent without "notify" changes
            // nothing.
            boolean notify = extras.getBoolean("notify");
            if (extras.containsKey("notify_reset_app")) {
                activity.finish();
            } else {
                if (notify && activity.drawerAdapter != null) {
                    // Clearing first means re-adding the tags does not duplicate drawer entries.
                    activity.drawerAdapter.clear();
                    ArrayList<TagModel> tagModels = (ArrayList<TagModel>) ObjectsDao.getInstance(context).getAllTags();

                    for (TagModel tagModel : tagModels) {
                        tagModel.setOffset(AppPreferences.getOffset(context, tagModel.getTagName()));
                    }
                    AppSettings.setTagModels(tagModels);

                    // The adapter is filled from AppSettings, so it shows exactly the list just
                    // stored there.
                    for (TagModel tagModel : AppSettings.getTagModels()) {
                        activity.drawerAdapter.add(tagModel);
                    }

                    // Tells the drawer list to redraw with the new entries.
                    activity.drawerAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
