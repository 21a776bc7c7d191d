package com.melsano.android.mastersystem.utils;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Finds the web links in an object's body, in the order they appear.
 */
public final class LinkUtils {

    public static List<String> extractLinks(String text) {
        List<String> links = new ArrayList<String>();
        if (text == null) {
            return links;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return links;
    }
}
