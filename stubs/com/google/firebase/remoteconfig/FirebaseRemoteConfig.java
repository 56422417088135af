package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config. It stands for the remote config server: the values published
 * there are the JSON object in the file that the system property "remoteconfig.file" names (a value
 * may be a string or nested JSON, served as its text). fetch() reads that file, activateFetched()
 * makes what was fetched the served values, getString() serves them ("" for a key that is absent).
 */
public class FirebaseRemoteConfig {

    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * cacheExpirationSeconds is ignored, so every call rereads the file; Firebase serves a cached
     * fetch until that many seconds have passed.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return new Task<>(new IllegalStateException(FILE_PROPERTY + " is not set"));
        }
        try {
            JSONObject published = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = published.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, published.get(key).toString());
            }
            fetched = values;
            return new Task<>(null);
        } catch (Exception e) {
            return new Task<>(e);
        }
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }
}
