/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
 * here and fetches from Google's servers. There is no server behind it: a fetch succeeds on the
 * main looper without new values, so every key reads as its default ("" without one).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaultsAsync(Map<String, ?> values) {
        defaults.putAll(values);
    }

    public Task<Boolean> fetchAndActivate() {
        return Task.completed(false);
    }

    public String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : value.toString();
    }
}
