/*
 * Background service that holds a partial wake lock and, on each start, resets its fetch state. It
 * stops early when background data is off, when the two stored timestamps match, or when neither
 * mobile nor Wi-Fi is connected. Otherwise it starts an ApiTask filtered by the selected tags,
 * with a NotificationCountListener as the callback. The lock is taken before any early stop, so
 * onDestroy has a lock to release.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.PowerManager;

import com.melsano.android.mastersystem.fragments.NotificationSettingsFragment;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.network.ApiTask;

import java.util.ArrayList;

public class NotificationService extends Service {

	protected Object lock;
	private int pendingCount = 0;
	private ArrayList<ObjectResponsePairModel> responsePairs = null;
	private PowerManager.WakeLock wakeLock;
	Notification notification;
	String tagIds = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startFetch() {

		// Fresh lock, counter, list and tag string for each fetch, so nothing from an earlier
		// fetch carries over.
		lock = new Object();
		pendingCount = 0;
		responsePairs = new ArrayList<ObjectResponsePairModel>();
		tagIds = "";

		PowerManager powermanager = (PowerManager) getSystemService(POWER_SERVICE);
		// A start that comes before the last fetch ended lets go of that fetch's lock first.
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		wakeLock = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Fashion");
		wakeLock.acquire();

		ConnectivityManager mConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!mConnMgr.getBackgroundDataSetting()) {
			stopSelf();
			return;
		}

		// Both reads default to -1, so if neither value was ever stored they match and no fetch
		// starts. appLatest is read from the "timestamp_" key.
		int preferencesLatest = getApplicationContext().getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).getInt(
				"lastGetUpdateTimestamp", -1);
		int appLatest = TimestampPrefs.getTimestampFor("", getApplicationContext());

		if (preferencesLatest == appLatest) {
			
			stopSelf();
			return;
		}

		boolean connected = isNetworkConnected();

		if (connected) {
			
			ArrayList<TagModel> selectedTags = NotificationSettingsFragment.loadSelectedTags(getApplicationContext());

			StringBuilder tagIdsBuilder = new StringBuilder();
			StringBuilder tagNamesBuilder = new StringBuilder();
			// The flag turns true after the first tag, so a comma goes before every later one: ids
			// 4 and 9 give "4,9".
			boolean first = false;
			for (TagModel tag : selectedTags) {
				if (first) {
					tagIdsBuilder.append(",");
					tagNamesBuilder.append(",");
				}
				tagIdsBuilder.append(tag.getTagIdApi());
				tagNamesBuilder.append(tag.getTagLongName());
				first = true;
			}

			String fullValueTrending = tagIdsBuilder.toString();
			// When the joined ids contain "-1", no tag filter is sent and the request goes out
			// with an empty string.
			if (fullValueTrending.contains("-1")) {
				fullValueTrending = "";
				tagIds = "";
			}

			ApiTask apiTask = new ApiTask(getApplicationContext(), fullValueTrending);
			apiTask.execute(new NotificationCountListener(this));
		} else {
			
			stopSelf();
		}
	}

	/**
	 * Method to check whether device connected to network or not
	 */
	private boolean isNetworkConnected() {
		// Get connectivity manager from context
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean mobileNetwork = false, wifiNetwork = false;

		// Get mobile network data connection information status
		try {
			// getNetworkInfo can return null for a network type the device lacks. The catch turns
			// that into false.
			mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
		} catch (Exception e) {
		}
		// Get wifi data connection information status
		try {
			wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		} catch (Exception e) {
		}

		// If either are connected
		if (wifiNetwork || mobileNetwork) {
			return true;
		}

		return false;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		startFetch();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startFetch();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		wakeLock.release();
		
	}
}
