// Stand-in for firebase-config's FirebaseRemoteConfig, which no registry serves here. There is no
// Remote Config backend: a fetch reads the values the publisher set from remote_config.properties
// beside this file and completes successfully, activateFetched makes the fetched values current, and
// getString gives the current value or the library's default for a key with no value, the empty string.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The default settings the app passes change nothing in this stand-in. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Properties values = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.properties")) {
            values.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = new HashMap<>();
        for (String key : values.stringPropertyNames()) {
            fetched.put(key, values.getProperty(key));
        }
        return Tasks.forResult(null);
    }

    /** Returns true when fetched values were waiting and are now the current ones. */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }
}
