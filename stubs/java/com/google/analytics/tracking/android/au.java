// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which no registry
// serves, under the renamed names the app calls it by: au = MapBuilder, which builds a hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public final class au {

    private final Map<String, String> fields = new HashMap<String, String>();

    // createEvent(category, action, label, null)
    public static au a(String category, String action, String label) {
        au builder = new au();
        builder.fields.put("&t", "event");
        builder.fields.put("&ec", category);
        builder.fields.put("&ea", action);
        builder.fields.put("&el", label);
        return builder;
    }

    // build()
    public Map<String, String> a() {
        return new HashMap<String, String>(fields);
    }
}
