/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
 * here and fetches from Google's servers. Its server side holds the parameter values that the user
 * publishes when starting the app, as the system property remoteConfig ("key=value;key=value").
 * fetchAndActivate makes them active; a key that is not published reads as its default ("" without
 * one).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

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
        Map<String, String> published = new HashMap<>();
        for (String entry : System.getProperty("remoteConfig", "").split(";")) {
            int equals = entry.indexOf('=');
            if (equals > 0) {
                published.put(entry.substring(0, equals).trim(), entry.substring(equals + 1).trim());
            }
        }
        boolean activated = !published.equals(active);
        active.clear();
        active.putAll(published);
        return Task.completed(activated);
    }

    public String getString(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value.toString();
    }
}
