package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInData;

import java.util.Map;

/**
 * Stand-in for Firebase Remote Config: fetchAndActivate takes the "remote_config" map of
 * StandInData's file as the active values.
 */
public class FirebaseRemoteConfig {
    private Map<String, Object> active;

    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig();
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        active = StandInData.child(StandInData.read(), "remote_config");
        return Tasks.forResult(active != null);
    }

    public boolean getBoolean(String key) {
        return active != null && Boolean.TRUE.equals(active.get(key));
    }
}
