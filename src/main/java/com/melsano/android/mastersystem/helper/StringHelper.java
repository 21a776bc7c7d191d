package com.melsano.android.mastersystem.helper;

/**
 * Turns text as the API sends it (names, titles, bodies) into text to show: the HTML entities of
 * the five escaped characters are turned back into characters, and a missing text shows as empty.
 */
public final class StringHelper {

    public static String toDisplayText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}
