/*
 * Downloads the object updates for one tag, 25 at a time. onHandleIntent reads the tag, its saved
 * timestamp and a ResultReceiver, then startDownload runs TagDownloadRunnable on a new thread. The
 * API reply reaches ObjectUpdateHandler, and ObjectUpdateRunnable saves or removes each page. It
 * calls startDownload again with a larger offset until every expected object is counted. The
 * counters and the pending list live in this service's fields and persist across pages, and
 * results go out by sendResult broadcasts.
 */
package com.melsano.android.mastersystem.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.ResultReceiver;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.network.ApiClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends IntentService {
	public DownloadService() {
		super("DownloadService");
	}
	
	/**
	 * Stays 0 until ObjectUpdateRunnable finishes or startDownload finds no timestamp; both cases
	 * set it to -1.
	 */
	int resultCode = 0;
	/**
	 * A value of -1 means there is no usable timestamp for the tag; startDownload then tries to
	 * recover one from the local database.
	 */
	long tagTimestamp = 0;
	int processedObjectCount = 0;
	/**
	 * Set by ObjectSaveRunnable for the page just saved; it is 0 until the first save.
	 */
	int savedObjectCount;
	/**
	 * Sum of savedObjectCount over the pages of the download.
	 */
	int savedObjectTotal = 0;
	int deletedObjectCount = 0;
	int totalDeletedObjects = 0;
	int totalNewObjects = 0;
	/**
	 * Page offset sent to fetchUpdates; ObjectUpdateRunnable raises it by 25 for each further
	 * page.
	 */
	int offset = 0;
	protected ResultReceiver resultReceiver;
    ArrayList<ObjectResponsePairModel> pendingObjects;
    TagModel currentTag;
    /**
     * Monitor used by the update thread to wait for the save and remove threads; it is recreated
     * for each intent.
     */
    Object lock;

	/**
	 * Created when the service is constructed, so its messages are handled on that thread's
	 * looper.
	 */
	private Handler handler = new ObjectUpdateHandler(this);

	@Override
	protected void onHandleIntent(final Intent intent) {
		// The extra must be present; currentTag is used without a null check.
		currentTag = (TagModel) intent.getSerializableExtra("current_tag");
		tagTimestamp = TimestampPrefs.getTimestampFor(currentTag.getTagName(), DownloadService.this);
		// pendingObjects collects every saved pair over all pages of this intent.
		resultReceiver = intent.getParcelableExtra("receiver");
		pendingObjects = new ArrayList<ObjectResponsePairModel>();
        lock = new Object();

		startDownload();
	}

	/**
	 * A negative objCount marks a special case: ObjectUpdateRunnable passes -666 after a full
	 * reset and -1 when nothing changed. The count is sent as a string.
	 */
	final void sendResult(final int resultCode,
                          final boolean refreshAfterUpdate,
                          final ArrayList<ObjectResponsePairModel> objList,
                          final int objCount) {
		Intent intent = new Intent("com.melsano.android.mastersystem.fashion.service.receiver");
		intent.putExtra("result", resultCode);
		intent.putExtra("refreshAfterUpdate", refreshAfterUpdate);
		intent.putExtra("obj_list", objList);
		intent.putExtra("current_tag", currentTag);
		intent.putExtra("howmanyobjects", Integer.toString(objCount));
		sendBroadcast(intent);
	}
	
	final void startDownload() {
		ApiClient apiClient = new ApiClient(handler);

		// The lookup below runs only when no timestamp was saved for the tag.
		if (tagTimestamp == -1) {
			try {
				// no saved timestamp or there's an error, check if there are objects saved locally
				List<ObjectResponsePairModel> pairDBOnly = ObjectsDao.getInstance(getApplicationContext()).lookupObjectsForTag(0, 1, currentTag);
				// When the DAO returns exactly one stored object for the tag, its creation
				// timestamp is saved for the tag and read back, so updates resume from local data.
				// On an SQLException the timestamp stays -1.
				if (pairDBOnly != null && pairDBOnly.size() == 1) {
					int timestamp = pairDBOnly.get(0).getObject().getObjectCreatedTimestamp();
					TimestampPrefs.setTimestampFor(timestamp, currentTag.getTagName(), getApplicationContext());
					tagTimestamp = TimestampPrefs.getTimestampFor(currentTag.getTagName(), getApplicationContext());
				}
			} catch (SQLException e) {
			}
		}

		// if the tag's timestamp is -1 (error), and we didn't have data in the local database, exit now
		if (tagTimestamp == -1) {
			// No timestamp and no local object: the download ends with result -1, no list and a
			// count of 0.
			resultCode = -1;
			sendResult(resultCode, false, null, 0);
		} else {
			// The request runs on its own thread, and onHandleIntent returns without waiting for
			// it.
			Thread thread = new Thread(new TagDownloadRunnable(this, apiClient));
			thread.start();
		}
	}
}
