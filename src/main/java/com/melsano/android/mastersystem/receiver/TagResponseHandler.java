/*
 * Handles the reply to the init fetch. It shows any error text as a toast, then applies the
 * returned init config and tag list. When the stored image source differs from the new one, it
 * resets the database and saves the config; otherwise it saves the config and stores the tags,
 * with an "All" entry first. Both paths end with a "notify" broadcast to the adapter receiver
 * action.
 */
package com.melsano.android.mastersystem.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.TagResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.ArrayList;

final class TagResponseHandler extends Handler {
    @SuppressWarnings("SameParameterValue")
    TagResponseHandler(final NetworkChangeReceiver receiver, final Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    private final NetworkChangeReceiver receiver;

    private final Context context;

    @Override
    public final void handleMessage(final Message msg) {

        if (context != null) {
            // arg2 carries the error code. The toast is shown only for a non-empty message, and
            // the reply object is still processed afterwards.
            String message = ErrorMessages.getErrorMessage(msg.arg2, context);
            if (!message.equals("")) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            // The reset branch runs only when an image source is already stored and it differs
            // from the one in the new config. On a first run nothing is stored yet, so the config
            // is simply saved.
            if (msg.obj != null) {

                // image source changed: reset the database and save the new initConfig
                if (!AppPreferences.getReadImagesFrom(context).equals("") && !AppPreferences.getReadImagesFrom(context).equals(((TagResponseModel)msg.obj).getmInitConfigModel().getReadImagesFrom())) {
                    // The database is reset before the new config is saved. Tags from this reply
                    // are not stored in this branch, and the user is asked to restart.
                    ObjectsDao.getInstance(context).resetDatabase(context);
                    ((TagResponseModel)msg.obj).getmInitConfigModel().saveToPreferenceUtil(context);
                    Toast.makeText(context, R.string.please_restart_the_app, Toast.LENGTH_LONG).show();
                    // The "notify" extra tells the adapter receiver to refresh.
                    Intent intent = new Intent("com.melsano.android.mastersystem.fashion.service.receiver_adapter");
                    intent.putExtra("notify", true);
                    context.sendBroadcast(intent);
                }
                else {

                    // initConfig saved to prefs
                    ((TagResponseModel)msg.obj).getmInitConfigModel().saveToPreferenceUtil(context);

                    @SuppressWarnings("unchecked")
                    ArrayList<TagModel> alTagModels = (ArrayList<TagModel>)((TagResponseModel)msg.obj).getAlTagModels();
                    // With a null tag list, the config is saved but no tags are written and no
                    // broadcast is sent.
                    if (alTagModels != null) {
                        // insert 'All' tag
                        TagModel alltagModel = new TagModel(-1, -1, "", context.getResources().getString(R.string.s_tag_all_long_name), "", AppPreferences.getTotalResults(context, ""), "", "");
                        // The "All" tag goes in at index 0 with ids -1, and its count is the total
                        // saved under the empty tag name.
                        alTagModels.add(0, alltagModel);
                        // save tags to tagModels
                        AppSettings.clearTagModels();

                        // The cached tag models are cleared just before the DAO creates or updates
                        // the tags, so later reads of the cache do not see the old list.
                        ObjectsDao.getInstance(context).createAndUpdateTags(alTagModels);
                        Intent intent = new Intent("com.melsano.android.mastersystem.fashion.service.receiver_adapter");
                        intent.putExtra("notify", true);
                        context.sendBroadcast(intent);
                    }
                }
            }
        }
    }
}
