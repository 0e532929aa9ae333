// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (not served): keeps only its context; nothing is persisted.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;

public class SharedPrefsCookiePersistor {
    private final Context context;

    public SharedPrefsCookiePersistor(Context context) {
        this.context = context;
    }
}
