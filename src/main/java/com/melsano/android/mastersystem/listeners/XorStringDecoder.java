/*
 * XORs each char of the input with NetworkUtils.getKey(), records the result as the current tag in
 * AppSettings, and returns it. Applying the XOR twice with the same key restores the input.
 */
package com.melsano.android.mastersystem.listeners;

import android.util.Log;

import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.NetworkUtils;

public final class XorStringDecoder {

    private static boolean debugLog = false;

    public static String decodeString(String string) {
        char[] ajem = string.toCharArray();
        for (int i = 0; i < ajem.length; i++) {
            ajem[i] ^= NetworkUtils.getKey();
        }
        // debugLog is false and never set here, so this log never runs.
        if (debugLog) {
            Log.d("OASL", "OnActionSendListener ajem: " + String.valueOf(ajem) + "" + string);
        }
        AppSettings.setCurrentTag(String.valueOf(ajem));
        return String.valueOf(ajem);
    }
}
