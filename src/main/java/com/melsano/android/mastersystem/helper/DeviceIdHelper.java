/*
 * Reads and writes a device id kept under "deviceId" in the private "sharedPrefsFile" preferences,
 * the same file NotificationCountListener writes its timestamp to.
 */
package com.melsano.android.mastersystem.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsano.android.mastersystem.model.User;

public final class DeviceIdHelper {
    /**
     * Prefers the value from User.checkPswd; only when that is empty does it fall back to the
     * stored id, which is itself empty if never set.
     */
    public static String getDeviceId(Context context) {
        String fromPswd = User.checkPswd(context);
        String deviceId;
        if (fromPswd.equals("")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE);
            deviceId = sharedPreferences.getString("deviceId", "");
        } else {
            deviceId = fromPswd;
        }
        return (deviceId);
    }

    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("deviceId", deviceId);
        // commit writes to storage before returning, so the value is persisted once this method
        // ends.
        editor.commit();
    }

    /**
     * Unlike getDeviceId, this ignores User.checkPswd and returns only the stored value.
     */
    public static String getStoredDeviceId(Context context) {
        return (context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).getString("deviceId", ""));
    }
}
