/*
 * Starts a one-time device and user setup when a connectivity broadcast reports Wi-Fi or mobile
 * data. A per-instance flag limits the check to the first connected broadcast this receiver
 * instance gets. Setup runs only when no user id is saved or no minimum user name length is
 * stored. It clears saved cookies, makes sure a device id exists, and asks the API for the device
 * user. The reply goes to UserResponseHandler, which continues into the tag fetch.
 */
package com.melsano.android.mastersystem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsano.android.mastersystem.helper.DeviceIdHelper;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.SecureHttpClient;
import com.melsano.android.mastersystem.utils.NetworkUtils;
import com.loopj.android.http.PersistentCookieStore;

import java.util.UUID;

import org.apache.http.HttpException;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Set on the first Wi-Fi or mobile broadcast, whatever the outcome of the check, so a failed
     * or skipped request is not retried by this instance.
     */
    private boolean initialized = false;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The Wi-Fi and mobile branches below run the same steps; a change made to one must be
        // made to the other.
        int status = NetworkUtils.getNetworkType(context);
        if (status == NetworkUtils.NETWORK_WIFI) {
            // A broadcast with no connection leaves this flag unset, so a later connected
            // broadcast can still run the setup.
            if (!initialized) {
                initialized = true;
                // first see if app is being run for the 1st time - get id and min username length if data hasnt been fetched in this session , else dont
                if (User.checkUserId(context) == -1 || context.getSharedPreferences(
                        "sharedPrefsFile", Context.MODE_PRIVATE).getInt("MinUserNameLength", 0) == 0) {
                    // Cookies are dropped before the user request, so the request does not carry a
                    // session from an earlier run.
                    SecureHttpClient.clearCookies(new PersistentCookieStore(context));
                    UUID uuid = UUID.randomUUID();
                    String randomUUIDString = uuid.toString();
                    // A fresh UUID is stored only when the stored device id is empty, so an
                    // existing id survives every later run.
                    if (DeviceIdHelper.getStoredDeviceId(context).equals("")) {
                        DeviceIdHelper.setDeviceId(context, randomUUIDString);
                    }
                    // The handler gets the reply of requestDeviceUser, saves the user id and
                    // starts the tag fetch.
                    UserResponseHandler handler = new UserResponseHandler(this, context);
                    ApiClient apiClient = new ApiClient(handler);
                    // An HttpException is swallowed; because the flag is already set, this
                    // instance makes no further attempt.
                    try {
                        apiClient.requestDeviceUser(context);
                    } catch (HttpException e) {
                    }
                }
            }
        } else if (status == NetworkUtils.NETWORK_MOBILE) {
            // Same flow as the Wi-Fi branch, for a mobile data connection.
            if (!initialized) {
                initialized = true;
                // first see if app is being run for the 1st time - get id and min username length if data hasnt been fetched in this session , else dont
                if (User.checkUserId(context) == -1 || context.getSharedPreferences(
                        "sharedPrefsFile", Context.MODE_PRIVATE).getInt("MinUserNameLength", 0) == 0) {
                    SecureHttpClient.clearCookies(new PersistentCookieStore(context));
                    UUID uuid = UUID.randomUUID();
                    String randomUUIDString = uuid.toString();
                    if (DeviceIdHelper.getStoredDeviceId(context).equals("")) {
                        DeviceIdHelper.setDeviceId(context, randomUUIDString);
                    }
                    UserResponseHandler handler = new UserResponseHandler(this, context);
                    ApiClient apiClient = new ApiClient(handler);
                    try {
                        apiClient.requestDeviceUser(context);
                    } catch (HttpException e) {
                    }
                }
            }
        } else if (status == NetworkUtils.NETWORK_NONE) {

        }
    }
}
