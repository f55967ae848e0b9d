// Stand-in for Firebase Remote Config: "fetches" the class-path file /remote_config.properties and
// keeps the fetched and activated values in the application's SharedPreferences.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<>(true, null);
    }

    /**
     * Reads the file again only when the last fetch is at least the minimum interval old, then
     * activates the last fetched values. The result says whether the active values changed.
     */
    public Task<Boolean> fetchAndActivate() {
        SharedPreferences prefs = prefs();
        long now = System.currentTimeMillis();
        String fetched = prefs.getString("fetched", null);
        if (fetched == null || now - prefs.getLong("last_fetch", 0) >= settings.minimumFetchIntervalInSeconds * 1000) {
            Properties props = new Properties();
            try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
                props.load(in);
            } catch (Exception e) {
                return new Task<>(false, false);
            }
            TreeMap<String, String> values = new TreeMap<>();
            for (String name : props.stringPropertyNames()) {
                values.put(name, props.getProperty(name));
            }
            fetched = new JSONObject(values).toString();
            prefs.edit().putString("fetched", fetched).putLong("last_fetch", now).commit();
        }
        boolean changed = !fetched.equals(prefs.getString("active", "{}"));
        prefs.edit().putString("active", fetched).commit();
        return new Task<>(true, changed);
    }

    /** The activated value as a boolean; false when absent or nothing is activated. */
    public boolean getBoolean(String key) {
        try {
            return Boolean.parseBoolean(new JSONObject(prefs().getString("active", "{}")).optString(key));
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE);
    }
}
