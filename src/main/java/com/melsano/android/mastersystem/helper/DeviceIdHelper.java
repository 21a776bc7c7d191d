package com.melsano.android.mastersystem.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsano.android.mastersystem.model.User;

/**
 * Reads and writes the "deviceId" entry in the "sharedPrefsFile" preferences.
 */
public final class DeviceIdHelper {
    /**
     * A non-empty value from User.checkPswd takes priority; the stored id, defaulting to "", is
     * used only otherwise. checkPswd must not return null here.
     */
    public static String getDeviceId(Context paramContext) {
        String fromPswd = User.checkPswd(paramContext);
        String str;
        if (fromPswd.equals("")) {
            SharedPreferences sharedPreferences = paramContext.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE);
            str = sharedPreferences.getString("deviceId", "");
        } else {
            str = fromPswd;
        }
        return (str);
    }

    public static void setDeviceId(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
        localEditor.putString("deviceId", paramString);
        // commit() writes synchronously, so the id is stored before this method returns.
        localEditor.commit();
    }

    /**
     * Unlike getDeviceId, this ignores the User.checkPswd value.
     */
    public static String getStoredDeviceId(Context paramContext) {
        return (paramContext.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).getString("deviceId", ""));
    }
}
