package com.google.tagmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

final class o {
    /**
     * Lint is silenced because on the pre-9 path the editor leaves this method without commit or
     * apply.
     */
    @SuppressLint({"CommitPrefEdits"})
    static void a(Context context, String name, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, 0).edit();
        edit.putString(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            // apply() is not available before API 9, so the editor is handed to a background thread
            new Thread(new p(edit)).start();
        }
    }
}
