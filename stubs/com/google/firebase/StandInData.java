package com.google.firebase;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in data for Firestore and Remote Config: the JSON file named by the system property
 * firebase.data. Without the property or the file there is no data.
 */
public final class StandInData {
    private StandInData() {
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> read() {
        String path = System.getProperty("firebase.data");
        if (path == null || !new java.io.File(path).isFile()) return Collections.emptyMap();
        try (Reader in = new FileReader(path)) {
            return new Gson().fromJson(in, Map.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The map under key, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> child(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }
}
