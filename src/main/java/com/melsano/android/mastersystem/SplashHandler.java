/*
 * Processes the result of the splash screen's initial tags download on the UI thread. A server
 * error either shows a blocking banned dialog, restarts the user session after a bad-auth error,
 * or is toasted before handling goes on. On success the init config is saved. If the image source
 * changed, the database is reset and the app closes. Otherwise the tag list, with a leading "all"
 * entry, is written to the database, read back, enriched with stored offsets, totals and
 * first-object timestamps, cached in AppSettings, and the main screen opens after a delay.
 */
package com.melsano.android.mastersystem;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.TagResponseModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.network.SecureHttpClient;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.loopj.android.http.PersistentCookieStore;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class SplashHandler extends Handler {

  SplashHandler(final SplashActivity act) {
    this.activity = act;
  }

  final SplashActivity activity;

  @Override
  public final void handleMessage(final Message message) {
    // Results are dropped while the activity is not resumed or an update is running; only an event
    // is logged, so no dialog or navigation starts on a hidden screen.
    if (!activity.resumed||activity.updating) {
      BugSenseHandler
          .sendEvent("SplashActivity startTagsDownload.handleMessage nothing userId: "
              + User.checkUserId(activity.getApplicationContext()));
      return;
    }
    // Any running sync task is cancelled before a dialog or navigation can start.
    if (activity.syncTask != null) {
      activity.syncTask.cancel(true);
    }
    activity.dialogShowing = true;
    // An empty string from getErrorMessage means the arg2 code carries no error.
    final String error =
        ErrorMessages.getErrorMessage(message.arg2, activity);
    if (!error.equals("")) {
      // Error kinds are told apart by comparing the message text with string resources, so these
      // resources must stay distinct from each other.
      if (error.equals(activity.getString(R.string.sc_user_banned))) {
        final AlertDialog.Builder alertDialog =
            new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getResources().getString(
            R.string.sc_user_banned));
        alertDialog.setMessage(activity.getResources().getString(
            R.string.sc_user_banned_info));
        // Not cancelable, so BannedDialogClickListener's OK button is the only way to leave the
        // dialog.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(
            activity.getResources().getString(R.string.s_ok),
            new BannedDialogClickListener(SplashHandler.this));

        activity.alertDialog = alertDialog.create();
        activity.alertDialog.show();
        return;
      }
      if (error.equals(activity.getString(R.string.sc_bad_auth))) {
        // Without network the bad-auth case just returns, leaving the splash screen as it is.
        if (activity.isNetworkAvailable()) {
          User.resetUser(activity.getApplicationContext());
          SecureHttpClient.clearCookies(new PersistentCookieStore(activity.getApplicationContext()));
          activity.initUserSession();
        }
        return;
      }
      // Other errors are only toasted; handling then continues, so a message carrying both an
      // error and a payload is still processed.
      Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }
    activity.tagsSyncStart = System.currentTimeMillis();
    activity.networkCheckTime = System.currentTimeMillis();
    // A null payload with no error ends here, with only the two start times reset.
    if (message.obj != null) {
      // An empty stored source never triggers a reset; only a non-empty stored value that differs
      // from the server's does. Example: stored A and server B resets the database, saves B and
      // asks for a restart; stored empty and server B just saves B below.
      if (!AppPreferences.getReadImagesFrom(activity.getApplicationContext()).equals("")
          && !AppPreferences.getReadImagesFrom(activity.getApplicationContext()).equals(
              ((TagResponseModel) message.obj).getmInitConfigModel().getReadImagesFrom())) {
        ObjectsDao.getInstance(activity.getApplicationContext()).resetDatabase(
            activity.getApplicationContext());
        ((TagResponseModel) message.obj).getmInitConfigModel().saveToPreferenceUtil(
            activity.getApplicationContext());
        Toast.makeText(activity.getApplicationContext(), R.string.please_restart_the_app,
            Toast.LENGTH_LONG).show();
        activity.finish();
        return;

      }
      ((TagResponseModel) message.obj).getmInitConfigModel().saveToPreferenceUtil(
          activity.getApplicationContext());
      // The cast assumes getAlTagModels returns an ArrayList, since an item is inserted at index
      // 0.
      final ArrayList<TagModel> storedTagModels =
          (ArrayList<TagModel>) ((TagResponseModel) message.obj).getAlTagModels();
      // The synthetic "all" tag added at index 0 uses -1 for both ids and takes its count from the
      // total stored under the empty tag name.
      if (storedTagModels != null) {
        // add "All Tag"
        storedTagModels.add(0, new TagModel(-1, -1, "", activity
            .getResources().getString(R.string.s_tag_all_long_name), "", AppPreferences
            .getTotalResults(activity.getApplicationContext(), ""), "", ""));
        // The cached list is cleared before the database write and refilled at the end from the
        // database's copy, not from the server list.
        AppSettings.clearTagModels();
        ObjectsDao.getInstance(activity.getApplicationContext()).createAndUpdateTags(
            storedTagModels);

        final ArrayList<TagModel> tagModelsFromDB =
            (ArrayList<TagModel>) ObjectsDao.getInstance(activity.getApplicationContext()).getAllTags();
        for (TagModel singleTagModelFromDB : tagModelsFromDB) {
          // Each tag gets its saved paging offset, and its object count is written back as the
          // stored total under its name.
          singleTagModelFromDB.setOffset(AppPreferences.getOffset(activity.getApplicationContext(),
              singleTagModelFromDB.getTagName()));
          AppPreferences.setTotalResults(activity.getApplicationContext(),
              singleTagModelFromDB.getTagObjectsAmount(), singleTagModelFromDB.getTagName());
          // -1 means no timestamp is stored yet for this tag. It is then seeded from the lookup
          // called with 0 and 1, but only when that returns exactly one object; a failed query
          // leaves it unset.
          if (TimestampPrefs.getTimestampFor(singleTagModelFromDB.getTagName(),
              activity.getApplicationContext()) == -1) {
            try {
              final List<ObjectResponsePairModel> objects =
                  ObjectsDao
                      .getInstance(activity.getApplicationContext())
                      .lookupObjectsForTag(0, 1,
                          singleTagModelFromDB);
              if (objects != null && objects.size() == 1) {
                TimestampPrefs.setTimestampFor(objects.get(0).getObject().getObjectCreatedTimestamp(),
                    singleTagModelFromDB.getTagName(), activity.getApplicationContext());
              }
            } catch (SQLException e) {
              // ignored
            }
          }
        }
        AppSettings.setTagModels(tagModelsFromDB);
        // splashDelayStart marks when the delay before openMainDelayed begins.
        activity.splashDelayStart = System.currentTimeMillis();
        activity.openMainDelayed();
        return;
      }

      // Reached only when the payload has no tag list: the event is logged and the splash closes.
      BugSenseHandler
      .sendEvent("SplashActivity startTagsDownload.handleMessage finish() userId: "
          + User.checkUserId(activity.getApplicationContext()));
      activity.finish();
    }
  }
}
