/*
 * Splash screen that prepares local data and chooses how the app starts. On create it builds the
 * databases path; when the database file is missing it copies bundled cache assets to external
 * storage if offline and then creates the database. Each resume starts a user session when online,
 * or loads data at once when offline. Online loading runs a countdown task beside a network
 * request thread; offline loading reads tags from the local database. It then opens MainActivity,
 * or shows the network exit dialog when no tags are available.
 */
package com.melsano.android.mastersystem;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.bugsense.trace.BugSenseHandler;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.dao.ObjectsDatabaseHelper;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    private final int initialFlag = 0;

    long createdAt = 0;
    long tagsSyncStart = 0;
    long networkCheckTime = 0;
    long splashDelayStart = 0;
    long launchStartTime = 0;
    long launchEndTime = 0;
    /**
     * Static, so it is shared by all instances and rebuilt on each onCreate; for a package "x.y"
     * it becomes "/data/data/x.y/databases/".
     */
    static String databaseDirectory = "";
    /**
     * SplashCountdownTask sets this to true on its last tick, just before it aborts the upload.
     */
    public boolean updating = false;
    /**
     * Read by SplashCountdownTask: while it is true, the last tick neither aborts the upload nor
     * loads tags offline.
     */
    protected boolean dialogShowing = false;
    private Handler handler;
    /**
     * A new task replaces this one on each online startDataLoad call.
     */
    SplashCountdownTask syncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        databaseDirectory = "/data/data/" + getString(R.string.app_package_name) + "/databases/";

        createdAt = System.currentTimeMillis();
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);

        final File db = new File(databaseDirectory + "objectsdatabase.db");
        // A missing file means a first run or cleared data, so only then are assets copied and the
        // database created.
        if (!db.exists()) {
            if (!isNetworkAvailable()) {
                copyCacheAssets();
            }
            // Asking the ORMLite helper for a writable database forces the database file to be
            // created.
            OpenHelperManager.getHelper(this, ObjectsDatabaseHelper.class).getWritableDatabase();
        }
    }

    /**
     * Copies each file under the app_cache_dir asset folder to
     * /Android/<app_name_short>/<app_cache_dir>/ on external storage, deleting any existing file
     * of the same name first. The target folder must already exist, or FileOutputStream throws;
     * any IOException ends the whole copy silently and leaves files copied so far in place.
     */
    private void copyCacheAssets() {
        try {
            final String[] items = getAssets().list(getString(R.string.app_cache_dir));
            final int len = items.length;
            int bread = 0;
            for (int i = 0; i < len; i++) {
                final InputStream in = getAssets().open(getString(R.string.app_cache_dir) + "/" + items[i]);
                try {
                final String assetName = items[i];
                final File file = new File(Environment.getExternalStorageDirectory() + "/Android/" + getString(R.string.app_name_short) + "/"
                        + getString(R.string.app_cache_dir) + "/" + assetName);
                if (file.exists()) {
                    file.delete();
                }
                final OutputStream os = new FileOutputStream(file);
                try {
                final byte[] buf = new byte[1024];
                // Copies in 1024-byte chunks; a 2500-byte asset is written as 1024, 1024 and 452
                // bytes, and the read of -1 ends the loop.
                while ((bread = in.read(buf)) > 0) {
                    os.write(buf, 0, bread);
                }
                os.flush();
                } finally {
                    // The nested finally blocks close the output and then the input stream even
                    // when a read or write fails.
                    os.close();
                }
                } finally {
                    in.close();
                }
            }
        } catch (final IOException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSettings.setNotificationsEnabled(true);

        // Runs on every resume, not only the first start, so loading can begin again when the
        // activity returns.
        if (isNetworkAvailable()) {
            initUserSession();
        } else {
            startDataLoad();
        }
    }

    /**
     * Posting with a zero delay moves the activity switch to a later pass of the calling thread's
     * message loop instead of doing it inline; the Handler needs that thread to have a Looper.
     */
    final void openMainDelayed() {
        final Handler waitHandler = new Handler();
        waitHandler.postDelayed(new OpenMainActivityRunnable(this), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts loading data over the network, or from the local database when offline.
     */
    public final void startDataLoad() {

        // A fresh handler is made on each call and handed to ApiClient, which reports its results
        // to it.
        handler = new SplashHandler(this);
        final ApiClient wsClient = new ApiClient(handler);
        if (isNetworkAvailable()) {
            // The countdown task and the request thread run in parallel, so the countdown can
            // abort the upload if the request has not ended.
            syncTask = new SplashCountdownTask(this, wsClient);
            syncTask.execute(new String[0]);
            final Thread t = new Thread(new SplashRequestRunnable(this, wsClient));
            t.start();
        } else {
            loadTagsOffline();
        }
    }

    final void loadTagsOffline() {
        // create tags from local database and open main UI
        ArrayList<TagModel> tagModels = (ArrayList<TagModel>) ObjectsDao.getInstance(getApplicationContext()).getAllTags();
        if (tagModels != null) {
            for (TagModel tagModel : tagModels) {
                // Each tag's offset is restored from preferences by tag name.
                tagModel.setOffset(AppPreferences.getOffset(getApplicationContext(), tagModel.getTagName()));
                // When TimestampPrefs returns -1 for a tag, the newest stored object is looked up
                // (offset 0, count 1) and its creation timestamp is saved; any exception is
                // swallowed so the next tag is still processed.
                if (TimestampPrefs.getTimestampFor(tagModel.getTagName(), getApplicationContext()) == -1) {
                    try {
                        final List<ObjectResponsePairModel> objects = ObjectsDao.getInstance(getApplicationContext()).lookupObjectsForTag(0, 1, tagModel);

                        if (objects != null && objects.size() == 1) {
                            TimestampPrefs.setTimestampFor(objects.get(0).getObject().getObjectCreatedTimestamp(), tagModel.getTagName(),
                                    getApplicationContext());
                        }

                    } catch (final SQLException e) {
                    } catch (final Throwable e) {
                    }
                }
            }
            // AppSettings is updated only for a non-null list; otherwise it keeps its earlier
            // tags.
            AppSettings.setTagModels(tagModels);
        }
        // The check reads AppSettings, not the local list, so tags stored earlier can still open
        // the main screen when this lookup returns null.
        if (AppSettings.getTagModels() != null && AppSettings.getTagModels().size() > 0) {
            openMainDelayed();
        } else {
            // Logs an event with the user id check result, then shows the network dialog with an
            // exit option.
            BugSenseHandler.sendEvent("SplashActivity startAppOffline checkNetworks userId: " + User.checkUserId(getApplicationContext()));
            checkNetworkWithExitDialog();
        }
    }

}
